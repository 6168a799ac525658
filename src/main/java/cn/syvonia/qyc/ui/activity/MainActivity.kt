/*
 * Hosts the two-tab main screen for a logged-in user, and sends anyone else to the login screen
 * before any view is set. Both the first launch and later intents go through handleIntent. It
 * either opens the screen for a SHORTCUT_ action, or reads the deep-link type and routes a push
 * message parsed from the URI. EventBus handlers keep the My-tab red dot in line with unread
 * counts and react to token expiry and logout. The notification and overlay permission checks
 * store their last result in Hawk, so a sampling event is sent only when that result changes.
 */
package cn.syvonia.qyc.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import cn.syvonia.component.common.widget.DrawableTextView
import cn.syvonia.qyc.AppApplication
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import cn.syvonia.qyc.base.ui.base.QycBaseFragment
import cn.syvonia.qyc.ui.activity.login.LoginActivity
import cn.syvonia.qyc.ui.activity.myadddm.MyAddDMActivity
import cn.syvonia.qyc.ui.fragment.home.HomeFragment
import cn.syvonia.qyc.ui.fragment.my.MyFragment
import cn.syvonia.qyc.util.PushHelper
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppRuntimeHelper
import unnamed.ClueCountEvent
import unnamed.ConfirmDialogBuilder
import unnamed.LogHelper
import unnamed.LoginManager
import unnamed.LogoutEvent
import unnamed.PermissionHelper
import unnamed.PushMessageDBRepository
import unnamed.PushNotificationRouter
import unnamed.ReceivePushMsgEvent
import unnamed.RomUtils
import unnamed.RxSchedulers
import unnamed.SamplingHelper
import unnamed.ShortcutHelper
import unnamed.TabPagerAdapter
import unnamed.ToastUtils
import unnamed.TokenExpiredEvent
import unnamed.VoipRepository

class MainActivity : QycBaseActivity() {
    /**
     * Lazy, so the pager adapter, offscreenPageLimit and onBackPressed all share the same two
     * instances; index 0 is the home tab and 1 the my tab, matching the indices passed to
     * onTabClick.
     */
    private val fragments: List<QycBaseFragment> by lazy {
        listOf(
            HomeFragment.create(),
            MyFragment.newInstance()
        )
    }

    companion object {
        private val TAG = MainActivity::class.java.simpleName

        /**
         * Each key stores the last reported "agree" or "reject" string for its permission,
         * compared against the current result on every check.
         */
        const val LAST_PUSH_PERMISSION_KEY = "ls_key_last_permission_push"
        const val LAST_DRAW_OVERLAYS_PERMISSION_KEY =
            "ls_key_last_permission_draw_overlays"
        const val WINDOW_TAG = "window"

        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning before setContentView means vp_content and include_bottomBar are never touched
        // for a logged-out user.
        if (!LoginManager.isLoggedIn()) {
            LoginActivity.start(this)
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        initViewPager()
        val userId = LoginManager.uid
        if (userId != null) {
            PushHelper.initUserPush(AppApplication.instance, userId)
        }
        // A launch without a data URI, shortcut launches included, reports scene "1"; deep links
        // report "2" or "3" from handleUriType instead.
        if (intent?.data == null) {
            reportWindowOpen("1")
        }
        handleIntent(intent)
        AppRuntimeHelper.onMainCreate(this)
        checkPushPermission()
        checkVoipReferenceNum()
    }

    /**
     * Android 10 及以上，或需检查自启动权限但未获授权时，
     * 若存在 voip 引用，则提示用户去开启相应权限
     */
    private fun checkVoipReferenceNum() {
        // These are read once, before the coroutine starts. For example, on Android 9 with
        // auto-start allowed or not required, the condition below is false and the repository is
        // never queried.
        val needsAutoStartCheck = RomUtils.needsAutoStartCheck()
        val isAutoStart = PermissionHelper.isAutoStartAllowed(this)
        val isAndroid10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        if (isAndroid10 || (needsAutoStartCheck && !isAutoStart)) {
            // Runs in lifecycleScope, so it is cancelled with the activity; any exception from the
            // query is only logged.
            lifecycleScope.launch {
                try {
                    val num = VoipRepository.getReferenceNum()
                    Log.i(TAG, "voipReferenceNum：$num")
                    // With num 0 nothing is shown, even on Android 10; both prompts can appear
                    // together when both conditions hold.
                    if (num > 0) {
                        if (isAndroid10) {
                            checkDrawOverlaysPermission()
                        }
                        if (needsAutoStartCheck && !isAutoStart) {
                            PermissionHelper.showActivityPermissionDialog(this@MainActivity, "后台弹出界面、锁屏显示")
                        }
                    }
                } catch (e: Exception) {
                    Log.i(TAG, "getReferenceNum() err：${e.message}")
                }
            }
        }
    }

    /**
     * Starts at 0, so the first back press always exceeds the 2000 ms window and shows the toast.
     */
    private var lastBackPressTime = 0L

    override fun onBackPressed() {
        // If any fragment reports isStatusBarEnabled, the press is consumed with neither the toast
        // nor the exit.
        var isEnableStatusBar = false
        for (fragment in fragments) {
            if (fragment.isStatusBarEnabled()) {
                isEnableStatusBar = true
            }
        }
        if (isEnableStatusBar) {
            return
        }

        // Double press to exit: presses at t=10000 and t=11500 exit the app, while a second press
        // at t=12500 shows the toast again and resets the timer.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast(this, "再按一次退出APP")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            SamplingHelper.reportSamplingWithParams(WINDOW_TAG, "close")
            finish()
            AppApplication.instance.finishAllActivities()
            AppRuntimeHelper.onAppExit()
        }
    }

