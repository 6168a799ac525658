/*
 * Child node of job that is always active and has no list; dispose removes it from job.
 */
package unnamed

internal abstract class JobChildNode<out J: Job>(
    @JvmField val job: J
) : JobNode(), ChildHandle, Incomplete {
    override fun dispose() = (job as JobSupport).removeNode(this)

    override val list: NodeList? get() = null
    override val isActive: Boolean get() = true
}
