package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.LocationInfo
import cn.syvonia.qyc.base.view.LoadingView
import com.bumptech.glide.Glide
import io.supercharge.shimmerlayout.ShimmerLayout

/**
 * The app's binding adapters, which the data-binding classes call to put values on views.
 */
object BindingAdapters {

    /** The loading view follows the view model's state; message is the error or empty text (null: the default one). */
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
            view.finishLoadMore()
        }
    }

    /** A list that is not enabled is loading: enabling it ends its pull refresh and load-more. */
    @JvmStatic
    fun setEnabled(view: SyvoniaRefreshRecyclerView, enabled: Boolean?) = setRefreshing(view, enabled?.not())

    @JvmStatic
    fun setShimmering(view: ShimmerLayout, shimmering: Boolean) {
        if (shimmering) view.startShimmerAnimation() else view.stopShimmerAnimation()
    }

    /** A description line shows only when it has text. */
    @JvmStatic
    fun setDescText(view: TextView, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** An avatar: round, the default one until (or unless) the picture loads. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        Glide.with(view).load(url).placeholder(R.drawable.ic_def_avatar).error(R.drawable.ic_def_avatar)
            .circleCrop().into(view)
    }
}
