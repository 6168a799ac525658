/*
 * Loads clues a page at a time, the list of clue types and a clue count, and exposes the count
 * text and the type list as LiveData. Each page load also starts a count refresh. That refresh
 * posts a ClueCountEvent on EventBus only for a positive count. A failed type load shows a toast,
 * but only while the scope is still active.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.bean.ClueInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 线索模块viewModel
 */
class ClueViewModel : BaseListViewModel<ClueInfo>() {
    companion object {
        const val allTypeLabel = "全部类型"
    }

    /**
     * Shows the zero-count text until the first page arrives.
     */
    private val totalCountTextMutable = MutableLiveData<String>("总共0条")
    val totalCountText: LiveData<String> = totalCountTextMutable

    private val clueTypesMutable = MutableLiveData<List<ClueType>>()
    val clueTypes: LiveData<List<ClueType>> = clueTypesMutable

    fun loadClues(clueType: String?, month: Long?, refresh: Boolean, showPlaceholder: Boolean) {
        loadPage(refresh, showPlaceholder) {
            val monthMode = month != null
            val pageData = ClueRepository.fetchClues(clueType, month, it, 10)
            refreshClueCount()
            totalCountTextMutable.value = (buildString {
                if (monthMode) {
                    append(pageData.monthTotal)
                    append("条，")
                }
                append("总共")
                append(pageData.total)
                append("条")
            })
            // With a month given, monthTotal 3 and total 20 give the text "3条，总共20条" and a paging
            // total of 3. Without a month, the text is "总共20条" and the total is 20.
            val total = if (monthMode) pageData.monthTotal else pageData.total
            // A null page becomes an empty list. The page size 10 matches the size requested
            // above.
            PageResult(10, total, pageData.page ?: emptyList())
        }
    }

    fun loadClueTypes() {
        viewModelScope.launch {
            try {
                clueTypesMutable.value = (UserRepository.fetchUserConfs("CLUE_TYPE")
                        .map { ClueType(it.name, it.value) }.toMutableList().apply {
                            // The all-types entry has a null value and is put at index 0, ahead of
                            // the fetched types.
                            add(0, ClueType(allTypeLabel, null))
                        })
            } catch (e: Throwable) {
                // A failure that arrives after the scope was cancelled shows no toast.
                if (isActive) {
                    (e as? ApiResultFailException)?.message?.also { showToast(it) }
                            ?: showToast("获取线索类型数据失败")
                }
            }
        }
    }

    fun refreshClueCount() {
        viewModelScope.launch {
            val count = ClueCountRepository.fetchClueCount(arrayOf("CLUE"))
            // A count of zero or less posts nothing.
            if (count > 0) {
                EventBus.getDefault().post(ClueCountEvent(count))
            }
        }
    }
}
