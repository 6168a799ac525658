package unnamed

import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.db.AppDatabase
import cn.syvonia.qyc.db.po.PushMessagePo
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Received pushes in the local database, per user: a push without receiveUid belongs to the
 * current user. The Observables run on the subscriber's thread, so callers subscribe on io.
 */
object PushMessageDBRepository {
    val instance: PushMessageDBRepository get() = this

    private val dao get() = AppDatabase.instance.pushMessageDao()

    /** Stores the push once per receiver and msgId; emits its row id. */
    fun saveMessage(message: PushMessage): Observable<Long> = Observable.fromCallable {
        val uid = message.receiveUid ?: LoginManager.uid
        dao.findByReceiveUidAndMsgId(uid, message.msgId)?.id ?: dao.insertMessage(message.toPo(uid))
    }

    /** The current user's unread pushes of these events. */
    fun queryUnreadCount(vararg events: String): Observable<Int> =
        Observable.fromCallable { dao.countUnreadByEvents(LoginManager.uid, *events) }

    /** Marks the current user's push read when its notification is tapped. */
    fun pushedMessageClick(msgId: String): Observable<Int> =
        Observable.fromCallable { dao.markReadByMsgId(LoginManager.uid, msgId) }

    private fun PushMessage.toPo(uid: String?) =
        PushMessagePo(null, title, body, time, event, type.name, msgId, uid, resId, url, 0)
}

object ClueCountRepository {
    /** Marks the current user's unread pushes of these events read and returns how many there were. */
    suspend fun fetchClueCount(events: Array<String>): Int = withContext(Dispatchers.IO) {
        val dao = AppDatabase.instance.pushMessageDao()
        val uid = LoginManager.uid
        dao.countUnreadByEvents(uid, *events).also { if (it > 0) dao.markReadByEvents(uid, events) }
    }
}
