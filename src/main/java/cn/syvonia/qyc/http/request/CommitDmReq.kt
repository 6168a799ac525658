/*
 * Request body for a car number with an optional image, time and location, where only location can
 * be set after construction.
 */
package cn.syvonia.qyc.http.request

import cn.syvonia.qyc.base.bean.LocationInfo

data class CommitDmReq(
    val carImg: String?,
    val carNo: String,
    val createTime: Long?,
    var location: LocationInfo?
)
