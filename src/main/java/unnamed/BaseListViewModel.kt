package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.view.LoadingView
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A page result: (pageSize, total, list).
 */
data class PageResult<A, B, C>(val pageSize: A, val total: B, val list: C)

/**
 * A paged list: loadPage fetches the first page (refresh) or the next one. Each page goes out through
 * pageItems, with loadType 2 when it replaces the list and 1 when it is appended. While the screen shows
 * placeholder rows (showPlaceholder), a failure puts the loading view in its error state; otherwise it
 * shows a toast. refreshing and loadMoreEnabled drive the refresh list through the screen's binding.
 */
abstract class BaseListViewModel<T> : BaseViewModel() {
    private val listData = MutableLiveData<List<T>>()
    val pageItems: LiveData<List<T>> get() = listData

    var loadType = 0
        private set

    private var showPlaceholder = true
    private var nextPage = 1

    private val refreshingData = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean> get() = refreshingData

    private val loadMoreEnabledData = MutableLiveData(false)
    val loadMoreEnabled: LiveData<Boolean> get() = loadMoreEnabledData

    fun isShowPlaceholder() = showPlaceholder

    protected fun loadPage(refresh: Boolean, showPlaceholder: Boolean, load: suspend (page: Int) -> PageResult<Int, Int, List<T>>) {
        if (showPlaceholder) this.showPlaceholder = true
        val page = if (refresh) 1 else nextPage
        refreshingData.value = true
        viewModelScope.launch {
            try {
                val (pageSize, total, list) = load(page)
                nextPage = page + 1
                loadType = if (page == 1) 2 else 1
                this@BaseListViewModel.showPlaceholder = false
                loadMoreEnabledData.value = page * pageSize < total
                listData.value = list
            } catch (e: Throwable) {
                if (!isActive) return@launch
                if (this@BaseListViewModel.showPlaceholder) {
                    setLoadingState(LoadingView.ViewState.ERROR)
                } else {
                    showToast((e as? ApiResultFailException)?.message ?: "获取数据失败")
                }
            } finally {
                refreshingData.value = false
            }
        }
    }
}
