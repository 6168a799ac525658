/*
 * Drives the promotion screens against the AppRule backend. These are the invitee list with
 * per-tab counts and new-item dots, the category and doc screens that copy text and share cards
 * and posters, the poster viewer, the recruiting screen and the promoter list. Shares are observed
 * through installWeChat(), which swaps ShareManager's API for a proxy that records each request.
 * Results are fed back through ShareManager.onResp so the toasts can be checked. Widgets are found
 * by their visible text with the package's view helpers. posterUrl() builds the backend address
 * that a doc's poster comes from, so downloaded bytes can be compared with it.
 */
package cn.syvonia.qyc.promo

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import backend.Invitee
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.InviteDocInfo
import cn.syvonia.qyc.base.bean.MyInviteeInfo
import cn.syvonia.qyc.base.view.TitleBarView
import cn.syvonia.qyc.ui.activity.MyPromotersActivity
import cn.syvonia.qyc.ui.activity.MyPullNewActivity
import cn.syvonia.qyc.ui.activity.ShareWxCirclePosterPreActivity
import cn.syvonia.qyc.ui.activity.pullnewuser.PullNewUserActivity
import cn.syvonia.qyc.ui.activity.pullnewusercategory.PullNewUserCategoryActivity
import cn.syvonia.qyc.ui.activity.recruitpromoters.RecruitPromotersActivity
import com.flyco.tablayout.SlidingTabLayout
import com.orhanobut.hawk.Hawk
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import java.net.URL
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.InviteDocAdapter
import unnamed.ItemPullNewRecruitBinding
import unnamed.ShareManager

@RunWith(RobolectricTestRunner::class)
class PromotionTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun myPullNewTabsShowCountsNewDotsAndAnEmptyTab() {
        app.login()
        // The back-to-shop tab was last seen before its invitee came; the other tabs never.
        Hawk.put(MyPullNewActivity.KEY_HAS_BACK_MAX_ID, 1L)
        // Invitees in state WILL_BACK are removed before launch, so the screen is built without
        // them.
        app.store.invitees.removeAll { it.state == "WILL_BACK" }
        val activity = app.launch(MyPullNewActivity::class.java).get()
        val screen = activity.window.decorView
        val tabs = activity.findViewById<SlidingTabLayout>(R.id.cv_slidingTabLayout)
        // A tab title carries a number only when its count is nonzero. The middle tab shows bare
        // text, and it later turns out to be empty.
        app.waitFor(what = "the counts") { AppRule.texts(tabs) == listOf("未转化 1", "已购券", "回店核销 1") }
        app.waitFor(what = "the first tab's invitee") { screen.withText("小红") != null }
        // The open first tab shows no dot, while the third tab, whose last-seen id is stored as 1,
        // shows one.
        assertEquals(View.GONE, tabs.getMsgView(0).visibility)
        assertEquals(View.VISIBLE, tabs.getMsgView(2).visibility)

        (tabs.withText("已购券")!!.parent as View).performClick()
        app.waitFor(what = "the empty tab") {
            // Two list requests mean the middle tab fetched its own page after the opening tab's.
            // The placeholder text proves that page came back empty.
            app.store.requests.count { it.endsWith("v1/invite/my_invitees") } == 2 && screen.withText("暂无数据") != null
        }
        (tabs.withText("回店核销 1")!!.parent as View).performClick()
        app.waitFor(what = "the third tab's invitee") { screen.withText("小丽") != null }
        // Selecting the third tab clears its dot.
        assertEquals(View.GONE, tabs.getMsgView(2).visibility)

