package cn.syvonia.qyc.http.request

/*
* 通用分页请求参数
* */
data class CommonPagingReq(
    val pageNo: Int,
    val pageSize: Int
)
