/*
 * Parcelable record of one invited user, holding WeChat profile data, visit times, an optional
 * indirect inviter and three integer tag statuses.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Nullable fields such as licensePlate, backShopTime, indirectInviter and type may be absent,
 * while uid and the tag statuses are always set.
 */
@Parcelize
data class MyInviteeInfo(
    val id: Long,
    //车牌
    val licensePlate: String?,
    //用户id
    val uid: String,
    val registerTime: Long,
    val lastVisitTime: Long,
    //用户头像
    val wxAvatarUrl: String?,
    //用户微信昵称
    val wxNickName: String?,
    //回店时间
    val backShopTime: Long?,


    //间接邀请人
    val indirectInviter: IndirectInviter?,
    val inviteFriendCouponDefId: Long,
    val type: Int?,
    //微信标签
    val wxTagStatus: Int,
    //账号标签
    val phoneTagStatus: Int,
    //车辆标签
    val carTagStatus: Int


) : Parcelable
