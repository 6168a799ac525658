/*
 * Loads spread-clue messages a page at a time through loadPage and marks each one read or unread
 * from the matching STAFF_CLUE push row for the logged-in uid in the local database. markRead and
 * markAllRead post a ClueCountEvent with a count, so listeners can adjust their badges.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import cn.syvonia.qyc.base.bean.SpreadClueMessageInfo
import cn.syvonia.qyc.db.AppDatabase
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Spread-clue messages, 10 a page. The read state is local: a message is unread while its STAFF_CLUE
 * push is unread in the database, and reading marks that push read.
 */
class SpreadClueMessageViewModel : BaseListViewModel<SpreadClueMessageInfo>() {
    private val dao get() = AppDatabase.instance.pushMessageDao()

    fun requestMessageList(isRefresh: Boolean, showPlaceholder: Boolean) {
        loadPage(isRefresh, showPlaceholder) { page ->
            val messages = UserRepository.fetchSpreadClues(page, 10)
            val list = messages.page ?: emptyList()
            list.forEach { info ->
                val push = info.msgId?.let { dao.findByMsgIdAndEvent(LoginManager.uid, it, EVENT) }
                // A message with no msgId, or with no stored push, gives null here, and null != 0,
                // so it counts as read. Only a push row that is found with isRead 0 stays unread.
                info.isRead = push?.isRead != 0
            }
            // Passes the same page size of 10 that was requested.
            PageResult(10, messages.total, list)
        }
    }

    fun markRead(msgId: String) {
        viewModelScope.launch {
            // Posts the event only when the update returns a positive count.
            if (dao.markReadByMsgIdAndEvent(LoginManager.uid, msgId, EVENT) > 0) {
                EventBus.getDefault().post(ClueCountEvent(1))
            }
        }
    }

    fun markAllRead() {
        viewModelScope.launch {
            // Posts only when the count for STAFF_CLUE is above zero.
            val count = ClueCountRepository.fetchClueCount(arrayOf(EVENT))
            if (count > 0) {
                EventBus.getDefault().post(ClueCountEvent(count))
            }
        }
    }

    private companion object {
        const val EVENT = "STAFF_CLUE"
    }
}
