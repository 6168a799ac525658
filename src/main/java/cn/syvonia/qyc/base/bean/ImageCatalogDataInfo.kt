package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds parceling from these constructor properties; only path may be null.
 */
@Parcelize
data class ImageCatalogDataInfo(
    val showName: String,    //显示名称
    val key: String,          //key 为 dirName
    val path: String?,         // 该文件夹显示的path
    val count: Int            // 图片数量
) : Parcelable
