package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 被邀请人数和沟通记录统计
 */
@Parcelize
data class InviteeStatisticsInfo(
        val clueBackShopMonthCount: Int,
        val clueBackShopTotalCount: Int,
        val clueMonthCount: Int,
        val clueTotalCount: Int,
        val incrementPromoteTodayCount: Int,
        val incrementPromoteTotalCount: Int,
        val userTouchMonthCount: Int,
        val userTouchTotalCount: Int,
        val awardDesc:String,
        val clueBackShopMonthAwardDesc: String,
        val clueBackShopTotalAwardDesc: String


):Parcelable
