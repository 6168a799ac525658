/*
 * Wraps a suspending block as a cold Flow that runs once for each collect call, through the
 * library's internal SafeCollector. The suppression permits that internal access.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

internal class SafeFlow<T>(val block: suspend (FlowCollector<T>) -> Unit) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            block(safeCollector)
        } finally {
            // Runs even when block throws, so the collector's intercepted state is always
            // released.
            safeCollector.releaseIntercepted()
        }
    }
}
