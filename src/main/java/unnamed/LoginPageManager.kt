package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The login page that is open, if any: the older login screen attaches itself when it opens and
 * resets this when it is left.
 */
object LoginPageManager {
    var loginPage: WeakReference<Activity>? = null
        private set

    fun attach(activity: Activity) {
        loginPage = WeakReference(activity)
    }

    fun reset() {
        loginPage = null
    }
}
