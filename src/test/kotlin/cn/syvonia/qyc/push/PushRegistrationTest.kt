/*
 * Checks how PushHelper registers a user's push with the JPush SDK and, on Huawei devices, with
 * HMS, under Robolectric. Each test starts and ends with PushHelper.stopPush, so a push left
 * running by an earlier test or screen does not leak in. aliasResults reads the alias results the
 * app received as broadcasts and reduces them to distinct (sequence, alias) pairs. The tests
 * compare whole lists of these pairs, so order matters. The Huawei test overwrites
 * Build.MANUFACTURER, and tearDown restores it from the value captured when the test instance was
 * created.
 */
package cn.syvonia.qyc.push

import android.content.Intent
import android.os.Build
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.JPushMessageReceiver
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.receiver.QycPushStatusReceiver
import cn.syvonia.qyc.service.QycHWPushService
import cn.syvonia.qyc.util.PushHelper
import com.huawei.hms.aaid.HmsInstanceId
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushRegistrationTest {
    @get:Rule
    val app = AppRule()

    /**
     * Read when the test instance is created, before any test overwrites it, so tearDown can put
     * the real value back.
     */
    private val manufacturer = Build.MANUFACTURER

    @Before
    fun setUp() { // a screen of an earlier test may have started the user's push
        PushHelper.stopPush(app.app)
        // Without this, broadcasts from the stop above or from app start would show up in
        // aliasResults.
        shadowOf(app.app).clearBroadcastIntents()
    }

    @After
    fun tearDown() {
        // Stopped again so the next test, in this class or another, starts without an active alias
        // or token.
        PushHelper.stopPush(app.app)
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", manufacturer)
    }

    /** The alias results the JPush SDK reported to the app, as (sequence, alias). */
    private fun aliasResults() = shadowOf(app.app).broadcastIntents
        .filter { it.action == JPushMessageReceiver.ACTION_RECEIVE_MESSAGE }
        .map { it.getIntExtra(JPushMessageReceiver.EXTRA_SEQUENCE, 0) to it.getStringExtra(JPushMessageReceiver.EXTRA_ALIAS) }
        .distinct()

    @Test
    fun userAliasIsSetOnceAndDroppedOnStop() {
        // The second call, for another uid, must change nothing. The only alias reported is the
        // first user's, with its dashes removed ("a1-b2-c3" becomes "a1b2c3"), under sequence -1.
        PushHelper.initUserPush(app.app, "a1-b2-c3")
        PushHelper.initUserPush(app.app, "other-user")
        // Lets the main looper run the posted registration before the broadcasts are read.
        app.idle()
        assertEquals(listOf(-1 to "a1b2c3"), aliasResults())
        // deliverCustomMessage returning true is how this test sees push as active; after the stop
        // it must return false.
        assertTrue(JPushInterface.deliverCustomMessage(app.app, "{}"))

        PushHelper.stopPush(app.app)
        // The stop adds a result for the same alias under sequence -2. distinct keeps a repeated
        // broadcast from doubling either pair.
        assertEquals(listOf(-1 to "a1b2c3", -2 to "a1b2c3"), aliasResults())
        assertFalse(JPushInterface.deliverCustomMessage(app.app, "{}"))
        // After a stop the next user gets its own alias.
        PushHelper.initUserPush(app.app, "other-user")
        // Only the last pair is checked, because the first user's -1 and -2 pairs are still
        // recorded.
        assertEquals(-1 to "otheruser", aliasResults().last())
    }

    @Test
    fun aliasTimeoutIsRetriedAfterTenSeconds() {
        PushHelper.initUserPush(app.app, "u-1")
        app.idle()
        // A broadcast aimed straight at QycPushStatusReceiver, shaped as the alias result for
        // sequence -1 with error code 6002, which this test sends as its timeout.
        val timeout = Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE).setClass(app.app, QycPushStatusReceiver::class.java)
            .putExtra(JPushMessageReceiver.EXTRA_OPERATION, JPushMessageReceiver.OPERATION_ALIAS)
            .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, -1)
            .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 6002)
        app.app.sendBroadcast(timeout)
        // Cleared so that only a retried alias result can appear below.
        shadowOf(app.app).clearBroadcastIntents()
        // After 9 seconds nothing may have been retried. One more second, 10 in total, must bring
        // exactly one new set of "u1" under sequence -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(emptyList<Any>(), aliasResults())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(-1 to "u1"), aliasResults())
    }

    @Test
    fun huaweiTokensAreUploadedAndDeletedOnStop() {
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "HUAWEI")
        app.login()
        val me = app.store.accounts.first { it.phone == "13800000001" }
        PushHelper.initUserPush(app.app, me.uid)
        // The upload runs off the test thread, so waitFor polls the account until the token is
        // set.
        app.waitFor(what = "token upload") { me.pushToken != null }
        // The token HMS gives for the same app id and scope must be the one stored on the account.
        val token = HmsInstanceId.getInstance(app.app).getToken("HW_APP_ID_PLACEHOLDER", "HCM")
        assertEquals(token, me.pushToken)

        // Starts the HMS push service with a "token" extra, as for a refreshed token; the account
        // must then hold that value.
        Robolectric.buildService(QycHWPushService::class.java, Intent().putExtra("token", "fresh-token")).create().startCommand(0, 1)
        app.waitFor(what = "new token upload") { me.pushToken == "fresh-token" }

        PushHelper.stopPush(app.app)
        // Stopping push must delete the HMS token, so a later getToken returns a different value.
        app.waitFor(what = "token deleted") { HmsInstanceId.getInstance(app.app).getToken("HW_APP_ID_PLACEHOLDER", "HCM") != token }
    }
}
