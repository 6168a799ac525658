package unnamed

import android.text.TextUtils
import android.widget.TextView
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.base.bean.LocationInfo
import cn.syvonia.qyc.base.view.LoadingView

/**
 * The app's binding adapters, which the binding classes call.
 */
object ImageLoader {

    /** Shows the state; the message is the error or empty text (null: the default one). */
    @JvmStatic
    fun bindLoadingState(view: LoadingView, state: LoadingView.ViewState?, message: String?) {
        when (state) {
            LoadingView.ViewState.LOADING -> view.showLoading()
            LoadingView.ViewState.HIDE -> view.hide()
            LoadingView.ViewState.HIDE_NOT_ANIM -> view.hide(false)
            LoadingView.ViewState.ERROR -> view.showErrorMessage(message)
            LoadingView.ViewState.EMPTY_VIEW -> view.showEmpty(message)
            null -> {}
        }
    }

    /** The place's name, or its address when it has no name. */
    @JvmStatic
    fun bindLocation(view: TextView, location: LocationInfo?) {
        view.text = if (TextUtils.isEmpty(location?.name)) location?.address else location?.name
    }

    /** Ends the pull refresh and the load-more once a load is over. */
    @JvmStatic
    fun setRefreshing(view: SyvoniaRefreshRecyclerView, refreshing: Boolean?) {
        if (refreshing == false) {
            view.stopRefresh()
            view.startRefresh()
        }
    }
}
