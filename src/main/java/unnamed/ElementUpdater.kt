package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object ElementUpdater : Function2<e64, CoroutineContext.Element, e64> {
  override operator fun invoke(state: e64, element: CoroutineContext.Element): e64 {
      // Each ThreadContextElement's update result goes to state.a(). Other elements leave the
      // state untouched.
      if (element is ThreadContextElement<*>) {
          @Suppress("UNCHECKED_CAST")
          state.a((element as ThreadContextElement<Any?>).updateThreadContext(state.b()))
      }
      return state
  }
}
