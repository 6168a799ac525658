package cn.syvonia.qyc

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start command (see README): runs the app as its host would. AppRule starts the backend
 * stand-in and Robolectric creates AppApplication from the manifest; then the launcher activity
 * starts, and every activity the app asks for after it, while the main looper runs. Each time the
 * screen changes, its class and visible texts are printed.
 * -Dqyc.loggedIn=true starts with a stored session of the seeded user 13800000001;
 * -Dqyc.seconds=N runs the app for N seconds of app time (default 10).
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    @get:Rule
    val app = AppRule()

    @Test
    fun run() {
        if (System.getProperty("qyc.loggedIn") == "true") app.login()
        var current = start(app.app.packageManager.getLaunchIntentForPackage(app.app.packageName)!!)
        var shown: Pair<String, List<String>>? = null
        repeat((System.getProperty("qyc.seconds") ?: "10").toInt() * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
            app.nextStarted()?.let { current = start(it) }
            val screen = current.javaClass.simpleName to AppRule.texts(current)
            if (screen != shown) {
                shown = screen
                println("== ${screen.first}\n" + screen.second.joinToString("\n") { "   $it" })
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return app.launch(type, intent).get()
    }
}