        screen.withText("立即拉新")!!.performClick()
        // nextStarted() returns the intent queued by the click, so only the component's class is
        // compared.
        assertEquals(PullNewUserCategoryActivity::class.java.name, app.nextStarted()?.component?.className)
    }

    @Test
    fun aNewInviteesRowBoundBeforeTheCountsAnswerCarriesItsDot() {
        app.login()
        // The first visit sets what has already been seen, so the invitee present then must show
        // no dot on the second visit.
        val first = app.launch(MyPullNewActivity::class.java).get()
        val firstTabs = first.findViewById<SlidingTabLayout>(R.id.cv_slidingTabLayout)
        app.waitFor(what = "the first visit's counts") { AppRule.texts(firstTabs).first() == "未转化 1" }
        val now = System.currentTimeMillis()
        // A NOT_CONFIRM invitee with a fresh store id is added between the visits. It is the row
        // that must be marked new.
        app.store.invitees += Invitee("u-1001", "NOT_CONFIRM", MyInviteeInfo(app.store.nextId(), "粤B88888", "wx-d", now, now, null, "小新", null, null, 1, 1, 1, 1, 0))
        // A latch is registered under the statistics path so the backend holds that response until
        // countDown. This makes the rows bind before the counts arrive.
        val counts = CountDownLatch(1).also { app.store.held["api/v1/invite/my_invitees_statistics"] = it }
        try {
            val screen = app.launch(MyPullNewActivity::class.java).get().window.decorView
            app.waitFor(what = "the rows") { screen.withText("小新") != null && screen.withText("小红") != null }
            // The dot view sits in the row two levels above the name text.
            fun dot(name: String) = (screen.withText(name)!!.parent.parent as View).findViewById<View>(R.id.view_newDot).visibility
            assertEquals(View.VISIBLE, dot("小新"))
            assertEquals(View.GONE, dot("小红"))
        } finally {
            // The latch is released in finally so the held response is freed even when an
            // assertion fails.
            counts.countDown()
        }
    }

    @Test
    fun pullNewFromACategoryCopiesAndSharesItsDocs() {
        app.login()
        val categories = app.launch(PullNewUserCategoryActivity::class.java).get()
        app.waitFor(what = "the categories") { categories.window.decorView.withText("保养代金券") != null }
        (categories.window.decorView.withText("保养代金券")!!.parent as View).performClick()
        val docsIntent = app.nextStarted()!!
        // The category id travels as an extra on the doc screen's intent; the default of -1 would
        // show that the extra is absent.
        assertEquals(1L, docsIntent.getLongExtra(PullNewUserActivity.EXTRA_AWARD_COUPON_DEF_ID, -1))

        // The doc screen is launched with the exact intent the category screen queued.
        val docs = app.launch(PullNewUserActivity::class.java, docsIntent).get()
        app.waitFor(what = "the docs") { docs.window.decorView.withText("免费保养券") != null }
        val doc = app.store.docs.first { it.categoryId == 1L }
        // Only category 1's docs are listed, so a doc of another category is absent.
        assertEquals(null, docs.window.decorView.withText("购车大礼包"))

        docs.window.decorView.withText("复制文案")!!.performClick()
        val clipboard = docs.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy puts the doc's subtitle, not its title, on the clipboard.
        assertEquals(doc.subTitle, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // From here on, every request to the WeChat API lands in sent.
        val sent = installWeChat()
        docs.window.decorView.withText("分享给好友")!!.performClick()
        app.waitFor(what = "the card handed to WeChat") { sent.isNotEmpty() }
        val card = sent.single() as SendMessageToWX.Req
        val mini = card.message.mediaObject as WXMiniProgramObject
        val me = app.store.accounts.first { it.phone == "13800000001" }
        assertEquals(SendMessageToWX.Req.WXSceneSession, card.scene)
        assertEquals(doc.title, card.message.title)
        // Both the mini-program path and its web page carry the user's invite code, and the web
        // page also names the doc.
        assertEquals("pages/invite/index?iCode=${me.inviteCode}", mini.path)
        assertTrue(mini.webpageUrl.endsWith("invite?iCode=${me.inviteCode}&doc=${doc.id}"))
        assertNotNull(card.message.thumbData)
        // onResp is called directly with a success code to reach the success toast.
        ShareManager.getInstance().onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())

        // The poster opens in the viewer; a long press offers to send it to a friend.
        val poster = docs.findViewById<ImageView>(R.id.iv_pic)
        // The poster's click listener is set only after its image has loaded.
        app.waitFor(what = "the poster") { poster.hasOnClickListeners() }
        poster.performClick()
        // The viewer dialog holds a single image. A long press on it shows a second dialog that
        // has the send option.
        latestDialogView().all().filterIsInstance<ImageView>().single().performLongClick()
        latestDialogView().withText("发送给好友")!!.performClick()
        app.waitFor(what = "the poster handed to WeChat") { sent.size == 2 }
        val picture = (sent[1] as SendMessageToWX.Req).message.mediaObject as WXImageObject
        // The image sent must equal the bytes the poster URL serves.
        assertArrayEquals(URL(posterUrl(me.inviteCode, doc.id)).readBytes(), picture.imageData)

        docs.window.decorView.withText("分享朋友圈")!!.performClick()
        // Sharing to Moments goes through the poster preview screen, which gets the poster URL as
        // an extra.
        assertEquals(posterUrl(me.inviteCode, doc.id), app.nextStarted()!!.getStringExtra(ShareWxCirclePosterPreActivity.PIC_URL_KEY))
    }

    @Test
    fun pullNewWithoutACategoryClosesWithAMessage() {
        app.login()
        // Launched without the category extra, the screen finishes at once and toasts the missing
        // parameter.
        assertTrue(app.launch(PullNewUserActivity::class.java).get().isFinishing)
        assertEquals("参数错误(AwardCouponDefId)", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRowBoundToAnotherDocGetsNoPosterOfTheEarlierOne() {
        app.login()
        val activity = app.launch(PullNewUserCategoryActivity::class.java).get()
        // The adapter is driven directly, outside any list, so one row binding can be rebound at
        // will.
        val adapter = InviteDocAdapter(activity, RxPermissions(activity)).apply { actionsHidden = false }
        val row = DataBindingUtil.inflate<ItemPullNewRecruitBinding>(activity.layoutInflater, R.layout.item_pull_new_recruit, null, false)
        val code = app.store.accounts.first { it.phone == "13800000001" }.inviteCode
        // a poster no other screen has loaded, so it is downloaded
        val doc = InviteDocInfo(code, 4, "", "", "", posterUrl(code, 4), null, null, "免费保养券", null, null)
        // Binding a doc whose poster URL is set starts that poster's download.
        adapter.bindItem(row, doc, 0)
        // The download reaches the server; its result can't reach the row while the main looper waits.
        val end = System.currentTimeMillis() + 30_000
        while (app.store.requests.none { it.endsWith("v1/invite/show_me_code") }) {
            assertTrue("timed out waiting for the first poster's request", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
        // recycled for a doc that has no poster before the first download ends
        adapter.bindItem(row, doc.copy(posterUrl = ""), 0)
        // waitFor runs the looper until the backend reports quiet, which delivers the first
        // download's late result.
        app.waitFor(what = "the first poster") { app.backend.quiet }
        // The late result must not add a click listener to a row now bound to a doc without a
        // poster.
        assertFalse(row.ivPic.hasOnClickListeners())
    }

    @Test
    fun recruitPromotersShowsAllDocsAndTheInviteCode() {
        app.login()
        val activity = app.launch(RecruitPromotersActivity::class.java).get()
        app.waitFor(what = "the docs") {
            activity.window.decorView.withText("免费保养券") != null && activity.window.decorView.withText("购车大礼包") != null
        }
        // The title bar's right button opens a dialog whose only image is the invite code.
        activity.findViewById<TitleBarView>(R.id.cv_titleBar).defRightButton!!.performClick()
        val code = latestDialogView().all().filterIsInstance<ImageView>().single()
        // The code picture is drawn later; it is done once the drawable is a bitmap.
        app.waitFor(what = "the invite-code picture") { code.drawable is BitmapDrawable }
    }

    @Test
    fun myPromotersListsThemAndLeadsToRecruiting() {
        app.login()
        val activity = app.launch(MyPromotersActivity::class.java).get()
        app.waitFor(what = "the promoters") { activity.window.decorView.withText("小明") != null }
        assertNotNull(activity.window.decorView.withText("13900000001"))
        activity.findViewById<TitleBarView>(R.id.cv_titleBar).defRightButton!!.performClick()
        // The title bar's right button on this screen opens recruiting.
        assertEquals(RecruitPromotersActivity::class.java.name, app.nextStarted()?.component?.className)
    }

    @Test
    fun posterGoesToMomentsOrAFriendOnlyWhereWeChatIs() {
        app.login()
        val me = app.store.accounts.first { it.phone == "13800000001" }
        val url = posterUrl(me.inviteCode, 1)
        // The preview screen takes the poster URL through its extra.
        val intent = Intent(app.app, ShareWxCirclePosterPreActivity::class.java).putExtra(ShareWxCirclePosterPreActivity.PIC_URL_KEY, url)
        val activity = app.launch(ShareWxCirclePosterPreActivity::class.java, intent).get()
        val share = activity.findViewById<View>(R.id.fl_shareWeiXinCircleBtn)
        // Sharing is enabled only once the poster has loaded.
        app.waitFor(what = "the poster") { share.isEnabled }

        share.performClick()
        // Before installWeChat the app's API reports WeChat absent, and the app asks the user to
        // install it.
        app.waitFor(what = "the SDK's answer") { ShadowToast.getTextOfLatestToast() == "请先安装微信" }

        val sent = installWeChat()
        share.performClick()
        app.waitFor(what = "the poster handed to WeChat") { sent.isNotEmpty() }
        val req = sent.single() as SendMessageToWX.Req
        // A Moments share uses the timeline scene and carries the poster bytes as an image.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        assertArrayEquals(URL(url).readBytes(), (req.message.mediaObject as WXImageObject).imageData)
        // A cancel code from the SDK yields the cancel toast.
        ShareManager.getInstance().onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.iv_pic).performLongClick()
        latestDialogView().withText("发送给好友")!!.performClick()
        app.waitFor(what = "the poster sent to a friend") { sent.size == 2 }
        // Sending to a friend uses the session scene instead of the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, (sent[1] as SendMessageToWX.Req).scene)
    }

    /**
     * The invite code and the doc id together select the poster the backend draws.
     */
    private fun posterUrl(inviteCode: String, docId: Long) =
        "${app.backend.baseUrl}api/v1/invite/show_me_code?iCode=$inviteCode&doc=$docId"
}
