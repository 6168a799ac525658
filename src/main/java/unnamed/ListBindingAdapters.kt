package unnamed

import androidx.databinding.BindingAdapter
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.base.view.LoadingView

/**
 * Binding adapters of the list screens' layouts (BaseListViewModel's viewState and refreshing).
 */
object ListBindingAdapters {
    @JvmStatic
    @BindingAdapter("viewState")
    fun setViewState(view: LoadingView, state: LoadingView.ViewState?) {
        when (state) {
            LoadingView.ViewState.LOADING -> view.showLoading()
            LoadingView.ViewState.HIDE -> view.hide()
            LoadingView.ViewState.HIDE_NOT_ANIM -> view.hide(false)
            LoadingView.ViewState.ERROR -> view.showError()
            LoadingView.ViewState.EMPTY_VIEW -> view.showEmpty(null)
            null -> {}
        }
    }

    /** A finished load ends both the pull-to-refresh and the load-more of the list. */
    @JvmStatic
    @BindingAdapter("refreshing")
    fun setRefreshing(view: SyvoniaRefreshRecyclerView, refreshing: Boolean) {
        if (!refreshing) {
            view.stopRefresh()
            view.finishLoadMore()
        }
    }
}
