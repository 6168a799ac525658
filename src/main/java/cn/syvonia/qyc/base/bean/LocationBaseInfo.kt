/*
 * Holds a latitude and longitude pair, parcelable via Parcelize.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LocationBaseInfo(
        val latitude: Double,
        val longitude: Double
) : Parcelable
