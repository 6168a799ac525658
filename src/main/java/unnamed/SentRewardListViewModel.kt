/*
 * Loads a reward list through loadPage ten items per page, and on each page fetch also publishes a
 * month and overall count string and starts a clue-count refresh. sendReward shows a loading
 * state, asks AwardRepository to send one reward, then hands the result to rewardCallback or shows
 * a toast on failure.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.bean.SentRewardInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SentRewardListViewModel : BaseListViewModel<SentRewardInfo>() {
    var rewardCallback: ((SentRewardInfo) -> Unit)? = null

    /**
     * Shows zero counts until the first page fetch posts real totals.
     */
    private val countText = MutableLiveData<String>("本月0条，总共0条")

    fun getCountText(): LiveData<String> = countText

    fun loadAwardList(isRefresh: Boolean, showPlaceholder: Boolean) {
        loadPage(isRefresh, showPlaceholder) { page ->
            val awards = AwardRepository.getAwardList(page, 10)
            // Launches its own coroutine, so the page fetch continues without waiting for the
            // count.
            refreshSentCount()
            countText.postValue("本月${awards.rangeTotal}条，总共${awards.total}条")
            PageResult(
                pageSize = 10,
                total = awards.total,
                list = awards.page ?: emptyList()
            )
        }
    }

    fun sendReward(id: Long) {
        showLoading(true, message = "处理中，请稍等")
        viewModelScope.launch {
            try {
                val reward = AwardRepository.sendReward(id)
                // Runs only on success; with no callback set, the result is dropped.
                this@SentRewardListViewModel.rewardCallback?.invoke(reward)
            } catch (throwable: Throwable) {
                // Skips the toast once the scope is cancelled.
                if (isActive) {
                    showToast((throwable as? ApiResultFailException)?.message ?: "处理失败了，请重试")
                }
            } finally {
                if (isActive) {
                    showLoading(false)
                }
            }
        }
    }

    fun refreshSentCount() {
        viewModelScope.launch {
            val count = ClueCountRepository.fetchClueCount(arrayOf("SENT_REWARD"))
            // Zero or negative counts post no event.
            if (count > 0) {
                EventBus.getDefault().post(ClueCountEvent(count))
            }
        }
    }
}
