package cn.syvonia.qyc.http.request

/*
* 线索管理列表请求参数体
* */
data class ClueManageListReq(
    val clueType: String?,
    val dateFilter: Long?,
    val pageNo: Int,
    val pageSize: Int
)
