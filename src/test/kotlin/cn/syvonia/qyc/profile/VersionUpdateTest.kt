/*
 * Runs the in-app update flow under Robolectric against the AppRule backend. A version record is
 * put in the store before MainActivity launches, and the activity then shows an offer dialog. Its
 * positive button queues a start of QycVersionUpdateService. That service is built and started by
 * hand, downloads the APK and queues an install activity. offers() finds offer dialogs by their
 * message prefix, and downloadStarted() drains the started-service queue looking for the update
 * service.
 */
package cn.syvonia.qyc.profile

import android.content.Intent
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.http.response.AndroidVersionUpdate
import cn.syvonia.qyc.service.QycVersionUpdateService
import cn.syvonia.qyc.ui.activity.MainActivity
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zlc.season.rxdownload4.file

@RunWith(RobolectricTestRunner::class)
class VersionUpdateTest {
    @get:Rule
    val app = AppRule()

    /**
     * ShadowDialog keeps every dialog shown so far, so this list also holds offers from earlier
     * launches. It does not shrink when a dialog closes.
     */
    private fun offers() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .filter { it.findViewById<TextView>(android.R.id.message)?.text?.startsWith("发现新版本") == true }

    /**
     * Services are popped until the queue returns null, which ends the sequence. Intents for other
     * services that are popped on the way are gone for any later call.
     */
    private fun downloadStarted() = generateSequence { shadowOf(app.app).nextStartedService }
        .firstOrNull { it.component?.className == QycVersionUpdateService::class.java.name }

    @Test
    fun aForceUpdateCannotBeDismissed() {
        app.login()
        // The version is stored before the launch so the very first check returns it. The third
        // argument is true here and false in the dismissable offer of the other test.
        app.store.version = AndroidVersionUpdate("2.0.0", 3, true, "必须更新", app.backend.baseUrl + "static/app/qyc-2.0.0.apk")
        app.launch(MainActivity::class.java)
        app.waitFor(what = "the offer") { offers().isNotEmpty() }
        val offer = offers().single()
        // A forced offer hides its negative button, so there is no way to decline it.
        assertFalse(offer.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
        // Back must not close it either; this is proven by the isShowing check after the download
        // starts.
        offer.onBackPressed()
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        // Accepting starts the download but leaves the dialog up.
        assertTrue(offer.isShowing)
        assertNotNull(downloadStarted())
    }

    @Test
    fun theMainScreenOffersANewerVersionWhichIsDownloadedAndOfferedForInstall() {
        app.login()
        app.launch(MainActivity::class.java)
        // The first launch's check is awaited so that it has surely run before the newer version
        // is stored.
        app.waitFor(what = "the version check") { "GET cdn/app/app_update.json" in app.store.requests }
        // 300 000 bytes of a repeating 0..255 ramp (toByte wraps), so a truncated or reordered
        // download fails the byte comparison.
        val apk = ByteArray(300_000) { it.toByte() }
        val url = app.backend.baseUrl + "static/app/qyc-1.1.0.apk"
        // Both writes are made under the store's lock so a backend thread reading the store sees
        // them together.
        synchronized(app.store) {
            app.store.objects["qyc-demo/app/qyc-1.1.0.apk"] = apk
            app.store.version = AndroidVersionUpdate("1.1.0", 2, false, "修复问题", url)
        }

        // A second launch runs a fresh check, which now returns 1.1.0.
        app.launch(MainActivity::class.java)
        app.waitFor(what = "the offer") { offers().isNotEmpty() }
        val offer = offers().single()
        assertTrue(offer.isShowing)
        // The message is the prefix, the version, a newline and the release notes.
        assertEquals("发现新版本 1.1.0\n修复问题", offer.findViewById<TextView>(android.R.id.message)!!.text.toString())
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        val start = downloadStarted()!!
        // Robolectric does not run started services, so the captured intent is fed to a service
        // built by hand. startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(QycVersionUpdateService::class.java, start).create().startCommand(0, 1)

        // The download runs off the main thread, and the install offer is complete once an
        // activity start is queued.
        app.waitFor(what = "install offered") { shadowOf(app.app).peekNextStartedActivity() != null }
        val install = app.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The library's file for this URL must hold exactly the bytes the backend served.
        assertArrayEquals(apk, url.file().readBytes())
        // Of the two launches only the second showed an offer, so the first check, made before the
        // newer version was stored, produced no dialog.
        assertEquals("the same version offers nothing", 1, offers().size)
    }
}
