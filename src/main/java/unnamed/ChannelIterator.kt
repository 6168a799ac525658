package unnamed

import kotlinx.coroutines.channels.ClosedReceiveChannelException

public interface ChannelIterator<out E> {
    public suspend operator fun hasNext(): Boolean

    // Waits for the next element and fails when the channel has been closed
    @Deprecated(message = "Since 1.3.0, binary compatibility with versions <= 1.2.x", level = DeprecationLevel.HIDDEN)
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("next")
    public suspend fun b(): E {
        // Keeps next() from being reached after hasNext() returned false.
        if (!hasNext()) throw ClosedReceiveChannelException("Channel was closed")
        return next()
    }

    /**
     * Call only after hasNext() has returned true.
     */
    public operator fun next(): E
}
