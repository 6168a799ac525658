package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState

internal object ElementUpdater : Function2<ThreadState, CoroutineContext.Element, ThreadState> {
  override operator fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
      // Each ThreadContextElement's update result goes to state.append(). Other elements leave the
      // state untouched.
      if (element is ThreadContextElement<*>) {
          @Suppress("UNCHECKED_CAST")
          state.append((element as ThreadContextElement<Any?>).updateThreadContext(state.context))
      }
      return state
  }
}
