/*
 * Exposes the user screen's profile fields and modules as LiveData. loadCachedUser fills the
 * fields from LoginManager's stored values. refreshUserInfo fetches fresh data, saves it to
 * LoginManager and replaces every field, including the modules. logout clears the push token,
 * checks the session, posts a LogoutEvent and then clears LoginManager.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.bean.ModuleInfo
import cn.syvonia.qyc.base.enums.ModuleKindEnum
import cn.syvonia.qyc.base.view.LoadingView.ViewState
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class UserInfoViewModel(
    private val loginRepository: LoginRepository
) : BaseViewModel() {

    // three placeholder entries until the real modules are loaded
    private val _modules = MutableLiveData<List<ModuleInfo>>((0 until 3).map {
        // Each placeholder has id -1 and an empty string, so observers get a list of three before
        // any fetch succeeds.
        ModuleInfo(-1L, true, "", ModuleKindEnum.NATIVE, null, null)
    })
    val modules: LiveData<List<ModuleInfo>> get() = _modules

    private val _shopName = MutableLiveData("")
    val shopName: LiveData<String> get() = _shopName

    private val _avatarUrl = MutableLiveData("")
    val avatarUrl: LiveData<String> get() = _avatarUrl

    private val _userName = MutableLiveData("")
    val userName: LiveData<String> get() = _userName

    private val _phoneNo = MutableLiveData("")
    val phoneNo: LiveData<String> get() = _phoneNo

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = _loading

    /**
     * Starts true, and only a successful refreshUserInfo sets it false.
     */
    private val _loaded = MutableLiveData(true)
    val loaded : LiveData<Boolean> get() = _loaded

    fun loadCachedUser() {
        val userName = LoginManager.instance.getUserName()
        val phoneNo = LoginManager.instance.getPhone()
        // Both name and phone must be present; if either is null or blank, loading becomes true
        // and no other field is touched.
        if (userName.isNullOrBlank() || phoneNo.isNullOrBlank()) {
            _loading.value = true
        } else {
            _loading.value = false
            _userName.value = userName
            _phoneNo.value = phoneNo
            _avatarUrl.value = LoginManager.instance.getAvatar()
            // A null shop name becomes an empty string, while the avatar is passed on as returned.
            _shopName.value = LoginManager.instance.getShopName() ?: ""
        }
    }

    fun refreshUserInfo() {
        viewModelScope.launch {
            try {
                val resp = UserRepository.fetchUserInfo()
                LoginManager.instance.saveUserInfo(resp)
                _loading.value = false
                _loaded.value = false
                _userName.value = resp.name
                _phoneNo.value = resp.mobilePhoneNo
                _avatarUrl.value = resp.avatarUrl
                _shopName.value = resp.shopName
                // A null module or a null my list gives an empty list, which replaces the three
                // placeholders.
                _modules.value = resp.module?.my ?: emptyList()
                setLoadingState(ViewState.HIDE)
            } catch (t: Throwable) {
                // A cancelled scope skips the error state.
                if (isActive) {
                    setLoadingState(ViewState.ERROR)
                }
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            try {
                UserRepository.uploadPushToken(null)
            } catch (e: Throwable) {
                if (isActive) {
                    setLoadingState(ViewState.ERROR)
                }
            } finally {
                // This runs whether or not the token upload failed, but only while the scope is
                // active; a cancelled scope skips both the session check and the clearing.
                if (isActive) {
                    try {
                        loginRepository.checkSession()
                    } finally {
                        // MainActivity stops push and clears the shortcuts of this user.
                        EventBus.getDefault().post(LogoutEvent(LoginManager.instance.userInfo))
                        // The clear comes after the post, so the LogoutEvent is built with the
                        // user info still present.
                        LoginManager.instance.clear()
                    }
                }
            }
        }
    }
}
