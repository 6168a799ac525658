/*
 * Parcelable description of one module entry, with its kind, icon and optional H5 link.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import cn.syvonia.qyc.base.enums.ModuleKindEnum
import kotlinx.android.parcel.Parcelize

/**
 * Only name and url are var, so they can change after creation; other fields stay fixed.
 */
@Parcelize
data class ModuleInfo(
    val id: Long, // 模块内部编号
    val atHome: Boolean,
    var name: String, // 名称
    val kind: ModuleKindEnum, // 分类
    var url: String?, // 跳转H5 Url
    val iconUrl: String? // icon url
) : Parcelable
