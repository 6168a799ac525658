package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal fun <T> intercepted(collector: FlowCollector<T>, context: CoroutineContext) = collector.interceptContext(context)

/**
 * Channel flows are returned unchanged; any other flow is wrapped so it can be fused like one.
 */
internal fun <T> Flow<T>.toChannelFlow(): ChannelFlow<T> =
        this as? ChannelFlow<T> ?: ChannelFlowOperatorImpl(this)

// Collectors of kind o44 or j44 are used as they are, any other one is wrapped with the emitting context
internal fun <T> FlowCollector<T>.interceptContext(context: CoroutineContext): FlowCollector<T> =
    if (this !is o44 && this !is j44) p44(this, context) else this

// Starts block with the value in the given context without dispatching, restoring the thread context afterwards
internal suspend fun <T, V> withContextCall(
    context: CoroutineContext,
    oldValue: Any = threadContextElements(context),
    block: suspend (V) -> T,
    newValue: V
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val oldState = updateThreadContext(context, oldValue)
    try {
        // The block runs in the caller's thread without dispatch. If it suspends, this
        // continuation later resumes the caller with its result.
        block.startCoroutineUninterceptedOrReturn(newValue, Continuation(context) {
            uCont.resumeWith(it)
        })
    } finally {
        // Runs on return, suspension or exception, so the thread's previous context state is
        // always put back.
        restoreThreadContext(context, oldState)
    }
}
