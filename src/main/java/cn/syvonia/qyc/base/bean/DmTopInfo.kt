package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 商家品牌列表
 */
@Parcelize
data class DmTopInfo(
        val avatar: String?,   //头像
        val index: Int,   //第几个列表展示
        val name: String, //名称
        val indexName: String?,//缩写
        val joinBuddy: Int,   //加入车数
        val total: Int    //车数
) : Parcelable
