package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import cn.syvonia.qyc.base.enums.PushMessageTypeEnum
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

/**
 *
 * @Description: 推广线索的消息
 */
@Parcelize
data class SpreadClueMessageInfo(
    val msgId: String?,//消息ID
    val resId: Long?,//资源ID
    val title: String,//消息标题
    val content: String,//消息内容
    val type: PushMessageTypeEnum,//跳转类型
    val param: String?,//跳转参数
    val time: Long,
    @Expose(serialize = false)
    var isRead: Boolean = true,//是否是已读
) : Parcelable
