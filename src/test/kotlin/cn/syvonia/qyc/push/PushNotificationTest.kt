/*
 * Tests the push path from delivery to storage, announcement, system notification and the tap
 * handler. Deliveries go through JPushInterface. notify() instead saves a message and records it
 * directly, then returns the content intent of the sole notification; that intent is fed to
 * PushMsgNotificationHandlerActivity. The test object registers on EventBus before each test and
 * unregisters after it to collect clue counts. unreadClues() reads the unread CLUE count from the
 * database on an io thread.
 */
package cn.syvonia.qyc.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.db.AppDatabase
import com.google.gson.Gson
import unnamed.ReceivePushMsgEvent
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.base.enums.PushMessageTypeEnum
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.PushMsgNotificationHandlerActivity
import cn.syvonia.qyc.ui.activity.cluemanage.ClueManageActivity
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ClueCountEvent
import unnamed.LoginManager
import unnamed.PushInitializer
import unnamed.PushMessageDBRepository
import unnamed.PushRecorder

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    @get:Rule
    val app = AppRule()

    /**
     * This holds the count of each ClueCountEvent received during the test, in arrival order.
     */
    private val clueCounts = mutableListOf<Int>()

    @Subscribe
    fun onClueCount(event: ClueCountEvent) {
        clueCounts += event.count
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /**
     * The getter reads the notification manager's shadow afresh on each use.
     */
    private val notifications get() = shadowOf(app.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Every push built here is a CLUE message with msgId m1 and no receiver uid; only the type and
     * URL vary.
     */
    private fun push(type: PushMessageTypeEnum, url: String? = null) =
        PushMessage("新线索", "张三留了线索", 1L, "CLUE", null, type, "m1", null, null, url)

    /**
     * The query runs on the io scheduler, and blockingFirst waits for its first value.
     */
    private fun unreadClues() = PushMessageDBRepository.queryUnreadCount("CLUE").subscribeOn(Schedulers.io()).blockingFirst()

    /** A stored push shown as the receiver shows it; returns the intent its tap sends. */
    private fun notify(pm: PushMessage): Intent {
        // The message must be in the database first, so the tap can later mark it read.
        PushMessageDBRepository.saveMessage(pm).subscribeOn(Schedulers.io()).blockingFirst()
        PushRecorder.instance.recordMessage(pm)
        val shown = notifications.allNotifications.single()
        assertEquals(PushInitializer.PUSH_CHANNEL_ID, shown.channelId)
        assertEquals("新线索", shown.extras.getString("android.title"))
        // The shadow exposes the intent wrapped in the notification's PendingIntent.
        return shadowOf(shown.contentIntent).savedIntent
    }

    @Test
    fun aDeliveredPushIsStoredAndOnlyItsUserIsToldAndShownWhileMalformedOnesAreDropped() {
        app.login()
        LoginManager.saveUserInfo("u-1001", "13800000001", "张三", null)
        JPushInterface.resumePush(app.app)
        val announced = mutableListOf<PushMessage>()
        val listener = object {
            @Subscribe
            fun on(event: ReceivePushMsgEvent) { announced += event.pushMsg }
        }
        EventBus.getDefault().register(listener)
        // There are three payloads: malformed JSON, a message for uid u-2002, and one for the
        // logged-in user.
        for (json in listOf("{not json", Gson().toJson(push(PushMessageTypeEnum.NATIVE).copy(msgId = "m9", receiveUid = "u-2002")),
                Gson().toJson(push(PushMessageTypeEnum.NATIVE)))) {
            // Each payload is accepted at delivery; the filtering happens after it.
            assertTrue(JPushInterface.deliverCustomMessage(app.app, json))
        }
        app.waitFor(what = "the announcement") { announced.isNotEmpty() }
        EventBus.getDefault().unregister(listener)

        // Only the logged-in user's push is announced and shown. The other user's push is still
        // stored, as checked below, and the malformed one is dropped.
        assertEquals(listOf("m1"), announced.map { it.msgId })
        assertEquals(1, unreadClues())
        assertEquals(listOf("新线索"), notifications.allNotifications.map { it.extras.getString("android.title") })
        // The DAO lookup is wrapped in an Observable only so it runs on the io scheduler.
        val stored = io.reactivex.Observable.fromCallable { AppDatabase.instance.pushMessageDao().findByReceiveUidAndMsgId("u-2002", "m9") != null }
        assertTrue(stored.subscribeOn(Schedulers.io()).blockingFirst())
    }

    @Test
    fun tapMarksThePushReadAndOpensItsScreen() {
        app.login()
        LoginManager.saveUserInfo("u-1001", "13800000001", "张三", null)
        val tap = notify(push(PushMessageTypeEnum.NATIVE))
        // Showing the notification leaves the message unread.
        assertEquals(1, unreadClues())

        // The handler forwards the tap and finishes itself.
        val handler = app.launch(PushMsgNotificationHandlerActivity::class.java, tap).get()
        assertTrue(handler.isFinishing)
        assertEquals(ClueManageActivity::class.java.name, app.nextStarted()?.component?.className)
        // Marking the message read posts exactly one ClueCountEvent with count 1, and the
        // database's unread count then drops to 0.
        app.waitFor(what = "read mark") { clueCounts == listOf(1) }
        assertEquals(0, unreadClues())
    }

    @Test
    fun tapOpensAnH5PushsPageAndNothingForANothingPushOrWhenLoggedOut() {
        app.login()
        LoginManager.saveUserInfo("u-1001", "13800000001", "张三", null)
        // The tap on an H5 push opens H5Activity with the push's URL.
        app.launch(PushMsgNotificationHandlerActivity::class.java, notify(push(PushMessageTypeEnum.H5, "https://h5.app.example/clue")))
        val opened = app.nextStarted()!!
        assertEquals(H5Activity::class.java.name, opened.component?.className)
        assertEquals("https://h5.app.example/clue", opened.getStringExtra(H5Activity.KEY_URL))

        // A NOTHING push's tap starts no activity.
        app.launch(PushMsgNotificationHandlerActivity::class.java, notify(push(PushMessageTypeEnum.NOTHING)))
        assertNull(app.nextStarted())

        // Once the login data is cleared, even an H5 push's tap starts nothing.
        LoginManager.clear()
        app.launch(PushMsgNotificationHandlerActivity::class.java, notify(push(PushMessageTypeEnum.H5, "https://h5.app.example/clue")))
        assertNull(app.nextStarted())
    }
}
