/*
 * Folds a coroutine context to 0, its single ThreadContextElement, or the count of such elements.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object CountFolder : Function2<Any?, CoroutineContext.Element, Any?> {
  override operator fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
      if (element is ThreadContextElement<*>) {
          // An element accumulator is not an Int, so it counts as 1: elements A, B fold 0 → A → 2.
          val count = countOrElement as? Int ?: 1
          return if (count == 0) element else count + 1
      }
      return countOrElement
  }
}
