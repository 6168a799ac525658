package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 商家品牌位置服务设置
 */
@Parcelize
data class DmBaseInfo(
    val carBase: Boolean?,
    val insuranceBase: Boolean?,
    val makeId: Long
) : Parcelable
