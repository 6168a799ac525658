/*
 * Checks the sent-reward review screen. This covers paging, the line with the monthly and total
 * counts, approving a pending reward once, a refusal on a stale screen, and a reload on a push.
 * The test object subscribes itself to EventBus to record ClueCountEvent counts, so it is
 * registered before the screen opens and unregistered before the final check. open() waits for a
 * known first-page row, row() finds a list child by its car number, and approve() taps a row's
 * action and confirms the dialog.
 */
package cn.syvonia.qyc.promo

import android.app.Activity
import android.view.View
import android.widget.TextView
import backend.Award
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.base.enums.PushMessageTypeEnum
import cn.syvonia.qyc.ui.activity.sentrewardrecord.SentRewardRecordActivity
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.ClueCountEvent
import unnamed.LoginManager
import unnamed.PushMessageDBRepository
import unnamed.ReceivePushMsgEvent

@RunWith(RobolectricTestRunner::class)
class SentRewardTest {
    @get:Rule
    val app = AppRule()

    /**
     * This holds the count of each ClueCountEvent received while the test is registered, in
     * arrival order.
     */
    private val counts = mutableListOf<Int>()

    @Subscribe
    fun onClueCount(event: ClueCountEvent) {
        counts += event.count
    }

    private fun list(activity: Activity) = activity.findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).recyclerView

    private fun countText(activity: Activity) = activity.findViewById<TextView>(R.id.tv_countText).text.toString()

    /**
     * Only the list's current children are searched, so the row must be bound on screen, not just
     * held in the adapter.
     */
    private fun row(activity: Activity, carNo: String): View =
        list(activity).let { rv -> (0 until rv.childCount).map(rv::getChildAt).first { it.withText(carNo) != null } }

    private fun open(): Activity = app.launch(SentRewardRecordActivity::class.java).get().also { activity ->
        app.waitFor(what = "the first page") { activity.window.decorView.withText("粤B12345") != null }
    }

    /** "发放", then "确认" in the dialog that asks. */
    private fun approve(activity: Activity, carNo: String) {
        row(activity, carNo).withText("发放")!!.performClick()
        latestDialogView().withText("确认")!!.performClick()
    }

    @Test
    fun rewardsPageAndAPendingOneIsApprovedOnce() {
        app.login()
        // The stored user's name is what an approved row shows as the approver.
        LoginManager.saveUserInfo("u-1001", "13800000001", "张三", null)
        val push = PushMessage("奖励", "", event = "SENT_REWARD", type = PushMessageTypeEnum.NATIVE, msgId = "m-1", receiveUid = null, resId = null, url = null)
        // An unread SENT_REWARD push is saved before the screen opens; the single count event
        // expected later comes from it.
        PushMessageDBRepository.saveMessage(push).subscribeOn(Schedulers.io()).blockingFirst()
        // Twelve awards are added to those already in the store. The total of 15 asserted below
        // implies that three existed before.
        repeat(12) { app.store.awards += Award(app.store.nextId(), 1, "粤D1000$it", "推广奖励", it * 1000L, null, "直客") }
        val month = SimpleDateFormat("yyyyMM")
        // The monthly figure is derived like the screen's: each createTime is formatted as yyyyMM
        // and compared with the current month.
        val inMonth = app.store.awards.count { month.format(Date(it.createTime)) == month.format(Date()) }
        EventBus.getDefault().register(this)
        val screen = open()
        app.waitFor(what = "the SENT_REWARD count") { counts.isNotEmpty() }
        assertEquals("本月${inMonth}条，总共15条", countText(screen))
        // The first page holds 10 of the 15 awards; the rest load on scrolling.
        assertEquals(10, list(screen).adapter!!.itemCount)

        // Another screen loaded before the approval keeps the reward as pending.
        val stale = open()
        approve(screen, "粤B12345")
        app.waitFor(what = "the approved row") { row(screen, "粤B12345").withText("已发放") != null }
        assertNotNull(row(screen, "粤B12345").withText("张三"))
        assertNull(row(screen, "粤B12345").withText("发放"))
        assertEquals("APPROVED", app.store.awards.first { it.carNo == "粤B12345" }.status)
        // The stale screen still offers the action, but the backend has already approved the
        // reward. It answers with a refusal toast, and that row stays pending.
        approve(stale, "粤B12345")
        app.waitFor(what = "the refusal") { ShadowToast.getTextOfLatestToast() == "该奖励已审核通过" }
        assertNotNull(row(stale, "粤B12345").withText("待发放"))

        // Scrolling far past the end loads the second page, which brings the list to all 15
        // awards.
        list(screen).scrollBy(0, 100_000)
        app.waitFor(what = "the second page") { list(screen).adapter!!.itemCount == 15 }

        // An award created now, followed by a push event, makes the screen reload from page one.
        // Both the monthly and total counts grow by one, and the list drops back to 10 rows.
        app.store.awards += Award(app.store.nextId(), 1, "粤E88888", "线索奖励", System.currentTimeMillis(), null, "直客")
        EventBus.getDefault().post(ReceivePushMsgEvent(push))
        app.waitFor(what = "the reload") { countText(screen) == "本月${inMonth + 1}条，总共16条" && list(screen).adapter!!.itemCount == 10 }
        EventBus.getDefault().unregister(this)
        // The reload on the push posts no second count event.
        assertEquals(listOf(1), counts)
    }
}
