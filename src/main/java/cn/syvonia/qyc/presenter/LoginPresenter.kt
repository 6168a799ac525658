/*
 * Runs the login screen's three requests: phone login, WeChat login and sending a verification
 * code. Each request is an Rx stream that runs on io and reports to the view on the main thread,
 * and each is registered with the presenter through addTo. A failure maps to the
 * ApiResultFailException message, or to a fixed fallback for any other error.
 */
package cn.syvonia.qyc.presenter

import android.text.TextUtils
import cn.syvonia.component.common.mvp.RxPresenter
import cn.syvonia.qyc.base.exception.ApiResultFailException
import io.reactivex.rxkotlin.subscribeBy
import unnamed.LoginContract
import unnamed.LoginRepository
import unnamed.RxSchedulers
import unnamed.addTo
import unnamed.rxCall

/**
 * 登录Presenter
 */
class LoginPresenter : RxPresenter<LoginContract.View>(), LoginContract.Presenter {

    override fun login(phone: String, code: String) {
        // The view gets either a success with a non-empty token or an error string. A blank token
        // is turned into the error case inside onNext.
        LoginRepository.login(phone, code)
            .compose(RxSchedulers.ioToMain())
            .subscribeBy(
                onError = { error ->
                    view?.onPhoneLoginFailed((error as? ApiResultFailException)?.message ?: "登录失败，请重试")
                },
                onNext = { response ->
                    if (TextUtils.isEmpty(response.token)) {
                        // A missing token is reported as a failed login. The !! below depends on
                        // this check.
                        view?.onPhoneLoginFailed("登录失败，参数错误(token)")
                    } else {
                        // 将token返回给调用方处理
                        view?.onPhoneLoginSuccess(response.token!!)
                    }
                }
            )
            .addTo(this)
    }

    override fun wechatLogin(code: String) {
        // The repository call is wrapped in rxCall rather than used directly as in login and
        // getCode. The next, ticket and token fields all go to the view with no token check.
        rxCall { LoginRepository.wechatLogin(code) }
            .compose(RxSchedulers.ioToMain())
            .subscribeBy(
                onError = { error ->
                    view?.onWechatLoginFailed((error as? ApiResultFailException)?.message ?: "登录失败，请重试")
                },
                onNext = { response ->
                    view?.onWechatLoginResult(response.next, response.ticket, response.token)
                }
            )
            .addTo(this)
    }

    override fun getCode(phone: String) {
        // A success only reports that a code was sent, and the response body is ignored.
        LoginRepository.getCode(phone)
            .compose(RxSchedulers.ioToMain())
            .subscribeBy(
                onError = { error ->
                    view?.onVerifyCodeFailed((error as? ApiResultFailException)?.message ?: "获取验证码失败，请重试")
                },
                onNext = {
                    view?.onVerifyCodeSent()
                }
            )
            .addTo(this)
    }
}
