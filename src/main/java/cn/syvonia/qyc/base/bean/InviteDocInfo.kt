/*
 * Holds invite codes, links, poster and share text as a Parcelable value, and turns escaped line
 * breaks in the subtitle into real ones for display.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *
 * 邀请文案信息
 */
@Parcelize
data class InviteDocInfo(
    val icode: String, // 邀请码
    val icodeId: Long,
    val linkUrl: String,
    val path: String,
    val userName: String, // 邀请人昵称
    val posterUrl:String,
    val shareTxt: String?, // 分享的内容
    val subTitle: String?, // 邀请海报副标题，用\n分割标题
    val title: String,
    val sharePic: String?, // 海报分享图片
    val shareTitle:String?
) : Parcelable{
    fun getFormatSubTitle():String?{
        // Replaces each literal backslash-n pair with a newline, so "A\nB" shows as two lines; a
        // null subtitle returns null.
        return subTitle?.replace("\\n","\n")
    }
}
