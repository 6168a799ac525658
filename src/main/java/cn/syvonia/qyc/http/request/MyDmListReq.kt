package cn.syvonia.qyc.http.request

/**
 * @document: 我的线索列表请求体
 */
data class MyDmListReq(
    val typeFilter: String?,//类型筛选
    val dateFilter: Long?,//时间戳毫秒 非必填
    val pageNo: Int,
    val pageSize: Int,
)
