package unnamed

import android.util.Log
import cn.syvonia.qyc.base.enums.LogModeEnum
import com.orhanobut.hawk.Hawk

/**
 * Log wrapper. Info and warning lines are written only in DEBUG mode; errors always are. The mode
 * is kept in Hawk, so the debug console's switch holds across starts.
 */
object LogHelper {
    const val LOG_MODE_KEY = "ls_key_log_mode"

    val logger: LogHelper get() = this

    private var logMode: LogModeEnum? = null

    private fun isDebug(): Boolean {
        val mode = logMode ?: (if (Hawk.isBuilt()) Hawk.get(LOG_MODE_KEY, LogModeEnum.RELEASE) else LogModeEnum.RELEASE)
            .also { logMode = it }
        return mode == LogModeEnum.DEBUG
    }

    fun setLogMode(mode: LogModeEnum) {
        logMode = mode
        Hawk.put(LOG_MODE_KEY, mode)
    }

    fun i(tag: String?, message: String) {
        if (isDebug()) Log.i(tag, message)
    }

    fun warn(tag: String?, message: String) {
        if (isDebug()) Log.w(tag, message)
    }

    fun e(tag: String?, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}
