/*
 * Loads the current user's info for the home view through UserRepository. The request runs on io,
 * and the user info or an error message is reported back on the main thread.
 */
package cn.syvonia.qyc.presenter

import cn.syvonia.component.common.mvp.RxPresenter
import cn.syvonia.qyc.base.exception.ApiResultFailException
import io.reactivex.rxkotlin.subscribeBy
import unnamed.HomeContract
import unnamed.RxSchedulers
import unnamed.UserRepository
import unnamed.addTo

/**
 * 首页Presenter
 */
class HomePresenter : RxPresenter<HomeContract.View>(), HomeContract.Presenter {
    
    override fun loadUserInfo() {
        // Only an ApiResultFailException message reaches the view. Any other error, or a null
        // message, shows the fixed fallback text.
        UserRepository.getUserInfo()
            .compose(RxSchedulers.ioToMain())
            .subscribeBy(
                onError = {
                    view?.onFail((it as? ApiResultFailException)?.message ?: "获取用户信息失败")
                },
                onNext = { userInfo ->
                    view?.onSuccess(userInfo)
                }
            )
            .addTo(this)
    }
    
}
