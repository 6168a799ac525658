package unnamed

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.base.view.LoadingView
import io.supercharge.shimmerlayout.ShimmerLayout

/**
 * The app's binding adapters: the generated bindings hand view-model state to these views.
 */
object ImageLoader {

    /** A null state leaves the view as it is; message is the error or empty text. */
    @JvmStatic
    fun setLoadingState(view: LoadingView, state: LoadingView.ViewState?, message: String?) {
        when (state) {
            LoadingView.ViewState.LOADING -> view.showLoading()
            LoadingView.ViewState.HIDE -> view.hide()
            LoadingView.ViewState.HIDE_NOT_ANIM -> view.hide(false)
            LoadingView.ViewState.ERROR -> view.showErrorMessage(message)
            LoadingView.ViewState.EMPTY_VIEW -> view.showEmpty(message)
            null -> Unit
        }
    }

    /** Pull to refresh works only while the list is enabled. */
    @JvmStatic
    fun setEnabled(view: SyvoniaRefreshRecyclerView, enabled: Boolean?) {
        view.setPullRefreshEnabled(enabled != false)
    }

    @JvmStatic
    fun setShimmering(view: ShimmerLayout, shimmering: Boolean) {
        if (shimmering) view.startShimmerAnimation() else view.stopShimmerAnimation()
    }
}
