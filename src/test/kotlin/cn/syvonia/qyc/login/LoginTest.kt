/*
 * Exercises the login flows end to end in Robolectric. These are phone plus SMS code on the
 * current and older login screens, and WeChat authorization delivered through the opensdk message
 * channel into WXEntryActivity. They also include phone binding after a first WeChat login,
 * refusals of bad input, and a debug console opened by title taps and driven by scanned QR codes.
 * Robolectric only records started activities, so the intents the app starts are read from
 * AppRule.nextStarted and launched by the test. Which account a login reached is checked through
 * the store's sessions map, keyed by LoginManager.token.
 */
package cn.syvonia.qyc.login

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.enums.ApiModeEnum
import cn.syvonia.qyc.base.enums.LogModeEnum
import cn.syvonia.qyc.ui.activity.QrCodeActivity
import cn.syvonia.qyc.ui.activity.bindphone.BindPhoneActivity
import cn.syvonia.qyc.ui.activity.login.LoginActivity
import cn.syvonia.qyc.wxapi.WXEntryActivity
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.orhanobut.hawk.Hawk
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import unnamed.BaseUrlManager
import unnamed.LogHelper
import unnamed.LoginManager
import java.time.Duration
import cn.syvonia.qyc.ui.activity.BindPhoneActivity as OldBindPhoneActivity
import cn.syvonia.qyc.ui.activity.LoginActivity as OldLoginActivity

