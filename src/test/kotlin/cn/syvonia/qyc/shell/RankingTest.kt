/*
 * Drives the two ranking screens through their filters under Robolectric, with data from the
 * backend reached through AppRule. The clue test sets the date dialog's first NumberPicker to its
 * lowest value and expects the empty-state texts. The DM test first filters by a department chosen
 * from a popup, then by a search name that matches no one. pickers walks the dialog's view tree
 * depth-first to collect its NumberPickers, so the test does not depend on their ids.
 */
package cn.syvonia.qyc.shell

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.ui.activity.ClueTopActivity
import cn.syvonia.qyc.ui.activity.dmstatistics.DmStatisticsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.LoginManager
import unnamed.UserRepository

/** The monthly clue ranking and the DM ranking by staff, with their filters. */
@RunWith(RobolectricTestRunner::class)
class RankingTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun clueRankingShowsMyRankAndAMonthWithoutCluesShowsNone() {
        app.login()
        val activity = app.launch(ClueTopActivity::class.java).get()
        // waitFor polls until the backend's answer is rendered; the logged-in user 张三 must hold
        // rank 1.
        app.waitFor(what = "my rank") { AppRule.texts(activity).containsAll(listOf("张三", "第1名")) }

        // the oldest month the picker offers has no clues
        activity.findViewById<View>(R.id.tv_dateFilterBtn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The first picker in tree order is taken as the month picker, and its minValue as the
        // oldest month offered.
        pickers(dialog.window!!.decorView).first().let { it.value = it.minValue }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.waitFor(what = "an empty month") { "暂无排名" in AppRule.texts(activity) }
        // Besides the empty-ranking text, the clue total for that month must read zero.
        assertTrue("共0条线索" in AppRule.texts(activity))
    }

    @Test
    fun dmRankingFiltersByDepartmentAndName() {
        app.login()
        // the user info (with the shop) as the home page stores it
        runBlocking { LoginManager.saveUserInfo(UserRepository.fetchUserInfo()) }
        val activity = app.launch(DmStatisticsActivity::class.java).get()
        app.waitFor(what = "the ranking") { AppRule.texts(activity).containsAll(listOf("全部部门", "张三", "李四")) }

        activity.findViewById<View>(R.id.cv_departmentIdFilterPopupView).performClick()
        // The department list is read from the latest PopupWindow Robolectric recorded; its
        // content view holds one TextView per department.
        val items = shadowOf(app.app).latestPopupWindow.contentView as ViewGroup
        (0 until items.childCount).map { items.getChildAt(it) as TextView }.first { it.text == "售后部" }.performClick()
        // The test waits for 张三 to disappear and then checks that 李四 remains, so both sides of the
        // department filter are covered.
        app.waitFor(what = "the department's staff") { "张三" !in AppRule.texts(activity) }
        assertTrue("李四" in AppRule.texts(activity))

        // Setting the text is enough to start the search; no button is clicked.
        activity.findViewById<EditText>(R.id.et_search).setText("无此人")
        app.waitFor(what = "no match") { "暂无投放数据" in AppRule.texts(activity) }
        assertFalse("李四" in AppRule.texts(activity))
    }

    /**
     * Returns NumberPickers in depth-first order. A NumberPicker's own children are not searched,
     * and any other leaf view gives an empty list.
     */
    private fun pickers(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pickers(view.getChildAt(it)) }
        else -> emptyList()
    }
}
