/*
 * Adds a nullable typed data payload to the shared message, result and isSuccess fields.
 */
package cn.syvonia.qyc.http.response.base

class CommonResponse<T> : BaseResponse() {
    var data : T? = null
}
