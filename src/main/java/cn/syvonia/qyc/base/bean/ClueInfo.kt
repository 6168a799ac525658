package cn.syvonia.qyc.base.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 *线索列表
 */
@Parcelize
data class ClueInfo(
    val id: Long,
    val name: String,
    val carNo: String,
    val createTime: Long,
    val channel: String?,
    val levelDesc: String?,
    val promoteUser: String?,
    val promoteUserAvatar: String?,
    val clueType: String?
) : Parcelable
