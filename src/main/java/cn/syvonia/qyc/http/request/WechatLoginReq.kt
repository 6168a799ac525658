package cn.syvonia.qyc.http.request

/**
 * @document: 微信登录请求体
 */
data class WechatLoginReq(
    val code: String,//授权登录时返回的code
)
