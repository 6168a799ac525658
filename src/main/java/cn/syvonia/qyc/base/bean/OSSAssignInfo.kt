/*
 * Parcelable, mutable holder of temporary access credentials, their expiration, and the target
 * bucket and resource.
 */
package cn.syvonia.qyc.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only accessKeyId is nullable.
 */
@Parcelize
data class OSSAssignInfo(
    var accessKeyId: String?,
    var accessKeySecret: String,
    var securityToken: String,
    var expiration: String,
    var resource: String,
    var bucketName: String
) : Parcelable
