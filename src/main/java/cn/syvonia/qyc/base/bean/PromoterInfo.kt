package cn.syvonia.qyc.base.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 *   推荐人信息
 */
@Parcelize
data class PromoterInfo(
    val wxNickName: String,
    val wxAvatarUrl: String?,
    val mobilePhone: String,//推荐人手机号
    val registerTime: Long,//推荐人注册时间
    val clueCount: Int //推荐人对应的有效线索数量
) : Parcelable
