package cn.syvonia.qyc.http.request

/*
* 通用带一个参数名为value的请求实体类
* */
data class CommonValueReq(
    val value: String
)
