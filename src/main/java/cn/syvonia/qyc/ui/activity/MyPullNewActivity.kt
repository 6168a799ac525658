/*
 * Shows invitee records split into three states, each in its own fragment page of a ViewPager with
 * a sliding tab strip, and loads per-state counts and a shop config flag when created and on every
 * refresh. Each fragment gets this activity as its callback, through which it reads the previous
 * max ID for its state and asks to clear its tab's dot. loadInviteStatistics moves the stored max
 * IDs into fields before saving the new ones. It then appends counts to tab titles and shows a dot
 * where the new max is larger. Tab indices 0 to 2 must match the fragment list order and the state
 * constants.
 */
package cn.syvonia.qyc.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import cn.syvonia.qyc.base.view.TitleBarView
import cn.syvonia.qyc.ui.activity.pullnewusercategory.PullNewUserCategoryActivity
import cn.syvonia.qyc.ui.fragment.MyPullNewFragment
import com.flyco.tablayout.SlidingTabLayout
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.launch
import unnamed.ConfigRepository
import unnamed.FilterTabHost
import unnamed.InviteRepository
import unnamed.SamplingHelper
import unnamed.TabPagerAdapter
import unnamed.ToastUtils
import unnamed.ViewUtils

/**
 * 功能描述：我的拉新页面
 */
class MyPullNewActivity : QycBaseActivity(), FilterTabHost {

    companion object {
        fun launch(context: Context) {
            Intent(context, MyPullNewActivity::class.java).run {
                context.startActivity(this)
            }
        }
        const val STATE_NOT_CONFIRM = "NOT_CONFIRM"   //未确认
        const val STATE_WILL_BACK = "WILL_BACK"  //待回店
        const val STATE_HAS_BACK = "HAS_BACK" //已回店
        const val KEY_NOT_CONFIRM_MAX_ID = "ls_key_not_confirm_max_id"   //未确认最大id缓存key(用来控制tab小红点显示)
        const val KEY_WILL_BACK_MAX_ID = "ls_key_will_back_max_id"   //待回店最大id缓存key(用来控制tab小红点显示)
        const val KEY_HAS_BACK_MAX_ID = "ls_key_has_back_max_id"   //已回店最大id缓存key(用来控制tab小红点显示)
    }
    private val tabTitles = arrayOf("未转化", "已购券", "回店核销") //tab标题
    /**
     * The list order fixes the tab indices 0, 1 and 2 used by the page listener, applyTabCounts,
     * updateTabBadge and hideTabBadge.
     */
    private val fragments by lazy {
        val notConfirmFragment = MyPullNewFragment.newInstance(STATE_NOT_CONFIRM)
        notConfirmFragment.setMyPullNewCallback(this)
        val willBackFragment = MyPullNewFragment.newInstance(STATE_WILL_BACK)
        willBackFragment.setMyPullNewCallback(this)
        val hasBackFragment = MyPullNewFragment.newInstance(STATE_HAS_BACK)
        hasBackFragment.setMyPullNewCallback(this)
        listOf(
            notConfirmFragment,
            willBackFragment,
            hasBackFragment
        )
    }
    private var pullNewButton: View? = null

