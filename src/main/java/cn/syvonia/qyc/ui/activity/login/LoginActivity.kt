/*
 * Runs the login screen. It supports phone login through the view model, WeChat authorization
 * through the WeChat SDK, a hidden QR-code entry opened by rapid taps on the title, and a
 * double-back-press exit. Phone login reports a token through onTokenReceived into onLoginSuccess.
 * WeChat login sends an auth request, receives the code as a WechatLoginEvent over EventBus,
 * passes it to viewModel.loginWithCode, and gets the result through onLoginReceived in
 * wechatLoginSuccess. That result leads to onLoginSuccess or to BindPhoneActivity. A
 * LoginSuccessEvent from either screen finishes this one. The view model callbacks are assigned in
 * initViews, before any button can trigger a login.
 */
package cn.syvonia.qyc.ui.activity.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.syvonia.component.common.widget.DrawableTextView
import cn.syvonia.component.common.widget.SelectorButton
import cn.syvonia.qyc.AppApplication
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.MainActivity
import cn.syvonia.qyc.ui.activity.QrCodeActivity
import cn.syvonia.qyc.ui.activity.bindphone.BindPhoneActivity
import cn.syvonia.qyc.ui.view.LoginInputView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppUtils
import unnamed.EventBusHelper
import unnamed.H5Urls
import unnamed.KeyboardUtils
import unnamed.LoadingDialog
import unnamed.LoginBinding
import unnamed.LoginManager
import unnamed.LoginSuccessEvent
import unnamed.LoginViewModel
import unnamed.SamplingHelper
import unnamed.ToastUtils
import unnamed.WechatLoginEvent

class LoginActivity : QycMvvmBaseActivity<LoginViewModel, LoginBinding>(LoginViewModel::class) {

    companion object {
        /**
         * Maximum gap in milliseconds between title taps for them to count as one streak.
         */
        const val TITLE_TAP_INTERVAL = 600L

        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java).apply {
                // Together these flags start a new task and clear every activity already in it, so
                // this screen becomes the only one, and a non-activity context can also start it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private var lastTitleTapTime = 0L
    private var titleTapCount = 0
    private var lastBackPressTime = 0L

    /**
     * The token is saved before MainActivity starts and LoginSuccessEvent is posted. Then this screen
     * finishes.
     */
    private fun onLoginSuccess(token: String, isWechatLogin: Boolean) {
        ToastUtils.showToast(this, "登录成功")
        LoginManager.instance.saveToken(token)
        val type = if (isWechatLogin) "微信" else "手机号"
        SamplingHelper.reportSamplingWithParams(pageName, "login", "loginMode" to type)
        MainActivity.start(this)
        EventBus.getDefault().post(LoginSuccessEvent(token))
        finish()
    }

    /**
     * Created on first use by the WeChat button. The app id is registered with the SDK before any
     * request is sent; the true argument asks the SDK to check the app signature.
     */
    private val wxApi: IWXAPI by lazy {
        val appId = "YOUR_WECHAT_APP_ID"
        WXAPIFactory.createWXAPI(AppApplication.instance, appId, true).apply {
            registerApp(appId)
        }
    }

    /**
     * The first tap always resets the count, because lastTitleTapTime starts at 0 and the gap is
     * large. Each later tap within 600 ms adds one, so the fifth quick tap reaches 4 and opens
     * QrCodeActivity. uptimeMillis is not affected by wall-clock changes.
     */
    private fun handleTitleTap() {
        val now = SystemClock.uptimeMillis()
        val interval = now - lastTitleTapTime
        lastTitleTapTime = now

        if (interval < TITLE_TAP_INTERVAL) {
            titleTapCount += 1
            if (titleTapCount == 4) {
                titleTapCount = 0
                QrCodeActivity.start(this)
            }
        } else {
            titleTapCount = 0
        }
    }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this, null, false)
    }

    private fun login() {
        // 收起键盘
        KeyboardUtils.hideKeyboard(this)
        // 调用登录接口
        viewModel.login()
    }

    private fun requestWechatLogin() {
        val req = SendAuth.Req().apply {
            // The state value is sent with the request and returned by WeChat in its response.
            scope = "snsapi_userinfo"
            state = "example_app_login"
        }
        // No result returns here; the auth code arrives later through onWechatLoginEvent.
        wxApi.sendReq(req)
    }

    /**
     * "DONE" needs a non-blank token. "NOT_BIND_MOBILE_PHONE_NO_YET" needs ticket, which is
     * passed to BindPhoneActivity. Any other status is only shown in a toast.
     */
    private fun wechatLoginSuccess(status: String, ticket: String?, token: String?) {
        when (status) {
            "DONE" -> {
                ToastUtils.showToast(this, "登录成功")
                if (token.isNullOrBlank()) {
                    ToastUtils.showToast(this, "token is null")
                    return
                }
                onLoginSuccess(token, true)
            }

            "NOT_BIND_MOBILE_PHONE_NO_YET" -> {
                if (ticket.isNullOrBlank()) {
                    ToastUtils.showToast(this, "ticket is null")
                    return
                }
                BindPhoneActivity.start(this, ticket)
            }

            else -> {
                ToastUtils.showToast(this, "未知($status)")
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // 设置版本号
        findViewById<TextView>(R.id.tv_version).text = "v${AppUtils.getVersionName(this)}"
        // 用户协议点击
        findViewById<TextView>(R.id.tv_userProtocol).setOnClickListener {
            H5Activity.start(this, H5Urls.userProtocolUrl())
        }
        // 登录按钮点击
        findViewById<SelectorButton>(R.id.btn_logout).setOnClickListener { login() }
        findViewById<DrawableTextView>(R.id.tv_wechatLoginBtn).setOnClickListener { requestWechatLogin() }
        findViewById<TextView>(R.id.tv_title).setOnClickListener { handleTitleTap() }

        // Assigned before the binding is set, so the view model has every callback before the user
        // can act.
        viewModel.onTokenReceived = { token ->
            onLoginSuccess(token, false)
        }

        viewModel.onLoginReceived = ::wechatLoginSuccess

        // Bound to the LoginInputView instance found now, so the view model starts the countdown
        // on that view.
        viewModel.onCountdownStart = findViewById<LoginInputView>(R.id.cv_loginInputView)::startCountdown

        mBinding.viewModel = viewModel
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets the two @Subscribe methods below receive events.
        EventBusHelper.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatLoginEvent(event: WechatLoginEvent) {
        // Receives the WeChat auth code on the main thread. The result comes back through
        // onLoginReceived into wechatLoginSuccess.
        viewModel.loginWithCode(event.code)
    }

    /** A login finished on this screen or on the phone binding it opened: the main screen follows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenEvent(event: LoginSuccessEvent) {
        finish()
    }

    override fun observeMessages() {
        super.observeMessages()
        viewModel.loadingState.observe(this, Observer {
            if (it.isShow) {
                // A null content falls back to a default "processing" message.
                loadingDialog.show(it.content ?: "处理中，请稍等...")
            } else {
                loadingDialog.hide()
            }
        })
    }

    override fun onBackPressed() {
        // 2秒内连续按两次返回键才退出
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast(this, "再按一次退出APP")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            finish()
            Process.killProcess(Process.myPid())
        }
    }

}
