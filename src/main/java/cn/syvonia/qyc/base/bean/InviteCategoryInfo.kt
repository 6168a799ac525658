package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *
 * 邀请类别信息
 */
@Parcelize
data class InviteCategoryInfo(
    val couponAwardConf: String, // 奖励说明
    val couponBackURL: String,
    val couponInviteFriendId: Long,
    val couponName: String,
    val couponOriginPrice: String // 优惠券原价
) : Parcelable
