package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.bean.InviteDocInfo
import cn.syvonia.qyc.base.view.LoadingView
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The invite docs of one coupon category (couponDefId).
 */
class PullNewUserViewModel(private val couponDefId: Long) : BaseViewModel() {
    private val docsData = MutableLiveData<List<InviteDocInfo>>()
    val inviteDocs: LiveData<List<InviteDocInfo>> get() = docsData

    private val loadingData = MutableLiveData(true)

    /**
     * True until the docs first arrive; the rows show their actions only after that.
     */
    val loading: LiveData<Boolean> get() = loadingData

    fun loadData() {
        viewModelScope.launch {
            try {
                val list = InviteRepository.getInviteDocsByCategory(couponDefId)
                setLoadingState(LoadingView.ViewState.HIDE)
                loadingData.value = false
                docsData.value = list
            } catch (e: Throwable) {
                if (isActive) setLoadingState(LoadingView.ViewState.ERROR)
            }
        }
    }
}
