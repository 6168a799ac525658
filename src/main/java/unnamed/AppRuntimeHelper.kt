package unnamed

import android.app.Activity
import android.os.Process

/**
 * What runs when the main screen starts and when the user leaves the app from it.
 */
object AppRuntimeHelper {

    fun onMainCreate(activity: Activity) {
    }

    /** Called after every activity was finished: ends the process. */
    fun onAppExit() {
        Process.killProcess(Process.myPid())
    }
}
