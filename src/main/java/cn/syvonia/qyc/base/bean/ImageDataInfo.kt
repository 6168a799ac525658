/*
 * Holds one image's file details and pixel dimensions as an immutable value that Android can pass
 * in bundles or intents.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageDataInfo(
    val name: String,       // 图片的名字
    val path: String,       // 图片的路径
    val dirName: String,    // 图片所在的文件夹名字
    val size: Long,         // 图片的大小
    val width: Int,         // 图片的宽度
    val height: Int,        // 图片的高度
    val mimeType: String,   // 图片的类型
    val addTime: Long       // 图片的创建时间
) : Parcelable
