/*
 * Covers the promotion hub and the home tiles that lead to it. The hub loads statistics, shows or
 * hides promoter features according to the shop's config, and opens a screen from each entry.
 * Navigation is checked by reading the next queued start intent after each click, so each click
 * must start exactly what that read expects.
 */
package cn.syvonia.qyc.promo

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.MainActivity
import cn.syvonia.qyc.ui.activity.MyPromotersActivity
import cn.syvonia.qyc.ui.activity.MyPullNewActivity
import cn.syvonia.qyc.ui.activity.pullnewusercategory.PullNewUserCategoryActivity
import cn.syvonia.qyc.ui.activity.recruitpromoters.RecruitPromotersActivity
import cn.syvonia.qyc.ui.activity.sentrewardrecord.SentRewardRecordActivity
import cn.syvonia.qyc.ui.activity.soc.SocActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.H5Urls

@RunWith(RobolectricTestRunner::class)
class SocTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun hubShowsTheStatisticsAndOpensEachJob() {
        app.login()
        val activity = app.launch(SocActivity::class.java).get()
        val screen = activity.window.decorView
        val promoters = activity.findViewById<View>(R.id.cl_myPromotersContentContainer)
        val pullNew = activity.findViewById<View>(R.id.btn_pullNew)
        app.waitFor(what = "the statistics") { screen.withText("累计回店1人") != null }
        assertNotNull(screen.withText("邀请好友到店得50元；好友购车得500元"))
        // The promoter container and the pull-new button are waited for until both are visible,
        // since they follow the shop's switches rather than the statistics.
        app.waitFor(what = "the shop's switches") { promoters.visibility == View.VISIBLE && pullNew.visibility == View.VISIBLE }

        // This local helper clicks a view and checks which activity class the click queued.
        fun opens(view: View, screen: Class<*>) {
            view.performClick()
            assertEquals(screen.name, app.nextStarted()?.component?.className)
        }
        opens(activity.findViewById(R.id.cl_myPullNewContentContainer), MyPullNewActivity::class.java)
        opens(promoters, MyPromotersActivity::class.java)
        opens(pullNew, PullNewUserCategoryActivity::class.java)
        opens(activity.findViewById(R.id.btn_recruit), RecruitPromotersActivity::class.java)
        screen.withText("帮助")!!.performClick()
        // Help opens H5Activity with the help URL as its extra.
        assertEquals(H5Urls.getHelpUrl(), app.nextStarted()!!.getStringExtra(H5Activity.KEY_URL))
    }

    @Test
    fun homeTilesOpenTheHubAndTheRewardReview() {
        app.login()
        val home = app.launch(MainActivity::class.java).get().window.decorView
        // Tiles are found anywhere in the tree by their title id and exact text.
        fun tile(name: String) = home.all().firstOrNull { it.id == R.id.tv_title && (it as TextView).text.toString() == name }
        app.waitFor(what = "the promotion tiles") { tile("奖励审核") != null }
        // This drains the intents queued during the home launch, so each nextStarted() below
        // returns only what a tile click started.
        while (app.nextStarted() != null) Unit
        for ((name, screen) in listOf("推广" to SocActivity::class.java, "奖励审核" to SentRewardRecordActivity::class.java)) {
            // The loop walks up from the title to the direct child of a RecyclerView, the item
            // view that takes the click.
            generateSequence(tile(name)) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
            assertEquals(screen.name, app.nextStarted()?.component?.className)
        }
    }

    @Test
    fun aShopWithoutPromotersHidesThem() {
        app.login()
        // Setting this shop config key to false before launch hides the promoter container and its
        // more button, while pull-new stays visible.
        app.store.shop(1).config["app.invite_friend.shop.enable_a2b"] = "false"
        val activity = app.launch(SocActivity::class.java).get()
        app.waitFor(what = "the shop's switches") { activity.findViewById<View>(R.id.btn_pullNew).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_myPromotersContentContainer).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_myPromotersMoreBtn).visibility)
    }
}
