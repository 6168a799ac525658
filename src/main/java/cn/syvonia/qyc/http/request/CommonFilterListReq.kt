package cn.syvonia.qyc.http.request

/*
* 通用带日期请求参数体
* */
data class CommonFilterListReq(
    val dateFilter: Long?,
    val pageNo: Int,
    val pageSize: Int
)
