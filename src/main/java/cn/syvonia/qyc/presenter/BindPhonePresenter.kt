/*
 * Handles phone binding for the view. sendCode asks for a verification code and bindPhone submits
 * the phone, code and ticket, both through LoginRepository with the ioToMain schedulers. An error
 * shows the ApiResultFailException message, or a fixed fallback for any other error. The view can
 * be null, and then nothing is shown.
 */
package cn.syvonia.qyc.presenter

import android.text.TextUtils
import cn.syvonia.component.common.mvp.RxPresenter
import cn.syvonia.qyc.base.exception.ApiResultFailException
import io.reactivex.rxkotlin.subscribeBy
import unnamed.BindPhoneContract
import unnamed.LoginRepository
import unnamed.RxSchedulers
import unnamed.addTo

/**
 * 绑定手机Presenter
 */
class BindPhonePresenter : RxPresenter<BindPhoneContract.View>(), BindPhoneContract.Presenter {

    override fun bindPhone(phone: String, code: String, ticket: String) {
        // The repository takes the code first and the phone second, which is the reverse of this
        // method's parameter order.
        LoginRepository.bindPhone(code, phone, ticket)
            .compose(RxSchedulers.ioToMain())
            .subscribeBy(
                onError = { error ->
                    view?.onBindError((error as? ApiResultFailException)?.message ?: "绑定失败，请重试")
                },
                onNext = { response ->
                    if (TextUtils.isEmpty(response.token)) {
                        // A null or empty token counts as a failure, so the !! below only runs on
                        // a non-empty token.
                        view?.onBindError("绑定失败，参数错误(token)")
                    } else {
                        // 将token返回给调用方处理
                        view?.onBindSuccess(response.token!!)
                    }
                }
            )
            .addTo(this)
    }

    override fun sendCode(phone: String, ticket: String) {
        LoginRepository.bindPhoneCode(phone, ticket)
            .compose(RxSchedulers.ioToMain())
            .subscribeBy(
                onError = { error ->
                    view?.onRequestError((error as? ApiResultFailException)?.message ?: "获取验证码失败，请重试")
                },
                onNext = {
                    view?.onVerifyCodeSent()
                }
            )
            .addTo(this)
    }
}
