/*
 * Holds a list payload in data alongside BaseResponse's fields.
 */
package cn.syvonia.qyc.http.response.base

class CommonListResponse<T> : BaseResponse() {
    var data: List<T>? = null
}
