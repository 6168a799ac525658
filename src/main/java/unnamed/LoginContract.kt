package unnamed

/**
 * The older login screen and its presenter.
 */
interface LoginContract {

    interface View : MvpContract.View {
        /** next, and the ticket or the token that goes with it. */
        fun onWechatLoginResult(status: String, ticket: String?, token: String?)

        fun onWechatLoginFailed(msg: String)

        fun onVerifyCodeSent()

        fun onVerifyCodeFailed(msg: String)

        fun onPhoneLoginSuccess(token: String)

        fun onPhoneLoginFailed(msg: String)
    }

    interface Presenter : MvpContract.Presenter<View> {
        fun getCode(phone: String)

        fun login(phone: String, code: String)

        fun wechatLogin(code: String)
    }
}
