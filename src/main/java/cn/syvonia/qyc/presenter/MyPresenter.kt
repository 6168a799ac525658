/*
 * Backs the "my" page. loadUserInfo fetches the user info and shows it or an error message on the
 * main thread, and logout sends the logout request through LoginRepository.
 */
package cn.syvonia.qyc.presenter

import cn.syvonia.component.common.mvp.RxPresenter
import cn.syvonia.qyc.base.exception.ApiResultFailException
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.LoginRepository
import unnamed.MyContract
import unnamed.RxSchedulers
import unnamed.UserRepository
import unnamed.addTo

/**
 * 我的页面Presenter
 */
class MyPresenter : RxPresenter<MyContract.View>(), MyContract.Presenter {
    
    override fun loadUserInfo() {
        UserRepository.getUserInfo()
            .compose(RxSchedulers.ioToMain())
            .subscribeBy(
                onError = {
                    view?.showUserInfoError((it as? ApiResultFailException)?.message ?: "获取用户信息失败")
                },
                onNext = { userInfo ->
                    view?.showUserInfo(userInfo)
                }
            )
            .addTo(this)
    }
    
    /**
     * 登出操作
     */
    override fun logout() {
        // Logout is subscribed on io with no switch to the main thread, and the view is told
        // nothing about either outcome.
        LoginRepository.logout()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { error ->
                },
                onNext = { result ->
                }
            )
    }
}
