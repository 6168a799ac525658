/*
 * Folds a context over a ThreadState, restoring each ThreadContextElement with the value its
 * update appended.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState

internal object ElementRestorer : Function2<ThreadState, CoroutineContext.Element, ThreadState> {
  override operator fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
      // Each take() yields the next stored value, so elements are paired with values by fold
      // order.
      if (element is ThreadContextElement<*>) {
          @Suppress("UNCHECKED_CAST")
          (element as ThreadContextElement<Any?>).restoreThreadContext(state.context, state.take())
      }
      return state
  }
}
