/*
 * Turns a receive channel into a broadcast channel by running a producer coroutine that forwards
 * each element. produceImpl wraps a new BroadcastChannel in a coroutine, attaches an optional
 * completion handler and starts it. produceFromFlow runs that from a global unconfined scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumes
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun <E> CoroutineScope.produceImpl(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 1,
    start: CoroutineStart = CoroutineStart.LAZY,
    onCompletion: ((Throwable?) -> Unit)? = null,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): BroadcastChannel<E> {
    val newContext = newCoroutineContext(context)
    val channel = BroadcastChannel<E>(capacity)
    // LAZY start picks the lazy coroutine type, which is given the block. Any other mode uses the
    // eager type.
    val coroutine = if (start.isLazy) {
        LazyBroadcastCoroutine(newContext, channel, block)
    } else {
        BroadcastCoroutine(newContext, channel, true)
    }
    if (onCompletion != null) {
        coroutine.invokeOnCompletion(handler = onCompletion)
    }
    coroutine.start(start, coroutine, block)
    return coroutine
}

fun <E> ReceiveChannel<E>.produceFromFlow(
    capacity: Int = 1,
    start: CoroutineStart = CoroutineStart.LAZY
): BroadcastChannel<E> {
    // Swallows uncaught exceptions so that they never reach the global handler.
    val handler = CoroutineExceptionHandler { _, _ -> }
    val scope = GlobalScope + Dispatchers.Unconfined + handler
    // consumes() gives a handler that cancels the source channel once the producer completes,
    // whether it finishes normally or fails.
    return scope.produceImpl(capacity = capacity, start = start, onCompletion = consumes()) {
        for (element in this@produceFromFlow) {
            send(element)
        }
    }
}
