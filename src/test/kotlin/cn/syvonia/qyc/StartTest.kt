/*
 * Starts the app from its manifest through AppRule and checks that AppApplication has set its
 * instance, the Koin context and the database, and that the launcher splash then opens the next
 * screen after about two seconds of looper time. Without a stored session the splash opens
 * LoginActivity; after app.login() stores one, a second splash opens MainActivity. The two runs
 * happen in one test, so the only difference between them is the session saved in between.
 */
package cn.syvonia.qyc

import android.os.Looper
import cn.syvonia.qyc.ui.activity.MainActivity
import cn.syvonia.qyc.ui.activity.SplashActivity
import cn.syvonia.qyc.ui.activity.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.GlobalContext
import cn.syvonia.qyc.db.AppDatabase
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val app = AppRule()

    /**
     * Launches the launcher activity, lets the splash delay pass and returns the class name of the
     * screen it started, or null.
     */
    private fun splashOpens(): String? {
        val launcher = app.app.packageManager.getLaunchIntentForPackage(app.app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        val splash = app.launch(SplashActivity::class.java, launcher).get()
        // Nothing is started and the splash is still open after 1900 ms; within the next 100 ms it
        // starts a screen and finishes, so its delay lies between 1900 and 2000 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(app.nextStarted())
        assertFalse(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(splash.isFinishing)
        return app.nextStarted()?.component?.className
    }

    @Test
    fun appStartsItsSdksAndTheSplashOpensLoginOrMain() {
        assertEquals(app.app, AppApplication.instance)
        assertTrue(GlobalContext.getOrNull() != null)
        // Reaching a DAO checks that AppDatabase.instance is available once the app has started.
        AppDatabase.instance.pushMessageDao()

        assertEquals(LoginActivity::class.java.name, splashOpens())
        app.login()
        assertEquals(MainActivity::class.java.name, splashOpens())
    }
}
