/*
 * Declares the Room queries on push_message, and PushMessageDao_Impl carries them out. Every read,
 * count and mark is scoped by receive_uid, so callers pass the current user's uid. The suspend
 * members run through Room's coroutine executor, while the others block the calling thread.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cn.syvonia.qyc.db.po.PushMessagePo

@Dao
interface PushMessageDao {
    /**
     * REPLACE lets a conflicting row be overwritten. saveMessage looks up the msgId first and
     * returns the existing id instead of inserting again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: PushMessagePo): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMessage(message: PushMessagePo): Int

    @Query("UPDATE push_message SET is_read = 1 WHERE receive_uid = :receiveUid")
    fun markAllRead(receiveUid: String?): Int

    /**
     * pushedMessageClick leads here. The returned count is 0 when that msgId is not stored for the
     * user.
     */
    @Query("UPDATE push_message SET is_read = 1 WHERE receive_uid = :receiveUid AND msg_id = :msgId")
    fun markReadByMsgId(receiveUid: String?, msgId: String): Int

    /**
     * ClueCountRepository calls this only after countUnreadByEvents returned more than 0, with the
     * same uid and events, so the rows counted there are the ones marked here.
     */
    @Query("UPDATE push_message SET is_read = 1 WHERE receive_uid = :receiveUid AND event in(:events)")
    suspend fun markReadByEvents(receiveUid: String?, events: Array<String>): Int

    @Query("UPDATE push_message SET is_read = 1 WHERE receive_uid = :receiveUid AND msg_id = :msgId AND event = :event")
    suspend fun markReadByMsgIdAndEvent(receiveUid: String?, msgId: String, event: String?): Int

    @Query("UPDATE push_message SET is_read = 1 WHERE receive_uid = :receiveUid AND res_id = :resId AND event = :event")
    fun markReadByResId(receiveUid: String?, resId: Long, event: String?): Int

    /**
     * saveMessage uses this lookup so that a msgId is stored only once per receiver.
     */
    @Query("SELECT * FROM push_message WHERE receive_uid = :receiveUid AND msg_id = :msgId")
    fun findByReceiveUidAndMsgId(receiveUid: String?, msgId: String): PushMessagePo?

    @Query("SELECT * FROM push_message WHERE receive_uid = :receiveUid AND res_id = :resId AND event = :event")
    fun findByResId(receiveUid: String?, resId: Long, event: String?): PushMessagePo?

    @Query("SELECT COUNT(*) FROM push_message WHERE receive_uid = :receiveUid AND is_read = 0")
    fun countUnreadMessages(receiveUid: String?): Int

    @Query("SELECT COUNT(*) FROM push_message WHERE receive_uid = :receiveUid AND is_read = 0 AND event in(:events)")
    fun countUnreadByEvents(receiveUid: String?, vararg events: String): Int

    @Query("SELECT * FROM push_message WHERE receive_uid = :receiveUid AND msg_id = :msgId AND event = :event")
    suspend fun findByMsgIdAndEvent(receiveUid: String?, msgId: String, event: String?): PushMessagePo?

    @Query("SELECT * FROM push_message WHERE receive_uid = :receiveUid")
    fun findAllByReceiveUid(receiveUid: String?): List<PushMessagePo>
}
