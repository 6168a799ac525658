package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 商家品牌位置信息
 */
@Parcelize
data class DmInfo(
        val id: Long,   //service id
        val carNo: String,   //车牌号
        val location: LocationInfo?,   //位置
        val status: String?,    //状态
        val time: Long      //位置更新时间
) : Parcelable
