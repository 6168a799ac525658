package cn.syvonia.qyc.http.request

/*
* 基础请求参数
* */
data class DmBaseReq(
    val carNo: String
)
