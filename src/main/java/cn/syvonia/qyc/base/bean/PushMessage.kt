package cn.syvonia.qyc.base.bean

import android.os.Parcelable

import cn.syvonia.qyc.base.enums.PushMessageTypeEnum

import kotlinx.android.parcel.Parcelize

/**
 *   推送消息
 */
@Parcelize
data class PushMessage(
    val title: String,
    val body: String,
    val time: Long = System.currentTimeMillis(),
    val event: String?,
    val subEvent: String? = null,
    val type: PushMessageTypeEnum, //消息类型。应用内部识别用
    var msgId: String,
    val receiveUid: String?, //接收人uid
    val resId: Long?,
    val url: String?,
) : Parcelable
