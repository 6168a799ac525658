/*
 * Parcelable message record; event and h5Url are nullable, while title, content and time are
 * required.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MyMessageInfo(
    val title: String,
    val content: String,
    val event: String?,
    val time: Long,
    val h5Url: String?
) : Parcelable
