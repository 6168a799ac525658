/*
 * Parcelable record of one coupon verification, holding its code, car number, name, creation time
 * and optional user avatar.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CouponVerifyInfo(
    val id: Long,
    val code: String,
    val carNo: String,
    val name: String,
    val createTime: Long,
    val userAvatar: String?
) : Parcelable
