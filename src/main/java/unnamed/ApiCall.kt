package unnamed

import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.http.response.base.BaseResponse
import cn.syvonia.qyc.http.response.base.CommonResponse
import io.reactivex.Observable
import io.reactivex.exceptions.Exceptions
import kotlinx.coroutines.runBlocking

/**
 * Returns the data or rethrows the failure; onSuccess runs only when the call succeeded with
 * non-null data.
 */
suspend inline fun <T> requestData(
        noinline onSuccess: ((data: T) -> Unit)? = null, noinline onError: ((e: Throwable) -> Unit)? = null,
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
            throw ApiResultFailException(response.result, response.message)
        }
    } catch (e: Throwable) {
        onError?.invoke(e)
        throw e
    }
}

suspend inline fun requestSuccess(
        noinline onSuccess: (() -> Unit)? = null, noinline onError: ((e: Throwable) -> Unit)? = null,
        block: suspend () -> BaseResponse
): Boolean {
    try {
        val response = block()
        if (response.isSuccess) {
            onSuccess?.invoke()
            return true
        } else {
            throw ApiResultFailException(response.result, response.message)
        }
    } catch (e: Throwable) {
        onError?.invoke(e)
        throw e
    }
}

/**
 * The Rx form of a suspend call, for the older Rx callers: runs the call when subscribed, on the
 * subscriber's thread. A failure after the subscriber left (its screen closed, the call
 * interrupted) is dropped, as Retrofit's own Rx calls drop it, instead of going to RxJavaPlugins,
 * which would end the app.
 */
fun <T : Any> rxCall(block: suspend () -> T): Observable<T> = Observable.create { emitter ->
    runCatching { runBlocking { block() } }
        .onSuccess { emitter.onNext(it); emitter.onComplete() }
        .onFailure { Exceptions.throwIfFatal(it); emitter.tryOnError(it) }
}
