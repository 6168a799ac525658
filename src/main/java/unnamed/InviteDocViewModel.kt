/*
 * Loads every invite doc in viewModelScope and publishes the list as LiveData, alongside a
 * first-load flag. On success the base loading view is hidden, the flag drops to false and then
 * the list is posted. A failure shows the ERROR state instead.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.bean.InviteDocInfo
import cn.syvonia.qyc.base.view.LoadingView
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class InviteDocViewModel : BaseViewModel() {
    private val invitesData = MutableLiveData<List<InviteDocInfo>>()
    val invites: LiveData<List<InviteDocInfo>> get() = invitesData

    /**
     * True until the docs first arrive; the rows show their actions only after that.
     */
    private val loading = MutableLiveData(true)

    fun isLoading(): LiveData<Boolean> = loading

    private fun setLoading(value: Boolean) {
        loading.value = value
    }

    fun loadInvites() {
        viewModelScope.launch {
            try {
                val list = InviteRepository.getAllInviteDocs()
                // 先恢复加载状态，再更新数据
                setLoadingState(LoadingView.ViewState.HIDE)
                setLoading(false)
                invitesData.value = list
            } catch (e: Throwable) {
                // Cancelling viewModelScope also lands in this catch, so an inactive coroutine
                // returns here without setting ERROR.
                if (!isActive) return@launch
                setLoadingState(LoadingView.ViewState.ERROR)
            }
        }
    }
}
