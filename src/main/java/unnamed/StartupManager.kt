package unnamed

/**
 * Start-up of the base module, run once Hawk is ready: it loads the API and log modes that the
 * debug console stores, so every later read sees them.
 */
object StartupManager {
    private val TAG = StartupManager::class.java.simpleName

    val instance: StartupManager get() = this

    fun start() {
        LogHelper.i(TAG, "start() apiMode：${BaseUrlManager.getCurrentApiMode()}")
    }
}
