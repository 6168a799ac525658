/*
 * Builds a home-screen header that pages between two top fragments in a ViewPager tied to a
 * SlidingTabLayout, with a "more" button whose target depends on the visible page. Construction
 * inflates the layout and wires the pager, adapter, tabs and listeners in one pass. Page switches
 * and more-button clicks each send a sampling report keyed by HomeFragment's name, and
 * refreshTopFragments lets a caller reload both fragments.
 */
package cn.syvonia.qyc.ui.view.homemodule

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import cn.syvonia.component.common.widget.DrawableTextView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.ui.activity.ClueTopActivity
import cn.syvonia.qyc.ui.activity.dmstatistics.DmStatisticsActivity
import cn.syvonia.qyc.ui.fragment.home.HomeFragment
import cn.syvonia.qyc.ui.fragment.home.top.BaseHomeModuleTopFragment
import cn.syvonia.qyc.ui.fragment.home.top.HomeModuleClueTopFragment
import cn.syvonia.qyc.ui.fragment.home.top.HomeModuleDmTopFragment
import com.flyco.tablayout.SlidingTabLayout
import unnamed.SamplingHelper
import unnamed.TabPagerAdapter

class HomeModuleTopView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * 顶部的Fragment, 懒加载
     */
    private val topFragments by lazy {
        // List order fixes the page indices: the clue fragment is page 0 and the DM fragment is
        // page 1, which the more-button branches and PageSelectedListener rely on. The lazy list
        // is first built inside setupViews during init.
        listOf<BaseHomeModuleTopFragment>(
            HomeModuleClueTopFragment.create(),
            HomeModuleDmTopFragment.create(),
        )
    }

    init {
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_home_module_top, this)

        // With the limit equal to the fragment count, both pages stay retained while the other one
        // is shown.
        findViewById<ViewPager>(R.id.vp_topContent).offscreenPageLimit = topFragments.size
        // The context is cast to FragmentActivity, so this view must be inflated under one or this
        // line throws ClassCastException. Titles come from home_module_top_tabs and must match
        // topFragments in count and order.
        findViewById<ViewPager>(R.id.vp_topContent).adapter = TabPagerAdapter(
            (context as FragmentActivity).supportFragmentManager,
            this.resources.getStringArray(R.array.home_module_top_tabs),
            topFragments
        )
        findViewById<ViewPager>(R.id.vp_topContent).addOnPageChangeListener(PageSelectedListener())
        // This binding comes after the adapter assignment, because the tab strip reads the pager's
        // adapter when it is attached.
        findViewById<SlidingTabLayout>(R.id.cv_slidingTabLayout).setViewPager(
            findViewById(R.id.vp_topContent)
        )
        findViewById<DrawableTextView>(R.id.tv_moreBtn).setOnClickListener {
            // The branch follows the page visible at click time. Page 0 reports
            // click_clue_top_more and opens ClueTopActivity, page 1 reports click_dm_top_more and
            // opens DmStatisticsActivity, and any other index does nothing.
            when (findViewById<ViewPager>(R.id.vp_topContent).currentItem) {
                0 -> {
                    SamplingHelper.reportSamplingWithParams(
                        HomeFragment::class.java.canonicalName ?: "unknown_HomeFragment",
                        "click_clue_top_more"
                    )
                    ClueTopActivity.start(context)
                }
                1 -> {
                    SamplingHelper.reportSamplingWithParams(
                        HomeFragment::class.java.canonicalName ?: "unknown_HomeFragment",
                        "click_dm_top_more"
                    )
                    DmStatisticsActivity.start(context)
                }
            }
        }
    }


    /**
     * Both fragments already exist from init, so this only asks each one to reload.
     */
    fun refreshTopFragments(){
        topFragments.forEach {
            it.reload()
        }
    }

    /**
     * It is nested rather than inner, so it holds no reference to this view and only reports tab
     * switches.
     */
    class PageSelectedListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Positions other than 0 and 1 map to null and are returned from below without a
            // report.
            val tabName = when (position) {
                0 -> "线索"
                1 -> "DM单"
                else -> null
            }
            if (TextUtils.isEmpty(tabName)) {
                return
            }
            // canonicalName is null for local or anonymous classes, hence the fallback. The !!
            // holds because the empty check has already returned on null.
            SamplingHelper.reportSamplingWithParams(
                HomeFragment::class.java.canonicalName ?: "unknown_HomeFragment",
                "switching_top_tab", "result" to tabName!!
            )
        }
    }
}
