package cn.syvonia.qyc.http.request

// 排行榜参数
data class DmTopListReq(
    val departmentId: Long?,
    val dateFilter: Long?,
    val userName: String?,
    val pageNo: Int,
    val pageSize: Int
)
