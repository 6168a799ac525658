package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.bean.DmInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.view.LoadingView
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** One entry of the DM status filter; a null key means all statuses. */
data class DmStatusCondition(val key: String?, val label: String)

/**
 * My DM records: the status conditions (shop configuration DM_STATUS) and the list, page by page.
 */
class DmListViewModel : BaseViewModel() {

    val conditions = MutableLiveData<List<DmStatusCondition>>()

    /** The conditions as the status filter shows them. */
    val statusItems = conditions.map { list -> list.map { ClueType(it.label, it.key) } }

    val dmList = MutableLiveData<List<DmInfo>>()

    /** 2: dmList replaces the rows shown; 1: dmList is the next page. */
    var loadType = 2

    /** True while the first rows (placeholders) wait for their data. */
    var isLoading = true

    val refreshing = MutableLiveData(false)

    val loadMoreEnabled = MutableLiveData(false)

    private var page = 1

    private var listJob: Job? = null

    fun loadDmStatus() {
        viewModelScope.launch {
            try {
                conditions.value = listOf(DmStatusCondition(null, "全部状态")) +
                        UserRepository.fetchUserConfs("DM_STATUS").map { DmStatusCondition(it.value, it.name) }
            } catch (e: Throwable) {
                if (isActive) showToast((e as? ApiResultFailException)?.message ?: "获取状态数据失败")
            }
        }
    }

    fun loadDmList(status: String?, monthMillis: Long?, isRefresh: Boolean, showProgress: Boolean) {
        if (showProgress) isLoading = true
        val pageNo = if (isRefresh) 1 else page + 1
        listJob?.cancel()
        listJob = viewModelScope.launch {
            try {
                val response = DanmuRepository.getDmList(status, monthMillis, pageNo, PAGE_SIZE)
                val items = response.items.orEmpty()
                page = pageNo
                isLoading = false
                loadType = if (isRefresh) 2 else 1
                dmList.value = items
                loadMoreEnabled.value = pageNo * PAGE_SIZE < response.total
                setLoadingState(if (isRefresh && items.isEmpty()) LoadingView.ViewState.EMPTY_VIEW else LoadingView.ViewState.HIDE)
            } catch (e: Throwable) {
                if (!isActive) return@launch
                if (isLoading) setLoadingState(LoadingView.ViewState.ERROR)
                else showToast((e as? ApiResultFailException)?.message ?: "获取数据失败，请重试")
            } finally {
                refreshing.value = false
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
