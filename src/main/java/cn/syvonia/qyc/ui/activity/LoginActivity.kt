/*
 * Runs the login screen, which accepts either a phone number with a verification code or WeChat
 * authorization. User actions wired in initViews show the loading dialog and call the presenter,
 * and the presenter answers through the LoginContract.View callbacks. The WeChat path has two
 * stages: startWechatLogin sends an auth request through the WeChat SDK, and the resulting code
 * comes back later as a WechatLoginEvent on the EventBus. Both paths end in onLoginSuccess, which
 * stores the token, opens the main screen and finishes this activity.
 */
package cn.syvonia.qyc.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import cn.syvonia.qyc.AppApplication
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.dialog.LoadingDialog
import cn.syvonia.qyc.presenter.LoginPresenter
import cn.syvonia.qyc.ui.base.QycBaseActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.H5Urls
import unnamed.LoginContract
import unnamed.LoginPageManager
import unnamed.LoginSuccessEvent
import unnamed.Analytics
import unnamed.LoginManager
import unnamed.WechatLoginEvent
import unnamed.showToast

/**
 * usage: 登录页
 */
class LoginActivity : QycBaseActivity(), LoginContract.View {
    /**
     * Built on first use and registered with the same app id it was created with; only
     * startWechatLogin uses it.
     */
    private val wxApi: IWXAPI by lazy {
        val api = WXAPIFactory.createWXAPI(AppApplication.instance, "YOUR_WECHAT_APP_ID", true)
        api.registerApp("YOUR_WECHAT_APP_ID")
        api
    }
    private val presenter: LoginPresenter by lazy { LoginPresenter() }
    /**
     * One dialog is shared by the code, phone-login and WeChat requests, so each presenter
     * callback for them dismisses it.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this, null, false) }

    /**
     * Returning true is needed for onWechatLoginEvent to receive the code posted after WeChat
     * authorization.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        initViews()

        LoginPageManager.attach(this)
    }

    private fun initViews() {
        // Attached before any listener can fire so presenter callbacks have a view; onDestroy
        // detaches it.
        presenter.attachView(this)

        tv_userProtocol.setOnClickListener {
            H5Activity.start(this, H5Urls.userProtocolUrl())
        }

        // The login button is enabled only while the input view reports its input as complete.
        cv_loginInputView.setOnInputStatusChangeListener {
            btn_logout.isEnabled = it
        }

        cv_loginInputView.setOnClickGetCodeListener {
            sendVerifyCode()
        }

        btn_logout.setOnClickListener {
            submitLogin()
        }

        tv_wechatLoginBtn.setOnClickListener {
            startWechatLogin()
        }
    }

    private fun sendVerifyCode() {
        loadingDialog.show("处理中，请稍等...")
        presenter.getCode(cv_loginInputView.getPhone())
    }

    private fun submitLogin() {
        loadingDialog.show("登录中，请稍等...")
        presenter.login(cv_loginInputView.getPhone(), cv_loginInputView.getCode())
    }

    /**
     * No loading dialog is shown here; it appears only when the authorization code arrives in
     * onWechatLoginEvent.
     */
    private fun startWechatLogin() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "cn_syvonia_qyc_login"
        wxApi.sendReq(req)
    }

    /**
     * Delivered on the main thread because the handler shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatLoginEvent(event: WechatLoginEvent) {
        loadingDialog.show("登录中，请稍等...")
        presenter.wechatLogin(event.code)
    }

    /**
     * The token is saved before MainActivity starts and before LoginSuccessEvent is posted, so
     * both can rely on it being stored.
     */
    private fun onLoginSuccess(token: String, isWechat: Boolean) {
        showToast("登录成功")
        LoginManager.saveToken(token)
        Analytics.track(getFullClassName(), "login", "loginMode" to (if (isWechat) "微信" else "手机号"))
        MainActivity.start(this)
        EventBus.getDefault().post(LoginSuccessEvent(token))
        finish()
    }

    /**
     * For "DONE" a non-empty token is required; for "NOT_BIND_MOBILE_PHONE_NO_YET" a non-empty
     * ticket is passed on to BindPhoneActivity. Any other status is shown in a toast. An empty
     * token or ticket ends the call after a toast.
     */
    override fun onWechatLoginResult(status: String, ticket: String?, token: String?) {
        when (status) {
            "DONE" -> // 登录成功
            {
                showToast("登录成功")
                if (TextUtils.isEmpty(token)) {
                    showToast("token is null")
                    loadingDialog.dismiss()
                    return
                }
                onLoginSuccess(token!!, true)
                loadingDialog.dismiss()
            }

            "NOT_BIND_MOBILE_PHONE_NO_YET" -> // 尚未绑定手机号码
            {
                if (TextUtils.isEmpty(ticket)) {
                    showToast("ticket is null")
                    loadingDialog.dismiss()
                    return
                }
                BindPhoneActivity.start(this, ticket!!)
                loadingDialog.dismiss()
            }

            else -> {
                showToast("未知($status)")
                loadingDialog.dismiss()
            }
        }
    }

    override fun onWechatLoginFailed(msg: String) {
        loadingDialog.dismiss()
        showToast(msg)
    }

    override fun onVerifyCodeSent() {
        showToast("验证码已发送")
        loadingDialog.dismiss()

        // 倒计时
        cv_loginInputView.startCountdown()
    }

    override fun onVerifyCodeFailed(msg: String) {
        loadingDialog.dismiss()
        // If the message contains one specific text, a fixed long toast is shown in its place; any
        // other message is shown as received.
        showToast(if (msg.contains("账号不存在")) "此手机号未开通，请联系管理员" else msg, Toast.LENGTH_LONG)
    }


    override fun onPhoneLoginSuccess(token: String) {
        onLoginSuccess(token, false)
        loadingDialog.dismiss()
    }

    override fun onPhoneLoginFailed(msg: String) {
        loadingDialog.dismiss()
        showToast(msg)
    }

    /**
     * Leaving the login screen exits the whole app and resets LoginPageManager before the default
     * back handling runs.
     */
    override fun onBackPressed() {
        Analytics.track("window", "close")
        AppApplication.instance.exitApp()
        LoginPageManager.reset()
        super.onBackPressed()
    }

    override fun complete() {
    }

    override fun onError(e: Throwable?) {
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        /**
         * 启动登录页，并清空原有的任务栈
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // NEW_TASK allows callers that are not activities to start the screen, and CLEAR_TASK
            // drops the existing back stack so this activity is alone in its task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