    /**
     * Read at construction so getMaxId already has a value before the statistics request returns;
     * -1 means nothing was stored yet.
     */
    private var notConfirmMaxId: Long = Hawk.get(KEY_NOT_CONFIRM_MAX_ID, -1L)   //未确认记录最大ID, 用于判断是否有红点
    private var willBackMaxId: Long = Hawk.get(KEY_WILL_BACK_MAX_ID, -1L)   //待回店记录最大ID, 用于判断是否有红点
    private var hasBackMaxId: Long = Hawk.get(KEY_HAS_BACK_MAX_ID, -1L)   //已回店记录最大ID, 用于判断是否有红点

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_pull_new)
        initViewPager()
        loadInviteStatistics()
        loadShopConfig()   //是否显示立即拉新按钮
    }


    private fun initViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.vp_content)
        // With three pages and a limit of three, every fragment stays alive while the user swipes
        // between tabs.
        viewPager.offscreenPageLimit = fragments.size

        //ViewPager适配器
        viewPager.adapter = TabPagerAdapter(supportFragmentManager, tabTitles, fragments)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val pageResult = when (position) {
                    0 -> "未确认"
                    1 -> "待回店"
                    2 -> "已回店"
                    else -> null
                }
                // Only positions 0 to 2 map to a label; any other position yields null and nothing
                // is reported.
                if (!TextUtils.isEmpty(pageResult)) {
                    SamplingHelper.reportSamplingWithParams(pageName, "switching_tab", "result" to pageResult!!)
                }
            }
        })

        val slidingTabLayout = findViewById<SlidingTabLayout>(R.id.cv_slidingTabLayout)
        slidingTabLayout.setViewPager(viewPager)

        //tabLayout宽度
        val displayMetrics = resources.displayMetrics
        // The width is in dp, not pixels; for example, 1080 px at density 3 is 360 dp, which gives
        // 120 dp for each of the three tabs.
        val tabWidth = displayMetrics.widthPixels / displayMetrics.density / tabTitles.size

        //设置tab宽度和边距
        slidingTabLayout.setTabWidth(tabWidth)
        slidingTabLayout.setTabPadding(0f)

        //设置小红点距离tab标签中字体的位置
        slidingTabLayout.setMsgMargin(0, 5f, 7f)
        slidingTabLayout.setMsgMargin(1, 5f, 7f)
        slidingTabLayout.setMsgMargin(2, 5f, 7f)
    }

    /**
    * 获取我的邀约统计数字
    */
    private fun loadInviteStatistics(onRefEnd: (() -> Unit)? = null) {
        lifecycleScope.launch {
            try {
                val res = InviteRepository.getMyInviteeListStatistics()
                //分别获取每个里面的最大ID
                val nowNotConfirmMaxId = res.notConfirmMaxId
                val nowWillBackMaxId = res.willBackMaxId
                val nowHasBackMaxId = res.hasBackMaxId

                //取上次我的邀约最大Id值
                notConfirmMaxId = Hawk.get(KEY_NOT_CONFIRM_MAX_ID, -1L)
                willBackMaxId = Hawk.get(KEY_WILL_BACK_MAX_ID, -1L)
                hasBackMaxId = Hawk.get(KEY_HAS_BACK_MAX_ID, -1L)

                //保存当前我的邀约最大ID值
                Hawk.put(KEY_NOT_CONFIRM_MAX_ID, nowNotConfirmMaxId)
                Hawk.put(KEY_WILL_BACK_MAX_ID, nowWillBackMaxId)
                Hawk.put(KEY_HAS_BACK_MAX_ID, nowHasBackMaxId)

                val map: Map<Int, Int> = hashMapOf(
                    0 to res.notConfirmCount,
                    1 to res.willBackCount,
                    2 to res.hasBackCount
                )
                applyTabCounts(map)

                //更新tab小红点
                updateTabBadge(0, notConfirmMaxId != -1L && nowNotConfirmMaxId > notConfirmMaxId)
                updateTabBadge(1, willBackMaxId != -1L && nowWillBackMaxId > willBackMaxId)
                updateTabBadge(2, hasBackMaxId != -1L && nowHasBackMaxId > hasBackMaxId)
            } catch (e: Throwable) {
                // The server's message is shown only for ApiResultFailException; any other error
                // shows the fixed fallback text.
                with(if (e is ApiResultFailException) e.message else null) {
                    ToastUtils.showToast(this@MyPullNewActivity, this ?: "获取统计数据失败")
                }
            } finally {
                // Runs after both success and failure, so a caller's refresh indicator always
                // ends.
                onRefEnd?.invoke()
            }
        }
    }

    /**
     *  是否显示立即拉新按钮
     */
    private fun loadShopConfig(){
        lifecycleScope.launch {
            try {
                val res: String = ConfigRepository.getConfig("app.invite_friend.shop.enable_b2c")
                // Only the exact string "true" adds the button, and the null check stops repeated
                // refreshes from adding duplicates. Any other value removes a button that was
                // added earlier.
                if (res == "true") {
                    if (pullNewButton == null) {
                        pullNewButton = findViewById<TitleBarView>(R.id.cv_titleBar).addTextButton(
                            "立即拉新",
                            View.OnClickListener {
                                SamplingHelper.reportSamplingWithParams(pageName, "click_pull_new")
                                PullNewUserCategoryActivity.launch(this@MyPullNewActivity)
                            }
                        )
                    }
                } else if (pullNewButton != null) {
                    findViewById<TitleBarView>(R.id.cv_titleBar).removeRightButton(pullNewButton!!)
                    pullNewButton = null
                }
            } catch (e: Throwable) {
                with(if (e is ApiResultFailException) e.message else null) {
                    ToastUtils.showToast(this@MyPullNewActivity, this ?: "获取店铺配置失败了")
                }
            }
        }
    }


    private fun applyTabCounts(map: Map<Int, Int>) {
        for ((key, value) in map) {
            // Any earlier count suffix after the first space is cut off before the new one is
            // appended. For example, "已购券 3" with a count of 5 becomes "已购券 5", and with a count
            // of 0 it becomes "已购券".
            var title = tabTitles[key]
            if (title.contains(" ")) {
                title = title.substring(0, title.indexOf(" "))
            }
            title += if (value > 0) " $value" else ""
            tabTitles[key] = title
        }

        // Re-attaching the pager makes the tab strip rebuild its tabs after tabTitles has been
        // changed in place.
        findViewById<SlidingTabLayout>(R.id.cv_slidingTabLayout).setViewPager(findViewById(R.id.vp_content))
    }

    private fun updateTabBadge(i: Int, show: Boolean) {
        val tabLayout = findViewById<SlidingTabLayout>(R.id.cv_slidingTabLayout)
        // The tab being viewed has hidden its dot already; counts that arrive later don't bring it back.
        if (show && i != findViewById<ViewPager>(R.id.vp_content).currentItem) {
            tabLayout.showDot(i)
            // The message view of tab i is resized to R.dimen.dp_10 so it renders as a small dot.
            ViewUtils.setViewSize(tabLayout.getMsgView(i), ToastUtils.getDimension(this, R.dimen.dp_10).toInt())
        } else {
            // This hides any message or dot on tab i, whether the caller passed false or tab i is
            // the current page.
            tabLayout.hideMsg(i)
        }
    }

    /**
     * Filter-to-index mapping must match the fragment order in fragments.
     */
    override fun hideTabBadge(filter: String) {
        // A filter that matches none of the three states is ignored.
        when (filter) {
            STATE_NOT_CONFIRM -> updateTabBadge(0, false)
            STATE_WILL_BACK -> updateTabBadge(1, false)
            STATE_HAS_BACK -> updateTabBadge(2, false)
        }
    }

    /**
     * Returns the max ID stored before the latest load (read when the screen is made too, so rows bound
     * before the counts answer compare with it), or -1 when none is stored or for an unknown filter.
     */
    override fun getMaxId(filter: String) = when(filter){
        STATE_NOT_CONFIRM -> notConfirmMaxId
        STATE_WILL_BACK -> willBackMaxId
        STATE_HAS_BACK -> hasBackMaxId
        else -> -1L
    }

    /**
     * Only the statistics load reports completion through onRefEnd; the config load runs alongside
     * it and does not hold back the end of the refresh.
     */
    override fun onRefresh(onRefEnd: () ->Unit) {
        loadInviteStatistics { onRefEnd() }
        loadShopConfig()   //是否显示立即拉新按钮
    }
}
