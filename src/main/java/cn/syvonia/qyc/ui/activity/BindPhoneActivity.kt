/*
 * Binds a phone number to an account identified by the ticket extra: the user requests a
 * verification code and then submits phone and code, both through BindPhonePresenter, which
 * answers through the BindPhoneContract.View callbacks. Each request shows the loading dialog, and
 * each callback dismisses it. On success the token is stored, MainActivity is started,
 * LoginSuccessEvent is posted and this screen finishes. An empty ticket ends the activity in
 * onCreate before any view or presenter exists.
 */
package cn.syvonia.qyc.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.dialog.LoadingDialog
import cn.syvonia.qyc.presenter.BindPhonePresenter
import cn.syvonia.qyc.ui.base.QycBaseActivity
import kotlinx.android.synthetic.main.activity_bind_phone.*
import org.greenrobot.eventbus.EventBus
import unnamed.Analytics
import unnamed.BindPhoneContract
import unnamed.H5Urls
import unnamed.LoginManager
import unnamed.LoginSuccessEvent
import unnamed.showToast

class BindPhoneActivity : QycBaseActivity(), BindPhoneContract.View {

    private var presenter: BindPhonePresenter? = null
    /**
     * Set only in onCreate and non-empty whenever initViews ran, which the !! in the request
     * methods relies on.
     */
    private var ticket: String? = null
    private val mLoadingDialog: LoadingDialog by lazy { LoadingDialog(this, null, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ticket = intent.getStringExtra(ticketKey)
        // Returning before setContentView leaves presenter null and the views unbound, which is
        // why onDestroy uses a null-checked call.
        if (TextUtils.isEmpty(ticket)) {
            showToast("参数错误(ticket)")
            finish()
            return
        }
        setContentView(R.layout.activity_bind_phone)
        initViews()
    }

    private fun initViews() {
        presenter = BindPhonePresenter()
        presenter!!.attachView(this)

        tv_userProtocol.setOnClickListener {
            H5Activity.start(this, H5Urls.userProtocolUrl())
        }

        // The bind button is enabled only while the input view reports its fields as valid.
        cv_loginInputView.setOnInputStatusChangeListener { inputOk ->
            btn_bind.isEnabled = inputOk
        }
        cv_loginInputView.setOnClickGetCodeListener {
            requestVerifyCode()
        }
        btn_bind.setOnClickListener { submitBind() }
    }

    private fun requestVerifyCode() {
        mLoadingDialog.show("处理中，请稍等...")
        val phone = cv_loginInputView.getPhone()
        // The answer comes back in onVerifyCodeSent or onRequestError, both of which dismiss the
        // loading dialog.
        presenter!!.sendCode(phone, ticket!!)
    }

    private fun submitBind() {
        mLoadingDialog.show("处理中，请稍等...")
        val phone = cv_loginInputView.getPhone()
        val code = cv_loginInputView.getCode()
        // The answer comes back in onBindSuccess or onBindError.
        presenter!!.bindPhone(phone, code, ticket!!)
    }

    override fun onVerifyCodeSent() {
        showToast("验证码已发送")
        mLoadingDialog.dismiss()
        // The countdown starts only after the presenter confirms the code was sent, not when the
        // button is tapped.
        cv_loginInputView.startCountdown()
    }

    override fun onRequestError(message: String) {
        mLoadingDialog.dismiss()
        showToast(message)
    }

    override fun onBindSuccess(token: String) {
        mLoadingDialog.dismiss()
        showToast("登录成功")
        // The token is saved before MainActivity starts and LoginSuccessEvent is posted, so both run
        // after it is stored.
        LoginManager.saveToken(token)
        Analytics.track(getFullClassName(), "login", "loginMode" to "微信")
        MainActivity.start(this)
        EventBus.getDefault().post(LoginSuccessEvent(token))
        finish()
    }

    override fun onBindError(message: String) {
        mLoadingDialog.dismiss()
        showToast(message)
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling back into a destroyed
        // view.
        presenter?.detachView()
        super.onDestroy()
    }

    override fun complete() {}

    override fun onError(e: Throwable?) {}

    companion object {

        private const val ticketKey = "INTENT_KEY_TICKET"

        /**
         * An empty ticket makes the started activity show a toast and finish at once.
         */
        fun start(context: Context, ticket: String) {
            val intent = Intent(context, BindPhoneActivity::class.java)
            intent.putExtra(ticketKey, ticket)
            context.startActivity(intent)
        }
    }
}
