/*
 * Request body that starts phone binding for a number and ticket.
 */
package cn.syvonia.qyc.http.request

data class BindPhonePrepareReq(
    val mobilePhoneNo: String,
    val ticket: String
)
