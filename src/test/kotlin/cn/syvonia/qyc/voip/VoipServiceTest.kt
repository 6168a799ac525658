/*
 * Checks VoipService's call lifecycle through its binder. A listener registered before each test
 * records every VoipState and every remote video change, and the TRTCCloud shared instance is
 * driven to play the SDK's side. start asks VoipService.startCall to begin a call, then replays
 * each start intent the app queued onto the one ServiceController and idles, so the states have
 * settled when it returns. The tests cover a room joined and left, a second call on the same
 * binder, an empty user signature, network loss reported from another thread and an SDK error.
 */
package cn.syvonia.qyc.voip

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.os.IBinder
import cn.syvonia.qyc.AppRule
import com.tencent.trtc.TRTCCloud
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import unnamed.VoipState
import unnamed.VoipState.CONNECTED
import unnamed.VoipState.DISCONNECT
import unnamed.VoipState.ERROR
import unnamed.VoipState.NETWORK_ANOMALY
import unnamed.VoipState.WAIT_CONNECTION

@RunWith(RobolectricTestRunner::class)
class VoipServiceTest {
    @get:Rule
    val app = AppRule()

    /**
     * Lazy, so the service is created when listen() first asks for the binder, before each test
     * body runs; both values refer to the one controller.
     */
    private val service by lazy { Robolectric.buildService(VoipService::class.java).create() }
    private val binder by lazy { service.get().onBind(null) as VoipService.VoipBinder }
    private val states = mutableListOf<VoipState>()
    private val videos = mutableListOf<Pair<String, Boolean>>()

    @Before
    fun listen() {
        binder.addListener(object : VoipService.OnVoipListener {
            override fun onState(state: VoipState) {
                states += state
            }

            override fun onDuration(duration: Long) {}

            override fun onUserVideo(userId: String, available: Boolean) {
                videos += userId to available
            }
        })
    }

    private val trtc get() = TRTCCloud.sharedInstance(app.app)

    private fun start(userSig: String) {
        // The connection callbacks do nothing; the tests reach the service through binder, not
        // through this connection.
        VoipService.startCall(app.app, "u-1001", userSig, 1001, 1400000001, false, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}
            override fun onServiceDisconnected(name: ComponentName?) {}
        })
        // Robolectric does not run started services itself, so every queued start intent is
        // delivered here, in order, until none is left.
        while (true) service.withIntent(shadowOf(app.app).nextStartedService ?: break).startCommand(0, 1)
        app.idle()
    }

    @Test
    fun enteringTheRoomConnectsAndThePeerLeavingDisconnects() {
        start("sig")
        // Joining the room reports WAIT_CONNECTION and then CONNECTED, and nothing else.
        assertEquals(listOf(WAIT_CONNECTION, CONNECTED), states)
        assertEquals(true, binder.isInRoom())

        trtc.reportRemoteUserEnterRoom("c-2001")
        trtc.reportUserVideoAvailable("c-2001", true)
        trtc.reportRemoteUserLeaveRoom("c-2001", 0)
        app.idle()
        // The peer's video and its leaving reach the listener only after the main looper idles,
        // and the peer leaving ends the call with DISCONNECT.
        assertEquals(listOf("c-2001" to true), videos)
        assertEquals(listOf(WAIT_CONNECTION, CONNECTED, DISCONNECT), states)
        assertEquals(false, binder.isInRoom())
    }

    private val callbacks get() = shadowOf(app.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).networkCallbacks

    @Test
    fun aClientThatStaysBoundCanCallAgain() {
        start("sig")
        VoipService.stopCall(app.app)
        // Delivers only the stop intent that stopCall queued; no null check is needed because
        // exactly one is expected.
        service.withIntent(shadowOf(app.app).nextStartedService).startCommand(0, 1)
        listen()
        start("sig")
        // The second call, on the same controller and binder, goes through WAIT_CONNECTION and
        // CONNECTED again after the DISCONNECT.
        assertEquals(listOf(WAIT_CONNECTION, CONNECTED, DISCONNECT, WAIT_CONNECTION, CONNECTED), states)
    }

    @Test
    fun theServiceStoppedAfterAParameterErrorReleasesItsNetworkCallback() {
        // An empty user signature still leaves one network callback registered, and destroying the
        // service must unregister it.
        start("")
        assertEquals(1, callbacks.size)
        service.destroy()
        assertEquals(0, callbacks.size)
    }

    @Test
    fun missingParametersNetworkLossAndSdkErrorsAreReported() {
        start("")
        // With an empty signature, ERROR is the only state reported.
        assertEquals(listOf(ERROR), states)

        start("sig")
        val network = ShadowNetwork.newInstance(1)
        // The system calls the network callback on its own thread; the listeners hear of it on the main thread.
        val registered = callbacks
        // onLost runs twice on a background thread; right after join nothing new has been
        // recorded, because the states reach the listener on the main looper.
        Thread { registered.forEach { it.onLost(network); it.onLost(network) } }.apply { start(); join() }
        assertEquals(listOf(ERROR, WAIT_CONNECTION, CONNECTED), states)
        app.idle()
        // The two losses produce a single NETWORK_ANOMALY.
        assertEquals(listOf(ERROR, WAIT_CONNECTION, CONNECTED, NETWORK_ANOMALY), states)

        trtc.reportError(-1, "connection lost")
        app.idle()
        // An SDK error reports ERROR and takes the service out of the room.
        assertEquals(listOf(ERROR, WAIT_CONNECTION, CONNECTED, NETWORK_ANOMALY, ERROR), states)
        assertEquals(false, binder.isInRoom())
    }
}