    /**
     * A reused activity routes the new intent the same way; scene "1" is not reported here, but
     * deep links still report through handleUriType.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenExpiredEvent(event: TokenExpiredEvent) {
        ToastUtils.showToast(this, "账号被登出，请重试登录")
        // Opens login without finishing this activity.
        LoginActivity.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadMessageEvent(event: ClueCountEvent) {
        refreshMyTabRedDot()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePushMsgEvent(event: ReceivePushMsgEvent) {
        val pushMessage = event.pushMsg
        val pushEvent = pushMessage.event
        // These are the same three event types that refreshMyTabRedDot counts, so other push
        // events leave the dot alone.
        if (
            "CLUE" == pushEvent
            || "SENT_REWARD" == pushEvent
            || "STAFF_CLUE" == pushEvent
        ) {
            refreshMyTabRedDot()
        }
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        val action = intent.action
        // Shortcut actions take priority over any data URI. An unrecognised SHORTCUT_ action is
        // still reported but opens nothing.
        if (!action.isNullOrBlank() && action.startsWith("SHORTCUT_")) {
            SamplingHelper.reportSamplingWithParams(pageName, "shortcut_enter", "action" to action)
            when (action) {
                "SHORTCUT_ACTION_ADD_DM" -> {
                    MyAddDMActivity.launch(this, true)
                }
                "SHORTCUT_ACTION_QR_COUPON_VERIFY" -> {
                    QrCodeActivity.start(this)
                }
            }
            return
        }

        val data = intent.data ?: return
        handleUriType(data)
    }

    private fun handleUriType(data: Uri) {
        val type = data.getQueryParameter("type")
        // Any other type, or a missing one, is ignored and nothing is reported.
        when (type) {
            "PUSH_MSG_JUMP" -> {
                reportWindowOpen("2")
                handlePushJump(data)
            }
            "SMS" -> {
                reportWindowOpen("3")
                handlePushJump(data)
            }
        }
    }

    /**
     * Pulls the JSON after "params=" out of the raw URI string. For
     * "x?type=SMS&params={"a":1}&b=2", startIndex lands on '{', the substring is {"a":1}&b=2, and
     * cutting at the first '}' gives {"a":1}. Any parse exception is swallowed, leaving
     * pushMessage null, so nothing is routed.
     */
    private fun handlePushJump(data: Uri) {
        var pushMessage: PushMessage? = null
        try {
            val uri = data.toString()
            val flag = "params={"
            if (uri.contains(flag)) {
                // 从 "{" 开始截取到第一个 "}"（含）
                val startIndex = uri.indexOf(flag) + flag.length - 1
                val paramsStr = uri.substring(startIndex)
                val pushMsgJsonStr = paramsStr.substring(0, paramsStr.indexOfFirst { it == '}' } + 1)
                LogHelper.i("qyc_push", "handleJump() pushMsgJsonStr：" + pushMsgJsonStr)
                pushMessage = Gson().fromJson(pushMsgJsonStr, PushMessage::class.java)
            }
        } catch (e: Exception) {
        }

        if (pushMessage != null) {
            PushNotificationRouter.route(this, pushMessage)
        }
    }

