/*
 * Immutable Parcelable record of user ids, name, avatar, signature, room and app numbers and a
 * video flag.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class VoipRoomInfo(
    val consumerAvatarUrl: String?,
    val consumerName: String,
    val consumerUid: String,
    val serviceUid: String,
    val userSig: String,
    val roomId: Int,
    val trtcSdkAppId: Int,
    val videoOn: Boolean,
) : Parcelable
