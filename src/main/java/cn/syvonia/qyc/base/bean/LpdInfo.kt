/*
 * Holds a key with nullable plate text and URL, plus a mutable commit flag.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LpdInfo(
        val key: String,
        val licensePlate: String?,
        val ossUrl: String?,
        @Expose(serialize = false)
        var isAlreadyCommit: Boolean = false
) : Parcelable
