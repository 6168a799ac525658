/*
 * Pairs the view's callbacks for a sent code, a failed request, and a bind's success (with a
 * token) or failure with presenter calls that both carry a ticket.
 */
package unnamed

/**
 * The older bind-phone screen and its presenter.
 */
interface BindPhoneContract {

    interface View : MvpContract.View {
        fun onVerifyCodeSent()

        fun onRequestError(message: String)

        fun onBindSuccess(token: String)

        fun onBindError(message: String)
    }

    interface Presenter : MvpContract.Presenter<View> {
        fun sendCode(phone: String, ticket: String)

        fun bindPhone(phone: String, code: String, ticket: String)
    }
}
