package unnamed

import cn.syvonia.qyc.base.bean.UserInfo

/**
 * The older home screen (ui/fragment/HomeFragment) and its presenter.
 */
interface HomeContract {

    interface View : MvpContract.View {
        fun onSuccess(userInfo: UserInfo)

        fun onFail(message: String)
    }

    interface Presenter : MvpContract.Presenter<View> {
        fun loadUserInfo()
    }
}
