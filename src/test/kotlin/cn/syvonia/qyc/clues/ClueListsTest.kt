/*
 * Drives the clue, coupon-verify and call-record list screens over the backend's seeded data for
 * the logged-in account. Each test opens a screen through open(), which waits until the expected
 * number of rows shows text, then reads row texts and the count tip, works the filters and clicks
 * rows. A row click is checked by the intent the app asks to start, without opening that screen.
 * Answers such as the clue types can arrive after the rows, so every read that depends on a later
 * answer goes through app.waitFor rather than one idle.
 */
package cn.syvonia.qyc.clues

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.CustomerMessageInfo
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.base.enums.CustomerMessageStateEnum
import cn.syvonia.qyc.base.enums.PushMessageTypeEnum
import cn.syvonia.qyc.ui.activity.CouponVerifyRecordActivity
import cn.syvonia.qyc.ui.activity.CustomerMessageActivity
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.cluemanage.ClueManageActivity
import cn.syvonia.qyc.ui.view.FilterPopupView
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import backend.Clue
import backend.CustomerMessage
import unnamed.ClueCountEvent
import unnamed.H5Urls
import unnamed.LoginManager
import unnamed.PushMessageDBRepository
import unnamed.ReceivePushMsgEvent

@RunWith(RobolectricTestRunner::class)
class ClueListsTest {
    @get:Rule
    val app = AppRule()

