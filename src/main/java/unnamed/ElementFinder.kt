/*
 * Folds a coroutine context to its first ThreadContextElement in fold order, or null when there is
 * none.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object ElementFinder : Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {
  /**
   * Once found is non-null it is returned as is, so later elements are ignored.
   */
  override operator fun invoke(
      found: ThreadContextElement<*>?, element: CoroutineContext.Element
  ): ThreadContextElement<*>? = found ?: element as? ThreadContextElement<*>
}
