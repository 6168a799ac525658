/*
 * Drives MainActivity and the older HomeFragment end to end under Robolectric against the backend
 * in AppRule. It covers the login redirect, the red dot for unread pushes, dynamic shortcuts, push
 * links, home tiles and rankings, the My tab, and a logout followed by another user's login.
 * Screen launches are checked through app.nextStarted: opened reads the class name of the next
 * started intent, and drain throws away all pending ones, so a later check sees only what a tap
 * starts. tap finds a shown TextView with the given text and clicks its nearest ancestor whose
 * parent is a RecyclerView, which is the list item itself.
 */
package cn.syvonia.qyc.shell

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.base.enums.PushMessageTypeEnum
import cn.syvonia.qyc.ui.activity.ClueTopActivity
import cn.syvonia.qyc.ui.activity.CustomerMessageActivity
import cn.syvonia.qyc.ui.activity.FeedbackActivity
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.MainActivity
import cn.syvonia.qyc.ui.activity.QrCodeActivity
import cn.syvonia.qyc.ui.activity.UserInfoActivity
import cn.syvonia.qyc.ui.activity.cluemanage.ClueManageActivity
import cn.syvonia.qyc.ui.activity.dmstatistics.DmStatisticsActivity
import cn.syvonia.qyc.ui.activity.login.LoginActivity
import cn.syvonia.qyc.ui.activity.myadddm.MyAddDMActivity
import cn.syvonia.qyc.ui.fragment.HomeFragment
import cn.syvonia.qyc.util.PushHelper
import com.orhanobut.hawk.Hawk
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import unnamed.ClueCountEvent
import unnamed.ClueCountRepository
import unnamed.LoginManager
import unnamed.LogoutEvent
import unnamed.PermissionHelper
import unnamed.PushMessageDBRepository
import unnamed.TokenExpiredEvent
import java.time.Duration

