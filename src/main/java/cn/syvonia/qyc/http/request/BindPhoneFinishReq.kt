/*
 * Request body that completes phone binding with the number, code and ticket.
 */
package cn.syvonia.qyc.http.request

data class BindPhoneFinishReq(
    val code: String,
    val mobilePhoneNo: String,
    val ticket: String
)
