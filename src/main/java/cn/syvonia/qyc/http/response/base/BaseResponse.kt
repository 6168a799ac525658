package cn.syvonia.qyc.http.response.base

open class BaseResponse {
    var message : String? = null
    var result : String? = null

    /**
     * Success only when result is "OK", in any case; a null result counts as failure.
     */
    fun isSuccess()  = "OK".equals(result, ignoreCase = true)
}
