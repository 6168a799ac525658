package cn.syvonia.qyc.http.request

/**
 * @document: 推送 Token 请求体
 */
data class PushTokenReq(
    val hwToken: String?
)
