package unnamed

/**
 * Supplies the object that get() asks for.
 */
interface SingletonProvider<T> {
    fun get(): T
}
