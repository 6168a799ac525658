/*
 * Parcelable holder for a coupon promotion reward, so it can travel in Intents or Bundles.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class B2cPromotionRewardsInfo(
    val couponAwardConf: String,
    val couponBackURL: String,
    val couponInviteFriendId: Long,
    val couponName: String,
    val couponOriginPrice: String
) : Parcelable
