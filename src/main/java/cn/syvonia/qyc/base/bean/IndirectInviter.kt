package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 间接邀请人信息
 */
@Parcelize
data class IndirectInviter(val uid: String, val wxAvatarUrl: String?, val wxNickName: String?) : Parcelable
