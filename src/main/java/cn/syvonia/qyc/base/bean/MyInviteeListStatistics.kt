/*
 * Parcelable counts of invitees by status, each paired with a max id for that status.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MyInviteeListStatistics(
    val hasBackCount: Int,
    val hasBackMaxId: Long,
    val notConfirmCount: Int,
    val notConfirmMaxId: Long,
    val willBackCount: Int,
    val willBackMaxId: Long,
) : Parcelable
