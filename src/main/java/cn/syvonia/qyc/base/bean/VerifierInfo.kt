package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *
 * @Description: 审核 角色 info
 */
@Parcelize
data class VerifierInfo(
        val icon: String?,//账号头像
        val username: String?// 账号姓名
) : Parcelable
