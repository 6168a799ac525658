/*
 * Parcelable customer message entry with nullable consumer name, avatar and duration, plus a
 * creation time and a state enum that @Parcelize writes along with the rest.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable

import cn.syvonia.qyc.base.enums.CustomerMessageStateEnum

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CustomerMessageInfo(
        val consumerName: String?,
        val consumerAvatarUrl: String?,
        val createTime: Long,
        val durationTime: Long?, //通话时长
        val state: CustomerMessageStateEnum
) : Parcelable
