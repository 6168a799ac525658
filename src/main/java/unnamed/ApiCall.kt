package unnamed

import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.http.response.base.BaseResponse
import cn.syvonia.qyc.http.response.base.CommonResponse

/**
 * Returns the data or rethrows the failure; onSuccess runs only when the call succeeded with
 * non-null data.
 */
suspend inline fun <T> requestData(
        onSuccess: ((data: T) -> Unit)? = null, onError: ((e: Throwable) -> Unit)? = null,
        block: suspend () -> CommonResponse<T>
): T {
    try {
        val response = block()
        val data = response.data
        // A success flag with null data is treated as a failure, so callers never receive a null
        // T.
        if (response.isSuccess && data != null) {
            onSuccess?.invoke(data)
            return data
        } else {
            val e = ApiResultFailException(response.result, response.message)
            onError?.invoke(e)
            throw e
        }
    } catch (e: Throwable) {
        onError?.invoke(e)
        throw e
    }
}

suspend inline fun requestSuccess(
        onSuccess: (() -> Unit)? = null, onError: ((e: Throwable) -> Unit)? = null,
        block: suspend () -> BaseResponse
): Boolean {
    try {
        val response = block()
        if (response.isSuccess) {
            onSuccess?.invoke()
            return true
        } else {
            val e = ApiResultFailException(response.result, response.message)
            onError?.invoke(e)
            throw e
        }
    } catch (e: Throwable) {
        onError?.invoke(e)
        throw e
    }
}
