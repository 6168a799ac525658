/*
 * Pairs coordinates with a nullable place name and address; parcelable via Parcelize.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LocationInfo(
        val name: String?,
        val address: String?,
        val latitude: Double,
        val longitude: Double
) : Parcelable
