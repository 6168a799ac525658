package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.bean.InviteCategoryInfo
import cn.syvonia.qyc.base.view.LoadingView
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The coupon categories a customer can be invited with.
 */
class PullNewUserCategoryViewModel : BaseViewModel() {
    private val categoriesData = MutableLiveData<List<InviteCategoryInfo>>()
    val inviteCategories: LiveData<List<InviteCategoryInfo>> get() = categoriesData

    /**
     * True while the list holds placeholder rows, until the categories first arrive.
     */
    var isLoading = true
        private set

    fun loadData() {
        viewModelScope.launch {
            try {
                val list = InviteRepository.getInviteCategories()
                setLoadingState(LoadingView.ViewState.HIDE)
                isLoading = false
                categoriesData.value = list
            } catch (e: Throwable) {
                if (isActive) setLoadingState(LoadingView.ViewState.ERROR)
            }
        }
    }
}
