package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 部门信息
 */
@Parcelize
data class DepartmentInfo(
    val id: Long,     // 部门Id
    val name: String  // 部门名称
) : Parcelable
