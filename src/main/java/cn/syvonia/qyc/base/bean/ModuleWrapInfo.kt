/*
 * Parcelable holder grouping modules into string-keyed home sections and one my list.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ModuleWrapInfo(
    val home: Map<String, List<ModuleInfo>>,
    val my: List<ModuleInfo>
) : Parcelable
