/*
 * Binds a phone number to the account named by a ticket passed in the launching Intent, then logs
 * the user in. The ticket goes from start() through the Intent extra into mTicket, and
 * getViewModelArgs hands it to BindPhoneViewModel. The view model drives the loading dialog
 * through loadingState and starts the input view's countdown through onCountdownStart. It reports
 * success through tokenCallback, whose handler stores the token, tracks the login, opens the main
 * page, posts a login event and closes this page.
 */
package cn.syvonia.qyc.ui.activity.bindphone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import unnamed.Analytics
import unnamed.H5Urls
import unnamed.KeyboardUtils
import unnamed.ToastUtils
import unnamed.LoadingDialog
import cn.syvonia.component.common.widget.SelectorButton
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.LoadingStateChange
import unnamed.LoginSuccessEvent
import unnamed.LoginManager
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import unnamed.BindPhoneBinding
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.MainActivity
import cn.syvonia.qyc.ui.view.LoginInputView
import unnamed.BindPhoneViewModel
import org.greenrobot.eventbus.EventBus

/**
 * 手机号绑定页
 */
class BindPhoneActivity : QycMvvmBaseActivity<BindPhoneViewModel, BindPhoneBinding>
    (BindPhoneViewModel::class) {

    companion object {
        /**
         * Extra key written by start() and read in onCreate, so callers should launch the page
         * through start().
         */
        const val INTENT_KEY_TICKET = "intent_key_ticket"

        fun start(context: Context, ticket: String) {
            val intent = Intent(context, BindPhoneActivity::class.java)
            intent.putExtra(INTENT_KEY_TICKET, ticket)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the empty string when the extra is missing, since onCreate stores
     * extraTicket.orEmpty(); reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTicket: String

    /**
     * Returns a one-element array holding the ticket, e.g. ticket "abc" gives ["abc"].
     */
    override fun getViewModelArgs(): Array<Any>? {
        return arrayOf<Any>(mTicket)
    }

    /**
     * The ticket is read before super.onCreate so it is already set for any base-class setup that
     * asks for the view model arguments, and checked after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val extraTicket = intent.getStringExtra(INTENT_KEY_TICKET)
        mTicket = extraTicket.orEmpty()
        super.onCreate(savedInstanceState)
        // A missing or empty ticket shows a toast and closes the page.
        if (extraTicket.isNullOrEmpty()) {
            ToastUtils.showToast(this, "参数错误(ticket)")
            finish()
            return
        }
    }

    /**
     * Built on first use only, so a page closed for a bad ticket never creates the dialog.
     */
    private val loadingDialog by lazy { LoadingDialog(this, null, false) }

    override fun getLayoutResId(): Int = R.layout.activity_bind_phone

    override fun observeMessages() {
        super.observeMessages()
        viewModel.loadingState.observe(this) { state: LoadingStateChange ->
            if (state.isShow) {
                // A state with null content falls back to the generic processing message.
                loadingDialog.show(state.content ?: "处理中，请稍等...")
            } else {
                loadingDialog.hide()
            }
        }
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_userProtocol).setOnClickListener {
            H5Activity.start(this, H5Urls.userProtocolUrl())
        }

        val loginInputView = findViewById<LoginInputView>(R.id.cv_loginInputView)
        loginInputView.requestPhoneFocus()

        findViewById<SelectorButton>(R.id.btn_bind).setOnClickListener {
            submitBind()
        }

        // The view model calls these lambdas; the token handler ends with finish(), so a success
        // closes this page.
        viewModel.tokenCallback = { token -> bindSuccess(token) }
        viewModel.onCountdownStart = { loginInputView.startCountdown() }

        mBinding.viewModel = viewModel
    }

    private fun submitBind() {
        // The keyboard is hidden before the request so it is down while the bind runs.
        KeyboardUtils.hideKeyboard(this)
        viewModel.bindPhone()
    }

    /**
     * 绑定成功 → 保存 token → 上报登录 → 跳主页
     */
    private fun bindSuccess(token: String) {
        ToastUtils.showToast(this, "登录成功")
        LoginManager.saveToken(token)
        Analytics.track(
            pageName, "login",
            "loginMode" to "微信"
        )
        // The main page is started before the login event is posted, and this page finishes last.
        MainActivity.start(this)
        EventBus.getDefault().post(LoginSuccessEvent(token))
        finish()
    }
}
