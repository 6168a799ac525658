/*
 * An overlay FrameLayout that switches between loading, error and empty panels inflated from one
 * layout, and can fade itself out. Each show method cancels any running fade, restores full
 * opacity and makes exactly one of the three containers visible. hide either animates alpha to
 * zero over 300 ms and then sets GONE, or sets GONE at once. Child views are looked up through a
 * lazily created id cache. The refresh button acts only while the error panel shows; it then shows
 * loading or hides, and runs the reload callback 500 ms later.
 */
package cn.syvonia.qyc.base.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.syvonia.component.common.widget.SelectorButton
import cn.syvonia.qyc.base.R

class LoadingView : FrameLayout, View.OnClickListener {
    /**
     * Created on the first findCachedView call; a null lookup result is stored but looked up again
     * next time, since the check treats null as missing.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set true only by showErrorMessage and false by the other show methods; onClick ignores the
     * refresh button unless it is true.
     */
    private var isError: Boolean = false
    private var reloadListener: (() -> Unit)? = null
    private var reloadShowsLoading = false
    private var hideAnimator: Animator? = null

    enum class ViewState {
        LOADING,
        HIDE,
        HIDE_NOT_ANIM,
        ERROR,
        EMPTY_VIEW,
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingView)
        // A missing attribute also reads as 0, so the view starts in the loading state unless a
        // visibility is set.
        val initialVisibility: Int = ta.getInt(R.styleable.LoadingView_android_visibility, 0)
        val isContainerClickable = ta.getBoolean(R.styleable.LoadingView_isContainerClickable, true)
        ta.recycle()

        // Must run before any findCachedView call, because lookups need the inflated children.
        View.inflate(context, R.layout.view_loading, this)
        findCachedView<SelectorButton>(R.id.btn_refresh).setOnClickListener(this)
        findCachedView<View>(R.id.fl_container).isClickable = isContainerClickable

        // 0 is android:visibility="visible": start in the loading state
        if (initialVisibility == 0) showLoading()
    }

    /**
     * Later lookups call findViewById again and refill the cache.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    fun <T : View?> findCachedView(id: Int): T {
        if (viewCache == null) viewCache = hashMapOf()
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        // The cast is unchecked, so a T that does not match the real view type fails where the
        // caller uses the result.
        return view as T
    }

    fun hide(animate: Boolean = true) {
        if (visibility == View.GONE) return
        if (animate) {
            hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
                duration = 300
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Animator.cancel also fires onAnimationEnd, so cancelling this fade sets
                        // the view GONE.
                        visibility = View.GONE
                    }
                })
                start()
            }
        } else {
            visibility = View.GONE
        }
    }

    /**
     * loadingIfInFailed chooses what a refresh click shows before the callback runs: true shows
     * loading, false fades the view out.
     */
    fun setReloadAction(loadingIfInFailed: Boolean = false, onReload: () -> Unit) {
        reloadListener = onReload
        reloadShowsLoading = loadingIfInFailed
    }

    fun showEmpty(message: String?) {
        // hide(true) leaves alpha at 0, so each show method stops a fade still running and restores
        // alpha before making the view visible.
        hideAnimator?.cancel()
        alpha = 1f
        // Set after hideAnimator.cancel(), whose end callback sets GONE; the reverse order would
        // leave the view hidden.
        visibility = View.VISIBLE
        isError = false
        findCachedView<LinearLayout>(R.id.ll_loadingContainer).visibility = View.GONE
        findCachedView<LinearLayout>(R.id.ll_errorContainer).visibility = View.GONE
        findCachedView<LinearLayout>(R.id.ll_emptyContainer).visibility = View.VISIBLE
        findCachedView<TextView>(R.id.tv_emptyMessageDesc).text = message ?: "暂无数据"
    }

    fun showError() {
        showErrorMessage(null)
    }

    fun showErrorMessage(message: String? = null) {
        hideAnimator?.cancel()
        alpha = 1f
        visibility = View.VISIBLE
        isError = true
        findCachedView<LinearLayout>(R.id.ll_errorContainer).visibility = View.VISIBLE
        findCachedView<LinearLayout>(R.id.ll_loadingContainer).visibility = View.GONE
        findCachedView<LinearLayout>(R.id.ll_emptyContainer).visibility = View.GONE
        // A null message keeps whatever error text was shown before.
        if (message != null) findCachedView<TextView>(R.id.tv_errorMessage).text = message
    }

    fun showLoading() {
        hideAnimator?.cancel()
        alpha = 1f
        visibility = View.VISIBLE
        isError = false
        findCachedView<LinearLayout>(R.id.ll_loadingContainer).visibility = View.VISIBLE
        findCachedView<LinearLayout>(R.id.ll_errorContainer).visibility = View.GONE
        findCachedView<LinearLayout>(R.id.ll_emptyContainer).visibility = View.GONE
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_refresh && isError && reloadListener != null) {
            if (reloadShowsLoading) {
                showLoading()
            } else {
                hide(true)
            }
            // With hide(true), the 500 ms delay lets the 300 ms fade finish first. The listener is
            // read when the delay ends, so a listener set in between is the one called.
            Handler().postDelayed({ reloadListener!!() }, 500);
        }
    }
}
