/*
 * Parcelable set of today, monthly and total counters, grouped into several categories.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every counter defaults to zero, so callers can pass only the fields they have.
 */
@Parcelize
data class MyStatisticsInfo(
    val dmMonthly: Int = 0,
    val dmToday: Int = 0,
    val monthly: Int = 0,
    val total: Int = 0,
    val verifiedMonthly: Int = 0,
    val verifiedTotal: Int = 0,
    val socToday: Int = 0,
    val socMonthly: Int = 0,
    val touchMonthly: Int = 0,
    val touchToday: Int = 0,
) : Parcelable
