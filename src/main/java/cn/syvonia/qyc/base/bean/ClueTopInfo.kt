package cn.syvonia.qyc.base.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 *线索列表 -- top
 */
@Parcelize
data class ClueTopInfo(
        val avatar: String?,
        val index: Int,
        val indexName: String?,
        val name: String,
        val total: Int,
        val verifiedTotal: Int = 0
) : Parcelable
