/*
 * Shared reply fields; isSuccess is true only when result equals OK in any case, so a null result
 * fails.
 */
package cn.syvonia.qyc.http.response.base

open class BaseResponse {
    var message : String? = null
    var result : String? = null

    val isSuccess get() = "OK".equals(result, ignoreCase = true)
}