/** The main screen from the app's start: its tabs, links and shortcuts, the home page and the My tab. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @get:Rule
    val app = AppRule()

    /**
     * Returns null once nextStarted has nothing left.
     */
    private fun opened(): String? = app.nextStarted()?.component?.className

    private fun drain() {
        // Loops until nextStarted returns null; the loop body does nothing.
        while (app.nextStarted() != null) Unit
    }

    /** Taps the list item that shows this text. */
    private fun tap(root: View, text: String) {
        // Fails with a NullPointerException if no shown TextView has the text, and with a cast
        // error if no RecyclerView lies above the match.
        var view: View = find(root, text)!!
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
    }

    /**
     * A depth-first search that returns the first TextView whose text matches exactly and which
     * isShown, so hidden copies in other tabs or pages are skipped.
     */
    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text && it.isShown }
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun mainShellNeedsALoginShowsUnreadPushesOnMyAndLeavesOnExpiryAndLogout() {
        // Without a session MainActivity finishes right at launch and starts LoginActivity.
        assertTrue(app.launch(MainActivity::class.java).get().isFinishing)
        assertEquals(LoginActivity::class.java.name, opened())

        app.login()
        LoginManager.saveUserInfo("u-1001", "13800000001", "张三", null)
        // An unread NATIVE push with event CLUE is saved on the io scheduler and blocked on, so it
        // is already in the database when the screen starts.
        PushMessageDBRepository.saveMessage(PushMessage("新线索", "张三留了线索", 1L, "CLUE", null, PushMessageTypeEnum.NATIVE, "m1", null, null, null))
            .subscribeOn(Schedulers.io()).blockingFirst()
        val main = app.launch(MainActivity::class.java).get()
        val dot = main.findViewById<View>(R.id.view_myItemRedDotTips)
        app.waitFor(what = "the red dot on My") { dot.visibility == View.VISIBLE }
        // Fetching the CLUE count and then posting a ClueCountEvent must clear the red dot.
        runBlocking { ClueCountRepository.fetchClueCount(arrayOf("CLUE")) }
        EventBus.getDefault().post(ClueCountEvent(1))
        app.waitFor(what = "no red dot once read") { dot.visibility == View.GONE }
        assertFalse(JPushInterface.isPushStopped(main))
        // Starting the main screen must record "agree" in Hawk under LAST_PUSH_PERMISSION_KEY.
        assertEquals("agree", Hawk.get<String>(MainActivity.LAST_PUSH_PERMISSION_KEY))
        app.waitFor(what = "the shortcuts") { ShortcutManagerCompat.getDynamicShortcuts(main).isNotEmpty() }

        // A LogoutEvent must remove the shortcuts and stop push at once; there is no idle between
        // the post and the checks.
        EventBus.getDefault().post(LogoutEvent(null))
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(main).isEmpty())
        assertTrue(JPushInterface.isPushStopped(main))

        // Earlier started intents are drained, so the LoginActivity seen next comes from the
        // token-expiry event.
        drain()
        EventBus.getDefault().post(TokenExpiredEvent())
        assertEquals(LoginActivity::class.java.name, opened())

        // The first back press must not finish the screen; the second one does.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun overlayPermissionIsAskedForFromAndroid6() {
        val activity = app.launch(Activity::class.java).get()
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to P and restored in finally, so later tests see the real level even
        // if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            // At this level the overlay permission is not granted, and openOverlaySettings must
            // start the system overlay settings screen.
            assertFalse(PermissionHelper.canDrawOverlays(activity))
            PermissionHelper.openOverlaySettings(activity)
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, app.nextStarted()?.action)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun pushLinksAndTheShortcutsOfModules6And1OpenTheirScreens() {
        app.login()
        val json = """{"title":"新线索","body":"张三留了线索","event":"CLUE","type":"NATIVE","msgId":"m1"}"""
        app.launch(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("qyc://main?type=PUSH_MSG_JUMP&params=$json")))
        assertEquals(ClueManageActivity::class.java.name, opened())

        val main = app.launch(MainActivity::class.java).get()
        app.waitFor(what = "the shortcuts") { ShortcutManagerCompat.getDynamicShortcuts(main).size == 2 }
        drain()
        // Each shortcut intent is launched as a fresh MainActivity, and the screen it starts is
        // stored under the shortcut's id.
        val screens = ShortcutManagerCompat.getDynamicShortcuts(main).associate { shortcut ->
            app.launch(MainActivity::class.java, shortcut.intent)
            shortcut.id to app.nextStarted()!!
        }
        assertEquals(QrCodeActivity::class.java.name, screens["SHORTCUT_ACTION_QR_COUPON_VERIFY"]?.component?.className)
        val addDm = screens["SHORTCUT_ACTION_ADD_DM"]!!
        assertEquals(MyAddDMActivity::class.java.name, addDm.component?.className)
        // The add-DM shortcut must also set EXTRA_SHOW_ADD_DM to true.
        assertTrue(addDm.getBooleanExtra(MyAddDMActivity.EXTRA_SHOW_ADD_DM, false))
    }

    @Test
    fun homeShowsTheServersTilesStatisticsAndRankingsAndOpensThem() {
        app.login()
        val main = app.launch(MainActivity::class.java).get()
        app.waitFor(what = "the home tiles") {
            AppRule.texts(main).containsAll(listOf("门店工具", "核销", "投放", "线索", "我的线索", "客户来电", "推广", "奖励审核"))
        }
        app.waitFor(what = "the statistics") { main.findViewById<TextView>(R.id.tv_clueTotalNum).text == "2" }
        val rankings = main.findViewById<ViewPager>(R.id.vp_topContent)
        app.waitFor(what = "the clue ranking") { AppRule.texts(rankings).containsAll(listOf("回店", "张三")) }
        // Drained so the taps below are checked only against the screens they start.
        drain()

        tap(main.findViewById(R.id.ll_moduleContainer), "客户来电")
        assertEquals(CustomerMessageActivity::class.java.name, opened())
        main.findViewById<View>(R.id.tv_moreBtn).performClick()
        assertEquals(ClueTopActivity::class.java.name, opened())
        // Page 1 of the pager holds the DM ranking. After the switch, the same more button must
        // open DmStatisticsActivity instead of ClueTopActivity.
        rankings.currentItem = 1
        app.waitFor(what = "the DM ranking") { AppRule.texts(rankings).containsAll(listOf("投放", "张三", "李四", "王五")) }
        main.findViewById<View>(R.id.tv_moreBtn).performClick()
        assertEquals(DmStatisticsActivity::class.java.name, opened())
    }

    @Test
    fun olderHomeScreenShowsTheShopAndItsAtHomeTilesOpensThemAndReloadsAfterAFailure() {
        val host = app.launch(FragmentActivity::class.java).get()
        // HomeFragment is hosted before any login, so its first load has no session and shows the
        // error container.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow()
        app.waitFor(what = "the error without a session") { host.findViewById<View>(R.id.ll_errorContainer).isShown }

        app.login()
        host.findViewById<View>(R.id.btn_refresh).performClick()
        // One second of main-looper time lets the refresh's delayed work run before waitFor starts
        // polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        app.waitFor(what = "the shop and its tiles") {
            // 意见反馈 must be absent, so items from the My tab are not taken for home tiles.
            AppRule.texts(host).let { it.containsAll(listOf("演示汽车4S店", "核销", "投放", "我的线索", "客户来电", "推广", "奖励审核")) && "意见反馈" !in it }
        }
        drain()
        tap(host.findViewById(R.id.cv_refreshRecyclerView), "客户来电")
        assertEquals(CustomerMessageActivity::class.java.name, opened())
    }

    @Test
    fun myTabShowsTheCachedThenTheFreshUserOpensMyModulesAndLogsOut() {
        app.login()
        // A cached user with an old name and phone, plus a push token on the backend account, are
        // set up before the screen starts.
        LoginManager.saveUserInfo("u-1001", "13800000009", "旧名", null)
        app.store.account("u-1001").pushToken = "hw-1"
        // The launch and the check of the cached name 旧名 run while holding app.store's monitor.
        // Any code that locks the same store waits until the check is done.
        val screen = synchronized(app.store) {
            app.launch(MainActivity::class.java).also {
                it.get().findViewById<View>(R.id.rl_myItemBtn).performClick()
                assertEquals("旧名", it.get().findViewById<TextView>(R.id.tv_name).text.toString())
            }
        }
        val main = screen.get()
        // The logout button's parent is used as the My tab's container for the text searches.
        val my = main.findViewById<View>(R.id.btn_logout).parent as View
        app.waitFor(what = "the fresh user") { AppRule.texts(my).containsAll(listOf("张三", "13800000001", "意见反馈", "使用帮助")) }
        drain()

        main.findViewById<View>(R.id.rl_userDetailContainer).performClick()
        assertEquals(UserInfoActivity::class.java.name, opened())
        tap(my, "意见反馈")
        assertEquals(FeedbackActivity::class.java.name, opened())
        tap(my, "使用帮助")
        assertEquals(H5Activity::class.java.name, opened())

        main.findViewById<View>(R.id.btn_logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        assertEquals(LoginActivity::class.java.name, opened())
        app.waitFor(what = "the logout") { !LoginManager.isLoggedIn() }
        // Logout must clear the account's push token on the backend, stop push and remove the
        // shortcuts.
        assertNull(app.store.account("u-1001").pushToken)
        assertTrue(JPushInterface.isPushStopped(main))
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(main).isEmpty())

        // 王五 logs in on this device; the main screen (singleTask) comes back with the new intent.
        val login = app.launch(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.et_phone).setText("13800000003")
        login.findViewById<View>(R.id.tv_getCodeBtn).performClick()
        app.waitFor(what = "the code") { "13800000003" in app.store.smsCodes }
        login.findViewById<EditText>(R.id.et_code).setText(app.store.smsCodes.getValue("13800000003"))
        // On LoginActivity, the view with id btn_logout is the one clicked to submit the phone and
        // code.
        login.findViewById<View>(R.id.btn_logout).performClick()
        app.waitFor(what = "the login") { login.isFinishing }
        // The intent the login started is handed to the same MainActivity controller, which is
        // then resumed. The views main and my found earlier are reused for the checks below.
        screen.newIntent(app.nextStarted()).resume()
        app.waitFor(what = "the new user") { AppRule.texts(my).containsAll(listOf("王五", "13800000003")) && "意见反馈" !in AppRule.texts(my) }
        app.waitFor(what = "his home groups") { AppRule.texts(main).let { "门店工具" in it && "我的线索" !in it } }
        // The alias must now be the new user's, u1003, and push must run again.
        assertEquals("u1003", PushHelper.currentAlias)
        assertFalse(JPushInterface.isPushStopped(main))
    }
}
