package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only module, avatarUrl and defaultCarNoPrefix are nullable; check those before use.
 */
@Parcelize
data class UserInfo(
    val uid: String,//用户ID
    val mobilePhoneNo: String,//手机号
    val name: String,//用户名字
    val shopName: String,//门店名字
    val shopId: Long,//店铺id
    val module: ModuleWrapInfo?,//模块权限Mode包
    val avatarUrl: String?,//用户头像
    val defaultCarNoPrefix: String?,//默认的车牌号前缀
) : Parcelable
