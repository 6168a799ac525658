package unnamed

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.view.LoadingView
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The DM ranking by staff (DmStatisticsActivity, bound through FilterListBinding): filtered by
 * department, month and name, paged.
 */
class FilterViewModel : BaseViewModel() {

    /** The loading view's message (empty list, error). */
    private val _title = MutableLiveData<String>()
    val title: LiveData<String> get() = _title

    /** True until the first page came: the list shows placeholders. */
    private val _busy = MutableLiveData(true)
    val busy: LiveData<Boolean> get() = _busy

    private val _loadMoreEnabled = MutableLiveData(false)
    val loadMoreEnabled: LiveData<Boolean> get() = _loadMoreEnabled

    private val _emptyVisible = MutableLiveData(false)
    val emptyVisible: LiveData<Boolean> get() = _emptyVisible

    private val _hint = MutableLiveData<String>()
    val hint: LiveData<String> get() = _hint

    /** False while a query runs; its end finishes the list's refresh and load-more. */
    private val _enabled = MutableLiveData(false)
    val enabled: LiveData<Boolean> get() = _enabled

    val searchText = ObservableField<String>()

    /** The department filter: "all" first, then the shop's departments (key = department id). */
    private val _items = MutableLiveData<List<ClueType>>()
    val items: LiveData<List<ClueType>> get() = _items

    private val _list = MutableLiveData<List<ListItem>>()
    val listLiveData: LiveData<List<ListItem>> get() = _list

    /** 2: the last list replaces the rows shown, 1: it is appended. */
    var loadType = 2
        private set

    private var pageNo = 1
    private var loadedCount = 0
    private var query: Job? = null

    fun clear() {
        pageNo = 1
        loadedCount = 0
        _busy.value = true
    }

    /**
     * A refresh loads page 1, otherwise the next page; withDepartments also loads the department
     * filter. A newer query replaces a running one.
     */
    fun queryStatistics(departmentId: Long?, monthMillis: Long, keyword: String?, isRefresh: Boolean, withDepartments: Boolean) {
        if (withDepartments) loadDepartments()
        val page = if (isRefresh) 1 else pageNo + 1
        _enabled.value = false
        query?.cancel()
        query = viewModelScope.launch {
            try {
                val resp = DanmuRepository.getDmTopList(departmentId, monthMillis, keyword, page, PAGE_SIZE)
                val rows = resp.page.orEmpty().map { ListItem(it.avatar, it.index, it.name, it.indexName, it.total, it.joinBuddy, it) }
                pageNo = page
                loadType = if (page == 1) 2 else 1
                loadedCount = (if (page == 1) 0 else loadedCount) + rows.size
                val empty = page == 1 && rows.isEmpty()
                _busy.value = false
                _list.value = rows
                _hint.value = "共${resp.dmTotal}人，投放${resp.total}次"
                _loadMoreEnabled.value = loadedCount < resp.dmTotal
                _emptyVisible.value = empty
                _title.value = if (empty) "暂无投放数据" else null
                setLoadingState(if (empty) LoadingView.ViewState.EMPTY_VIEW else LoadingView.ViewState.HIDE)
            } catch (e: Exception) {
                if (isActive) {
                    val message = (e as? ApiResultFailException)?.message ?: "获取数据失败"
                    // Without rows yet the error view shows; later failures only toast.
                    if (_busy.value == true) {
                        _title.value = message
                        setLoadingState(LoadingView.ViewState.ERROR)
                    } else {
                        showToast(message)
                    }
                }
            } finally {
                if (isActive) _enabled.value = true
            }
        }
    }

    private fun loadDepartments() {
        viewModelScope.launch {
            try {
                _items.value = listOf(ClueType("全部部门", null)) +
                        DepartmentRepository.fetchDepartments().map { ClueType(it.name, it.id.toString()) }
            } catch (e: Exception) {
                if (isActive) showToast((e as? ApiResultFailException)?.message ?: "获取部门失败")
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
