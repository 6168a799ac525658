package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.ThreadState

internal val ZERO_MARKER: Symbol = Symbol("ZERO")

internal val COUNT_FOLDER: Function2<Any?, CoroutineContext.Element, Any?> = CountFolder

internal val ELEMENT_FINDER: Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> = ElementFinder

internal val ELEMENT_UPDATER: Function2<ThreadState, CoroutineContext.Element, ThreadState> = ElementUpdater

internal val ELEMENT_RESTORER: Function2<ThreadState, CoroutineContext.Element, ThreadState> = ElementRestorer

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
  // ZERO_MARKER means no element was updated, so there is nothing to restore.
  if (oldState === ZERO_MARKER) return
  // A ThreadState means there were two or more elements, and each is restored by the fold.
  if (oldState is ThreadState) {
      oldState.start()
      context.fold(oldState, ELEMENT_RESTORER)
  } else {
      // Otherwise there is exactly one element, and oldState is its own saved value.
      val element = context.fold(null, ELEMENT_FINDER) as ThreadContextElement<Any?>
      element.restoreThreadContext(context, oldState)
  }
}

/**
 * 没有 ThreadContextElement 时为 0，只有一个时为该元素，否则为其个数
 */
internal fun threadContextCount(context: CoroutineContext): Any = context.fold(0, COUNT_FOLDER)!!

/**
 * 线程的state
 */
internal fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
  // A non-null countOrElement is taken as an already computed count or element, which skips the fold.
  val state = countOrElement ?: threadContextCount(context)
  return when {
      state === 0 -> ZERO_MARKER
      state is Int -> context.fold(ThreadState(context, state), ELEMENT_UPDATER)
      else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
  }
}
