/*
 * Holds state for a promotion screen: the home module groups, a loading flag and whether promotion
 * is enabled. loadUserInfo fetches and saves the user and then publishes the modules. Only when a
 * module with id 6 exists does it chain into loadPromotion. loadPromotion reports statistics
 * through callbacks, so the screen must set them before loading.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.bean.ModuleInfo
import cn.syvonia.qyc.base.bean.MyStatisticsInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.view.LoadingView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PromotionViewModel : BaseViewModel() {

    private val _moduleGroups = MutableLiveData<Map<String, List<ModuleInfo>>>()
    val moduleGroups: LiveData<Map<String, List<ModuleInfo>>> get() = _moduleGroups
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = _loading
    private val _promotionEnabled = MutableLiveData<Boolean>()
    val promotionEnabled: LiveData<Boolean> get() = _promotionEnabled

    /**
     * Set once user info has loaded. After that, a failed reload shows a toast instead of the
     * error state.
     */
    var hasLoaded = false
        private set
    var statisticsCallback: ((MyStatisticsInfo) -> Unit)? = null
    var statisticsFailedCallback: (() -> Unit)? = null

    fun setLoading(isLoading: Boolean) {
        _loading.value = isLoading
    }

    fun loadPromotion() {
        viewModelScope.launch {
            // runCatching also traps cancellation. The isActive check below keeps a cancelled
            // scope from showing a toast or invoking the callback.
            kotlin.runCatching {
                val info = DanmuRepository.getMyStatistics()
                statisticsCallback?.invoke(info)
            }.onFailure {
                if (isActive) {
                    // Uses the API failure message and falls back to a fixed text for other
                    // exceptions or a null message.
                    showToast(((it as? ApiResultFailException)?.message
                        ?: "我的推广线索数据失败了"))
                    statisticsFailedCallback?.invoke()
                }
            }
        }
    }

    fun loadUserInfo() {
        viewModelScope.launch {
            try {
                kotlin.runCatching {
                    val userInfoResult = UserRepository.fetchUserInfo()
                    LoginManager.saveUserInfo(userInfoResult)
                    // A missing module or home map becomes an empty map, which leaves promotion
                    // false and the groups empty.
                    val modules = userInfoResult.module?.home.orEmpty()
                    // Promotion is available when any home module has id 6
                    val promotion = withContext(Dispatchers.Default) {
                        modules.values.any { group ->
                            group.any { it.id == 6L }
                        }
                    }
                    // This runs after withContext has returned to the scope's main dispatcher, so
                    // value can be set directly.
                    _promotionEnabled.value = promotion
                    _moduleGroups.value = modules
                    hasLoaded = true
                    if (promotion) {
                        // Launches a separate coroutine, so a failure there does not affect this
                        // one.
                        loadPromotion()
                    }
                }.onFailure {
                    if (isActive) {
                        if (!hasLoaded) {
                            setLoadingState(LoadingView.ViewState.ERROR)
                        } else {
                            showToast(((it as? ApiResultFailException)?.message
                                ?: "获取用户信息失败"))
                        }
                    }
                }
            } finally {
                // Clears the loading flag after success or failure. This method never sets the
                // flag to true.
                if (isActive) {
                    setLoading(false)
                }
            }
        }
    }
}
