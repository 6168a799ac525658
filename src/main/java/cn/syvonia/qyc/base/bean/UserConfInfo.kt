/*
 * Holds one configuration entry as a name-value string pair that @Parcelize makes parcelable.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserConfInfo(
        val name: String,//配置项名称
        val value: String//配置项值
) : Parcelable
