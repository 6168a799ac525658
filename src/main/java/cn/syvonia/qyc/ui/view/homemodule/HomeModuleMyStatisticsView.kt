/*
 * Shows a home-screen statistics card with loading, error and data states, and lets the user tap
 * the content area to animate it between a collapsed and a full height. After the first layout
 * pass, a one-shot global layout listener records the full height and shrinks the content to a
 * smaller collapsed height that cuts into the touch-subtotal section. The loading flag is set by
 * showLoading and cleared by showError or showStatistics, and it blocks taps while set. Expand and
 * collapse share one height animator field and rotate the arrow icon alongside the height change.
 */
package cn.syvonia.qyc.ui.view.homemodule

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.MyStatisticsInfo
import kotlinx.android.synthetic.main.view_home_module_my_statistics.view.*
import unnamed.getDimen

/**
 * 首页功能模块My统计
 */
class HomeModuleMyStatisticsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /** 动画 */
    private var animator: ValueAnimator? = null

    /** 是否正在加载数据 */
    private var loading: Boolean = true
    /** 内容区域完整布局后的高度 */
    private var expandedHeight: Int = 0
    /** 去掉触摸小计区域后的内容高度，初始显示此高度 */
    private var collapsedHeight: Int = 0
    /** 是否为展开时状态 */
    private var expanded: Boolean = false

    init {
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.view_home_module_my_statistics, this)
        cl_contentContainer.run {
            setOnClickListener {
                // loading starts as true, so taps do nothing until showStatistics or showError has
                // run.
                if (loading) return@setOnClickListener

                // expanded starts false while the shorter height shows, so the first tap animates
                // to the full height via expandContent.
                if (expanded) {
                    collapseContent()
                } else {
                    expandContent()
                }
                expanded = !expanded
            }
            val vto = viewTreeObserver
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The observer captured before registration may have been replaced. When it is
                    // no longer alive, the view's current observer is used to unregister, so the
                    // heights are measured only once.
                    if (vto.isAlive) {
                        vto.removeOnGlobalLayoutListener(this)
                    } else {
                        this@run.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    expandedHeight = cl_contentContainer.height
                    // Example: a measured height of 400 px, a 120 px touch-subtotal section and
                    // dp_20 resolving to 40 px give 400 - 120 + 40 = 320 px.
                    collapsedHeight = expandedHeight - ll_touchSubContainer.height +
                        this@HomeModuleMyStatisticsView.getDimen(R.dimen.dp_20).toInt()
                    // Assigning layout params with this fixed height triggers a relayout at the
                    // collapsed size, which is the first state the user sees while expanded is
                    // still false.
                    cl_contentContainer.layoutParams =
                        (cl_contentContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            height = collapsedHeight
                        }
                }
            })
        }
    }

    fun showLoading() {
        loading = true
        cv_shimmerLayout.startShimmerAnimation()
        cv_rootPlaceholder.showPlaceholders()
        cl_contentContainer.run {
            // Placeholders are shown on both the root and the content container while the shimmer
            // runs. The content stays visible so the skeleton has room to draw.
            showPlaceholders()
            visibility = View.VISIBLE
        }
        tv_errTips.visibility = View.GONE
    }

    fun showError() {
        loading = false
        cv_shimmerLayout.stopShimmerAnimation()
        cv_rootPlaceholder.hidePlaceholders()
        // On error the content area is removed from layout entirely, leaving only the error tip.
        cl_contentContainer.visibility = View.GONE
        tv_errTips.visibility = View.VISIBLE
    }

    fun showStatistics(data: MyStatisticsInfo) {
        loading = false
        cv_shimmerLayout.stopShimmerAnimation()
        cv_rootPlaceholder.hidePlaceholders()
        cl_contentContainer.hidePlaceholders()
        cl_contentContainer.visibility = View.VISIBLE
        tv_errTips.visibility = View.GONE
        tv_touchDayNum.text = data.touchToday.toString()
        tv_touchMonthNum.text = data.touchMonthly.toString()

        tv_dmDayNum.text = data.dmToday.toString()
        tv_dmMonthNum.text = data.dmMonthly.toString()

        tv_clueMonthNum.text = data.monthly.toString()
        tv_clueTotalNum.text = data.total.toString()

        tv_backStoreMonthNum.text = data.verifiedMonthly.toString()
        tv_backStoreTotalNum.text = data.verifiedTotal.toString()

        tv_socDayNum.text = data.socToday.toString()
        tv_socMonthNum.text = data.socMonthly.toString()
    }

    private fun collapseContent() {
        // While the previous height animation is still running, this call starts nothing.
        animator?.run { if (isRunning) return@collapseContent }
        // The animation starts from the current height, so the transition stays continuous. Each
        // frame writes the animated value into the layout params, which relays out the container.
        animator = ValueAnimator.ofInt(cl_contentContainer.height, collapsedHeight).apply {
            duration = 300
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                cl_contentContainer.layoutParams =
                    (cl_contentContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = it.animatedValue as Int
                    }
            }
            start()
        }
        // Collapsing turns the arrow from 180 to 360 degrees and expanding turns it back, so the
        // arrow follows the state.
        ObjectAnimator.ofFloat(iv_expArrow, "rotation", 180f, 360f).apply {
            duration = 300
            start()
        }
    }

    private fun expandContent() {
        animator?.run { if (isRunning) return@expandContent }
        // Animates back to the full height recorded on first layout, using the same 300 ms
        // duration and interpolator as collapsing.
        animator = ValueAnimator.ofInt(cl_contentContainer.height, expandedHeight).apply {
            duration = 300
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                cl_contentContainer.layoutParams =
                    (cl_contentContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = it.animatedValue as Int
                    }
            }
            start()
        }
        ObjectAnimator.ofFloat(iv_expArrow, "height", 360f, 180f).apply {
            duration = 300
            start()
        }
        ObjectAnimator.ofFloat(iv_expArrow, "rotation", 360f, 180f).apply {
            duration = 300
            start()
        }
    }
}
