package cn.syvonia.qyc

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import backend.Backend
import androidx.core.content.FileProvider
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import unnamed.LoginManager

/**
 * The app as its host runs it: AppApplication (from the manifest) over the backend stand-in.
 * login() opens a session for a seeded account as a finished login leaves it; launch() starts a
 * screen; waitFor() lets the main looper run while the app's background calls finish.
 * Each test's screens, dialogs and windows end with it, so an answer that comes later finds only
 * finished screens and detached views, and no window of one test is laid out while the next starts.
 */
class AppRule : ExternalResource() {
    lateinit var backend: Backend
    val store get() = backend.store
    val app: AppApplication get() = RuntimeEnvironment.getApplication() as AppApplication

    override fun before() {
        backend = Backend.start().also { it.reset() }
        LoginManager.clear()
        // FileProvider keeps the roots of the first test's temporary folders: each test gets its own.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Finishes and destroys the test's screens, dismisses its dialogs and removes any window left;
     * lets their calls end before the next test resets the server and the session, and leaves the
     * next test an event bus of its own.
     */
    override fun after() {
        screens.asReversed().forEach { it.get().finish(); it.close() }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
        WindowManagerGlobal.getInstance().closeAll(null, null, null)
        waitFor(what = "the app's last calls") { backend.quiet }
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
    }

    fun login(phone: String = "13800000001"): String =
        store.login(store.accounts.first { it.phone == phone }).also { LoginManager.saveToken(it) }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent))
            .also { screens += it }.setup().also { idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    fun waitFor(timeoutMs: Long = 30_000, what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The next activity the app asked the system to start, or null. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    companion object {
        /** The texts a screen shows: every shown TextView (buttons included) in view order. */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
    }
}
