package cn.syvonia.qyc.db.po

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A received push, stored per receiver (receiveUid) and msgId; isRead is 0 until the user opens it.
 */
@Entity(tableName = "push_message")
data class PushMessagePo(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    val title: String,
    val body: String,
    val time: Long,
    val event: String?,
    val type: String,
    @ColumnInfo(name = "msg_id") val msgId: String,
    @ColumnInfo(name = "receive_uid") val receiveUid: String?,
    @ColumnInfo(name = "res_id") val resId: Long?,
    val url: String?,
    @ColumnInfo(name = "is_read") @get:JvmName("getIsRead") val isRead: Int,
)
