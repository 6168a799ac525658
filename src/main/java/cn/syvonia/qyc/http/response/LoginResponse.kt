/*
 * Holds a login reply: the next step, plus an optional ticket and token.
 */
package cn.syvonia.qyc.http.response

data class LoginResponse(
    val next: String,
    val ticket: String?,
    val token: String?
)
