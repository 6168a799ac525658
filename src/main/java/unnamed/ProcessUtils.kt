package unnamed

/**
 * The base module's name for AppUtils' process lookup.
 */
object ProcessUtils {
    val instance: AppUtils.Helper get() = AppUtils.Helper
}