    private fun initViewPager() {
        // With swiping off, pages change only through onTabClick; the offscreen limit equal to the
        // fragment count keeps both pages alive.
        vp_content.setScrollEnabled(false)

        vp_content.offscreenPageLimit = fragments.size
        vp_content.adapter = TabPagerAdapter(
            supportFragmentManager, resources.getStringArray(R.array.home_bottom_tabs), fragments
        )

        include_bottomBar.findViewById<RelativeLayout>(R.id.rl_homeItemBtn).setOnClickListener {
            SamplingHelper.reportSamplingWithParams(pageName, "click_tab_marketing")
            onTabClick(0)
        }
        include_bottomBar.findViewById<RelativeLayout>(R.id.rl_myItemBtn).setOnClickListener {
            SamplingHelper.reportSamplingWithParams(pageName, "click_tab_my")
            onTabClick(1)
        }
        // Sets the dot's initial state; later updates come from the EventBus handlers.
        refreshMyTabRedDot()
    }

    private fun reportWindowOpen(scene: String) {
        SamplingHelper.reportSamplingWithParams(WINDOW_TAG, "open", "scene" to scene)
    }

    private fun refreshMyTabRedDot() {
        // The count is queried off the main thread and applied on it, bound to the activity
        // lifecycle. Errors are ignored, so the dot keeps its previous visibility.
        PushMessageDBRepository.queryUnreadCount("SENT_REWARD", "CLUE", "STAFF_CLUE")
            .compose(RxSchedulers.ioToMain())
            .compose(bindToLifecycle())
            .subscribeBy(onError = { }) { count ->
            include_bottomBar.findViewById<View>(R.id.view_myItemRedDotTips).visibility = if (count > 0) {
                // 显示红点
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun onTabClick(index: Int) {
        // Disables the selected tab's button and label, which marks it as current and blocks a
        // repeat click. For index 1, the home views are enabled and the my views disabled.
        include_bottomBar.findViewById<RelativeLayout>(R.id.rl_homeItemBtn).isEnabled = index != 0
        include_bottomBar.findViewById<DrawableTextView>(R.id.tv_homeItem).isEnabled = index != 0
        include_bottomBar.findViewById<RelativeLayout>(R.id.rl_myItemBtn).isEnabled = index != 1
        include_bottomBar.findViewById<DrawableTextView>(R.id.tv_myItem).isEnabled = index != 1
        vp_content.setCurrentItem(index, false)
    }

    private fun checkDrawOverlaysPermission() {
        // The result reflects the permission state at call time, not the user's choice in the
        // dialog. This dialog cannot be cancelled by back press or by touching outside.
        val result = if (!PermissionHelper.canDrawOverlays(this)) {
            ConfirmDialogBuilder.Builder(this).setCancelable(false).setCanceledOnTouchOutside(false)
                .setMessage("当前APP在后台收到音视频通话邀请时，无法主动弹出通话界面，请去开启\"显示在其他应用上面\"权限吧")
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                .setPositiveButton("去开启", DialogInterface.OnClickListener { dialog, _ ->
                    PermissionHelper.openOverlaySettings(this)
                    dialog.dismiss()
                }).create().show()
            "reject"
        } else {
            "agree"
        }

        // Hawk returns null for a missing key, so the first check always reports; later checks
        // report only when the result flips between agree and reject.
        if (Hawk.get<String>(LAST_DRAW_OVERLAYS_PERMISSION_KEY) != result) {
            SamplingHelper.reportSamplingWithParams(pageName, "apply_permission",
                "permission" to "draw_overlays",
                "result" to result
            )
            Hawk.put(LAST_DRAW_OVERLAYS_PERMISSION_KEY, result)
        }
    }

    private fun checkPushPermission() {
        // Same flow as the overlay check: show the dialog when disabled, then report only on a
        // changed result.
        val result = if (!PermissionHelper.isNotificationEnabled(this)) {
            ConfirmDialogBuilder.Builder(this)
                .setMessage("当前无法显示推送消息，为了能便捷的提醒您，请去开启吧")
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                .setPositiveButton("去开启", DialogInterface.OnClickListener { dialog, _ ->
                PermissionHelper.openNotificationSettings(this)
                dialog.dismiss()
            }).create().show()
            "reject"
        } else {
            "agree"
        }
        if (Hawk.get<String>(LAST_PUSH_PERMISSION_KEY) != result) {
            SamplingHelper.reportSamplingWithParams(pageName, "apply_permission",
                "permission" to "push",
                "result" to result
            )
            Hawk.put(LAST_PUSH_PERMISSION_KEY, result)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        // Clears app shortcuts and stops push on logout; navigation is not done here.
        ShortcutHelper.setShortcuts(emptyList())
        PushHelper.stopPush(AppApplication.instance)
    }
}