    /**
     * All these screens share this list view; its recyclerView holds the rows.
     */
    private fun list(activity: Activity) = activity.findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView)

    /**
     * One entry per attached child of the RecyclerView, each the texts that row shows; only
     * laid-out rows are included.
     */
    private fun rowTexts(activity: Activity) = list(activity).recyclerView.let { rv ->
        (0 until rv.childCount).map { AppRule.texts(rv.getChildAt(it)) }
    }

    private fun countTips(activity: Activity) = activity.findViewById<TextView>(R.id.tv_countTips).text.toString()

    /**
     * Rows that show no text are not counted, so the wait ends only when exactly rows rows carry
     * content.
     */
    private fun <T : Activity> open(type: Class<T>, rows: Int): T = app.launch(type).get().also { activity ->
        app.waitFor(what = "$rows rows") { rowTexts(activity).count { it.isNotEmpty() } == rows }
    }

    /**
     * index counts attached children, not adapter positions.
     */
    private fun clickRow(activity: Activity, index: Int) {
        list(activity).recyclerView.getChildAt(index).performClick()
    }

    @Test
    fun myCluesOpenTheirDetailPage() {
        app.login()
        val activity = open(ClueManageActivity::class.java, 2)
        // The seeded data gives this account two clues, so the tip shows a total of 2.
        assertEquals("总共2条", countTips(activity))
        // The types may come after the rows: the rows are then drawn again with their type names.
        app.waitFor(what = "the type names") { "到店" in rowTexts(activity)[0] }
        // Texts holding a colon are labelled fields and are left out, so only the unlabelled
        // values of the first row are compared, in view order.
        assertEquals(listOf("车主345", "到店", "粤B12345", "直客"), rowTexts(activity)[0].filterNot { ":" in it })

        clickRow(activity, 0)
        val detail = app.nextStarted()!!
        assertEquals(H5Activity::class.java.name, detail.component!!.className)
        // The expected URL is built from the store's id for that plate, so the test does not
        // depend on which id the backend assigned.
        val id = app.store.clues.first { it.carNo == "粤B12345" }.id
        assertEquals(H5Urls.clueDetailUrl(id), detail.getStringExtra(H5Activity.KEY_URL))
        assertEquals("线索详情", detail.getStringExtra(H5Activity.KEY_TITLE))
    }

    @Test
    fun aTypeWithoutCluesShowsTheEmptyList() {
        app.login()
        val activity = open(ClueManageActivity::class.java, 2)
        val filter = activity.findViewById<FilterPopupView>(R.id.cv_typeFilterPopupView)
        // The types may come after the rows; until then the filter has nothing to show.
        app.waitFor(what = "the clue types") { filter.text.isNotEmpty() }
        // Clicking the filter shows its choices in a popup whose content is a LinearLayout of
        // TextViews, the "all" entry first.
        filter.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val items = popup.contentView as LinearLayout
        assertEquals(listOf("全部类型", "到店", "电话", "推广"), (0 until items.childCount).map { (items.getChildAt(it) as TextView).text })
        // Index 2 is the second type, which has none of this account's clues, so the filtered load
        // returns nothing.
        items.getChildAt(2).performClick()

        // The list shows its emptyLayout once the filtered answer is empty, and the tip then
        // counts 0.
        app.waitFor(what = "the empty list") { list(activity).binding.emptyLayout.visibility == View.VISIBLE }
        assertEquals("总共0条", countTips(activity))
    }

    @Test
    fun aMonthCountsItsCluesBesideTheTotal() {
        app.login()
        val activity = open(ClueManageActivity::class.java, 2)
        activity.findViewById<View>(R.id.tv_dateFilterBtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        app.waitFor(what = "the month's clues") { rowTexts(activity).count { it.isNotEmpty() } == 1 }
        // The tip puts the month's count ahead of the total: 1 of 2.
        assertEquals("1条，总共2条", countTips(activity))
    }

    @Test
    fun openingMarksCluePushesReadAndACluePushReloads() {
        app.login()
        // u-1001 is also the owner given to the clue added further down.
        LoginManager.saveUserInfo("u-1001", "13800000001", "张三", null)
        val push = PushMessage("新线索", "", event = "CLUE", type = PushMessageTypeEnum.NATIVE, msgId = "m-1", receiveUid = null, resId = null, url = null)
        // The unread CLUE push is saved on the io scheduler and awaited, so it is stored before
        // the screen opens.
        PushMessageDBRepository.saveMessage(push).subscribeOn(Schedulers.io()).blockingFirst()
        val counts = mutableListOf<Int>()
        // An anonymous object with a @Subscribe method collects every ClueCountEvent posted while
        // it is registered.
        val subscriber = object {
            @Subscribe
            fun on(event: ClueCountEvent) {
                counts += event.count
            }
        }
        EventBus.getDefault().register(subscriber)
        val activity = open(ClueManageActivity::class.java, 2)
        app.waitFor(what = "the count event") { counts.isNotEmpty() }
        EventBus.getDefault().unregister(subscriber)
        // Opening posts exactly one count event, carrying the single unread CLUE push, and leaves
        // that push read.
        assertEquals(listOf(1), counts)
        assertEquals(0, PushMessageDBRepository.queryUnreadCount("CLUE").subscribeOn(Schedulers.io()).blockingFirst())

        // A third clue for the same owner goes straight into the store; the screen only shows it
        // after it reloads.
        app.store.clues += Clue(app.store.nextId(), "u-1001", "车主999", "粤B99999", System.currentTimeMillis(), "SHOP", null, null)
        // Posting the event as a received push would makes the screen reload, after which three
        // rows show.
        EventBus.getDefault().post(ReceivePushMsgEvent(push))
        app.waitFor(what = "the new clue") { rowTexts(activity).count { it.isNotEmpty() } == 3 }
    }

    @Test
    fun theOlderClueScreenCountsTheMonthAndTheTotal() {
        app.login()
        // The ClueManageActivity of the older package shows this month's count and the total in
        // one tip.
        val activity = open(cn.syvonia.qyc.ui.activity.ClueManageActivity::class.java, 2)
        assertEquals("本月1条，总共2条", countTips(activity))
    }

    @Test
    fun redeemedCouponsOpenTheirVerifyDetail() {
        app.login()
        // The seeded data holds one redeemed coupon for this account.
        val activity = open(CouponVerifyRecordActivity::class.java, 1)
        assertEquals("共核销1条", countTips(activity))
        assertTrue(rowTexts(activity)[0].containsAll(listOf("保养代金券", "粤B12345")))

        clickRow(activity, 0)
        val detail = app.nextStarted()!!
        // The click opens H5Activity on the verify detail URL of the coupon code shown in the row.
        assertEquals(H5Urls.couponVerifyDetailUrl("C20240001"), detail.getStringExtra(H5Activity.KEY_URL))
        assertEquals("核销详情", detail.getStringExtra(H5Activity.KEY_TITLE))
    }

    @Test
    fun callRecordsShowTheDurationOrNotConnected() {
        app.login()
        // A failed call timestamped now is added beside the seeded record; the test expects it as
        // the first row.
        app.store.customerMessages += CustomerMessage("u-1001",
            CustomerMessageInfo("车主C1", null, System.currentTimeMillis(), null, CustomerMessageStateEnum.FAIL))
        val activity = open(CustomerMessageActivity::class.java, 2)
        val rows = rowTexts(activity)
        // A failed call shows the not-connected text where a connected one shows its duration.
        assertEquals(listOf("车主C1", "未接通"), rows[0].take(2))
        assertEquals(listOf("车主B12345", "时长：01:35"), rows[1].take(2))
    }
}
