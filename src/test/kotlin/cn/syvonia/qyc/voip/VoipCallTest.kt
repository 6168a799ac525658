/*
 * Drives an incoming voice call end to end under Robolectric: a push message opens the call
 * screen, and the tests answer or cancel it, then check the screen, the room state held by the
 * backend, the in-call notification and the service binder. setUp logs in, gives the phone a
 * playable ringtone and builds one VoipService controller that bindService also resolves to, so
 * start commands replayed by passSystemServiceCommands and bound calls reach the same instance.
 * Time moves only when advance idles the main looper for a set number of milliseconds.
 */
package cn.syvonia.qyc.voip

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.base.enums.PushMessageTypeEnum
import cn.syvonia.qyc.ui.activity.PushMsgNotificationHandlerActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.LoginManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VoipCallTest {
    @get:Rule
    val app = AppRule()

    /**
     * Evaluated afresh on each use, so every check sees the room's current state; single throws
     * unless exactly one room has id 1001.
     */
    private val room get() = app.store.rooms.single { it.roomId == 1001 }

    /** VoipService as the system runs it: bound and sent the activity's start commands. */
    private lateinit var service: ServiceController<VoipService>

    @Before
    fun setUp() {
        app.login()
        LoginManager.saveUserInfo("u-1001", "13800000001", "张三", null)
        // A phone has a ringtone set.
        val ringtone = Uri.parse("content://media/internal/audio/media/1")
        Settings.System.putString(app.app.contentResolver, Settings.System.RINGTONE, ringtone.toString())
        // ShadowMediaPlayer only prepares data sources it has media info for, so the ringtone is
        // registered with a 3000 ms duration and no preparation delay, letting the ringing play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.app, ringtone), ShadowMediaPlayer.MediaInfo(3000, 0))
        service = Robolectric.buildService(VoipService::class.java).create()
        // Makes bindService for VoipService hand back the binder of the controller built above, so
        // the bound and started paths share one service instance.
        shadowOf(app.app).setComponentNameAndServiceForBindService(
            ComponentName(app.app, VoipService::class.java), service.get().onBind(null))
    }

    /**
     * Each push is a PushMessage sent as Gson JSON; only the event string changes between calls,
     * and it is also built into the "m-" string.
     */
    private fun push(event: String) = JPushInterface.deliverCustomMessage(app.app, Gson().toJson(
        PushMessage("通话邀请", "车主A11111邀请你通话", 1L, event, null, PushMessageTypeEnum.NATIVE, "m-$event", "u-1001", 1001L, null)))

    /** A VOICE push opens the call screen, which rings with the room's caller. */
    private fun ringingCall(): VoipActivity {
        push("VOICE")
        var screen: Intent? = null
        // The condition keeps the next activity intent the app started; that intent must name
        // VoipActivity.
        app.waitFor(what = "call screen") { app.nextStarted()?.also { screen = it } != null }
        assertEquals(VoipActivity::class.java.name, screen!!.component?.className)
        val call = app.launch(VoipActivity::class.java, screen).get()
        assertTrue(AppRule.texts(call).containsAll(listOf("车主A11111", "接听", "挂断")))
        return call
    }

    private fun passSystemServiceCommands() {
        // Robolectric only records startService intents, so each queued one is handed to the
        // single controller in order, and the function returns once the queue is empty.
        while (true) service.withIntent(shadowOf(app.app).nextStartedService ?: return).startCommand(0, 1)
    }

    /**
     * Runs the main-looper tasks due within the next ms milliseconds, moving the clock that far.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun answeredCallEntersTheRoomCountsAndReportsItsEnd() {
        val call = ringingCall()
        shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        call.findViewById<View>(R.id.fl_callBtn).performClick()
        // Each check moves the clock 400 ms and delivers the service commands the answer produced,
        // until the room reads CONNECTED.
        app.waitFor(what = "answer") { advance(400); passSystemServiceCommands(); room.state == "CONNECTED" }
        val timer = call.findViewById<TextView>(R.id.tv_tips2)
        // "00:01" means the screen's call timer has counted one second.
        app.waitFor(what = "timer") { timer.text.toString() == "00:01" }
        advance(500)
        call.findViewById<View>(R.id.fl_speakerBtn).performClick()
        assertTrue(app.app.getSystemService(AudioManager::class.java).isSpeakerphoneOn)
        // Recorded requests are a method, a space and a path, so matching the suffix finds a
        // heartbeat report whatever the method.
        app.waitFor(what = "heartbeat") { app.store.requests.any { it.endsWith("v1/voip/heartbeat") } }
        // The "in call" notification leads back to this room's call screen.
        val inCall = shadowOf(app.app.getSystemService(NotificationManager::class.java)).getNotification(1)
        assertEquals("通话", inCall.extras.getString("android.title"))
        // Opening the handler with the notification's saved intent takes the place of tapping it;
        // the activity it starts must carry room 1001.
        app.launch(PushMsgNotificationHandlerActivity::class.java, shadowOf(inCall.contentIntent).savedIntent)
        assertEquals(1001, app.nextStarted()!!.getIntExtra(VoipActivity.EXTRA_ROOM_ID, 0))

        call.findViewById<View>(R.id.fl_callStopBtn).performClick()
        app.waitFor(what = "disconnect report") { room.state == "ENDED" }
        passSystemServiceCommands()
        // Once the stop command is delivered, the binder no longer reports a room.
        assertEquals(false, (service.get().onBind(null) as VoipService.VoipBinder).isInRoom())
        // The screen closes after a delay that 1500 ms of clock covers; the cancel test waits the
        // same amount.
        advance(1500)
        assertTrue(call.isFinishing)
    }

    @Test
    fun cancelPushClosesARingingCall() {
        val call = ringingCall()
        push("VOICE_CANCEL")
        app.idle()
        assertEquals("通话结束", call.findViewById<TextView>(R.id.tv_tips2).text.toString())
        advance(1500)
        assertTrue(call.isFinishing)
        // The room stays CALLING because cancelling through the push sends the backend no refuse
        // or disconnect report, and either of those would move it on.
        assertEquals("CALLING", room.state)
    }
}
