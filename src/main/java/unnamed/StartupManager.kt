package unnamed

/**
 * Start-up of the base module, run once Hawk is ready: it logs the API mode that the debug console
 * stored.
 */
object StartupManager {
    private val TAG = StartupManager::class.java.simpleName

    fun start() {
        LogHelper.i(TAG, "start() apiMode：${BaseUrlManager.getCurrentApiMode()}")
    }
}