/** The login screens against the backend stand-in; WeChat's answer arrives as WeChat sends it. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val app = AppRule()

    private val mainActivity = "cn.syvonia.qyc.ui.activity.MainActivity"

    /**
     * Text of the most recent toast, or null when none has been shown.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Every tap idles the app afterwards, so work posted by the click runs before the next
     * assertion.
     */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        app.idle()
    }

    /**
     * Types the phone, asks for a code and waits for the sent-code toast; callers then read the
     * code itself from the store's smsCodes, keyed by phone.
     */
    private fun Activity.getCode(phone: String) {
        type(R.id.et_phone, phone)
        tap(R.id.tv_getCodeBtn)
        app.waitFor(what = "the code sent") { toast() == "验证码已发送" }
    }

    /** WeChat grants the login: its answer reaches WXEntryActivity, which hands the code on. */
    private fun answerFromWechat(code: String) {
        val bundle = Bundle()
        // Serializes a SendAuth reply with errCode 0 and the given code and state into the bundle,
        // the form the app's WeChat entry screen receives.
        SendAuth.Resp().apply { errCode = 0; this.code = code; state = "example_app_login" }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // Under Robolectric this send is only recorded as a started intent, which nextStarted
        // hands to the launch of WXEntryActivity below.
        MMessageActV2.send(app.app, MMessageActV2.Args().apply {
            targetPkgName = app.app.packageName
            this.bundle = bundle
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
        })
        app.launch(WXEntryActivity::class.java, app.nextStarted())
    }

    private fun started(): Intent {
        var next: Intent? = null
        // Polls nextStarted inside waitFor and keeps the first non-null intent it returns.
        app.waitFor(what = "a started screen") { app.nextStarted()?.also { next = it } != null }
        return next!!
    }

    /** The camera sees a QR code of [text] (after the scanner's 1 s pause between codes). */
    private fun Activity.scan(text: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val size = 240
        // Encodes text into a 240 by 240 bit matrix and paints each module black or white pixel by
        // pixel, giving the scanner a frame it can decode.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        for (x in 0 until size) for (y in 0 until size) frame.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        // The frame goes straight to the view's preview callback, so no camera is involved.
        findViewById<ZXingView>(R.id.cv_zXingView).onPreviewFrame(frame)
        app.idle()
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; returns null when
     * nothing matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun tapInDialog(text: String) {
        // Throws if no dialog is showing or no view carries the text, which fails the test at the
        // tap.
        find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()
        app.idle()
    }

    @Test
    fun phoneAndSmsCodeLogInFromTheStart() {
        val login = app.launch(LoginActivity::class.java).get()

        login.getCode("13800000001")
        val getCode = login.findViewById<TextView>(R.id.tv_getCodeBtn)
        // After a code is sent, the button shows a 60-second countdown and stays disabled.
        assertEquals("（60）重新获取", getCode.text.toString())
        assertFalse(getCode.isEnabled)
        login.type(R.id.et_code, app.store.smsCodes.getValue("13800000001"))
        login.tap(R.id.btn_logout)

        // The login screen finishing marks success; the token LoginManager saved must then map to
        // u-1001 in the backend's sessions.
        app.waitFor(what = "login") { login.isFinishing }
        assertEquals("u-1001", app.store.sessions[LoginManager.token])
        assertEquals(mainActivity, started().component?.className)
    }

    @Test
    fun loginRefusesEmptyInputUnknownPhoneAndWrongCode() {
        val login = app.launch(LoginActivity::class.java).get()
        login.tap(R.id.btn_logout)
        assertEquals("手机号和验证码不能为空", toast())
        login.tap(R.id.tv_getCodeBtn)
        assertEquals("手机号不能为空", toast())
        // Empty fields are refused on the device: the toasts appear and the store has logged no
        // request whose path contains /user/.
        assertTrue(app.store.requests.none { "/user/" in it })

        login.type(R.id.et_phone, "13911112222")
        login.tap(R.id.tv_getCodeBtn)
        // An unknown number is refused by the server and shown as a toast.
        app.waitFor(what = "the refusal") { toast() == "此手机号未开通，请联系管理员" }

        login.getCode("13800000002")
        val code = app.store.smsCodes.getValue("13800000002")
        // Picks a code sure to differ from the real one: 222222 if the sent code happens to be
        // 111111, otherwise 111111.
        login.type(R.id.et_code, if (code == "111111") "222222" else "111111")
        login.tap(R.id.btn_logout)
        app.waitFor(what = "the wrong code") { toast() == "验证码错误" }
        assertFalse(login.isFinishing)
        // A failed login leaves no token saved.
        assertNull(LoginManager.token)
    }

    @Test
    fun wechatLoginBindsThePhoneOnceThenGoesStraightOn() {
        val loginScreen = app.launch(LoginActivity::class.java)
        val login = loginScreen.get()
        login.tap(R.id.tv_wechatLoginBtn)
        answerFromWechat("wx-user-9")

        // A first WeChat login for this user has no phone bound, so the app starts
        // BindPhoneActivity, launched here with the intent the app built.
        val bindIntent = started()
        assertEquals(BindPhoneActivity::class.java.name, bindIntent.component?.className)
        val bind = app.launch(BindPhoneActivity::class.java, bindIntent).get()
        bind.getCode("13800000003")
        bind.type(R.id.et_code, app.store.smsCodes.getValue("13800000003"))
        bind.tap(R.id.btn_bind)
        app.waitFor(what = "binding") { bind.isFinishing }
        val boundToken = LoginManager.token
        assertEquals("u-1003", app.store.sessions[boundToken])
        assertEquals(mainActivity, started().component?.className)
        assertTrue("the login screen doesn't stay under the main screen", login.isFinishing)
        // Destroys the first login screen, so the second pass starts from a fresh LoginActivity.
        loginScreen.pause().stop().destroy()

        val again = app.launch(LoginActivity::class.java).get()
        again.tap(R.id.tv_wechatLoginBtn)
        answerFromWechat("wx-user-9")
        app.waitFor(what = "WeChat login") { again.isFinishing }
        // The same WeChat user logging in again skips binding and gets a new session for the bound
        // account.
        assertNotEquals(boundToken, LoginManager.token)
        assertEquals("u-1003", app.store.sessions[LoginManager.token])
        assertEquals(mainActivity, started().component?.className)
    }

    @Test
    fun bindPhoneWithoutTicketCloses() {
        // Started without a ticket extra, the bind screen shows a parameter-error toast and
        // finishes at once.
        val bind = app.launch(BindPhoneActivity::class.java).get()
        assertEquals("参数错误(ticket)", toast())
        assertTrue(bind.isFinishing)
    }

    @Test
    fun fiveQuickTitleTapsOpenTheDebugConsoleAndItsCodesWork() {
        // login returns the session token, which is later looked for in the debug dialog and on
        // the clipboard.
        val token = app.login()
        val login = app.launch(LoginActivity::class.java).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Four taps start nothing; the fifth starts the QR scanner, whose intent is launched
        // below.
        repeat(4) { login.tap(R.id.tv_title) }
        assertNull(app.nextStarted())
        login.tap(R.id.tv_title)
        // Camera permission is granted before QrCodeActivity is launched.
        shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA)
        val qr = app.launch(QrCodeActivity::class.java, started()).get()

        // This code shows a dialog listing the token; its copy button puts text containing the
        // token on the clipboard.
        qr.scan("QYC_FEATURE_CODE:COPY_INFO")
        assertTrue(AppRule.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "token：$token" in it })
        tapInDialog("复制")
        assertEquals("已复制", toast())
        val clipboard = app.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(token in clipboard.primaryClip!!.getItemAt(0).text)

        // Confirming this code stores LogModeEnum.DEBUG in Hawk under LogHelper.LOG_MODE_KEY.
        qr.scan("QYC_FEATURE_CODE:SWITCH_LOG_TO_DEBUG")
        tapInDialog("切换")
        assertEquals(LogModeEnum.DEBUG, Hawk.get<LogModeEnum>(LogHelper.LOG_MODE_KEY))

        qr.scan("QYC_FEATURE_CODE:SWITCH_API_TO_DEBUG")
        tapInDialog("切换并重启")
        // The mode is read and reset to RELEASE before the assertion, so a failure does not leave
        // the API switched for later tests.
        val mode = BaseUrlManager.getCurrentApiMode()
        BaseUrlManager.setCurrentApiMode(ApiModeEnum.RELEASE)
        assertEquals(ApiModeEnum.DEBUG, mode)
        // Switching the API also logs out and kills the process, which ShadowProcess records
        // instead of ending the test.
        assertNull(LoginManager.token)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun olderLoginScreenLogsInByPhone() {
        val login = app.launch(OldLoginActivity::class.java).get()
        login.getCode("13800000002")
        // On the older screen the login button stays disabled until a code is typed.
        assertFalse(login.findViewById<View>(R.id.btn_logout).isEnabled)
        login.type(R.id.et_code, app.store.smsCodes.getValue("13800000002"))
        assertTrue(login.findViewById<View>(R.id.btn_logout).isEnabled)
        login.tap(R.id.btn_logout)
        app.waitFor(what = "login") { login.isFinishing }
        assertEquals("u-1002", app.store.sessions[LoginManager.token])
        assertEquals(mainActivity, started().component?.className)
    }

    @Test
    fun olderWechatLoginBindsThePhone() {
        // The WeChat answer is sent without tapping the WeChat button, and it still leads to
        // OldBindPhoneActivity.
        app.launch(OldLoginActivity::class.java)
        answerFromWechat("wx-user-7")
        val bindIntent = started()
        assertEquals(OldBindPhoneActivity::class.java.name, bindIntent.component?.className)
        val bind = app.launch(OldBindPhoneActivity::class.java, bindIntent).get()
        bind.getCode("13800000001")
        bind.type(R.id.et_code, app.store.smsCodes.getValue("13800000001"))
        bind.tap(R.id.btn_bind)
        app.waitFor(what = "binding") { bind.isFinishing }
        assertEquals("u-1001", app.store.sessions[LoginManager.token])
        assertEquals(mainActivity, started().component?.className)
    }
}
