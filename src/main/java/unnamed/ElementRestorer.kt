package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object ElementRestorer : Function2<e64, CoroutineContext.Element, e64> {
  override operator fun invoke(state: e64, element: CoroutineContext.Element): e64 {
      // This is called for every context element. Non-ThreadContextElement entries pass the state
      // through unchanged.
      if (element is ThreadContextElement<*>) {
          @Suppress("UNCHECKED_CAST")
          (element as ThreadContextElement<Any?>).restoreThreadContext(state.b(), state.d())
      }
      return state
  }
}
