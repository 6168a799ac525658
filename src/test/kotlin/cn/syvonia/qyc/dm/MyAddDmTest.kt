/*
 * Drives the screen that lists the user's own added DM records, in Robolectric through AppRule
 * against the seeded backend store. It covers the month filter narrowing the list, a row opening
 * its detail page by URL, and the add dialog passing a trimmed plate on to AddDMActivity. setUp
 * logs in before each test, so every request the screen makes carries a session.
 */
package cn.syvonia.qyc.dm

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.ui.activity.adddm.AddDMActivity
import cn.syvonia.qyc.ui.activity.myadddm.MyAddDMActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MyAddDmTest {
    @get:Rule
    val app = AppRule()

    @Before
    fun setUp() {
        app.login()
    }

    @Test
    fun myRecordsByMonthOpenTheirDetail() {
        val activity = app.launch(MyAddDMActivity::class.java).get()
        // Waits until both plates and a status label are shown, so the unfiltered list is known to
        // hold a record that the month filter must later drop.
        app.waitFor(what = "the records") { AppRule.texts(activity).containsAll(listOf("粤B34567", "粤B12345", "已核销")) }

        activity.findViewById<TextView>(R.id.tv_dateFilterBtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.waitFor(what = "this month's records") { AppRule.texts(activity).let { "粤B12345" in it && "粤B34567" !in it } }
        val now = Calendar.getInstance()
        // Calendar months are zero-based, hence the + 1; in March, for example, the button must
        // read the year followed by 3 and the month mark.
        assertEquals("${now.get(Calendar.YEAR)}年${now.get(Calendar.MONTH) + 1}月", activity.findViewById<TextView>(R.id.tv_dateFilterBtn).text.toString())

        val list = activity.findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).recyclerView
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Row 0 must be u-1001's newest record by createTime, so the list is sorted newest first
        // and the started page's URL must end with that record's id.
        val id = app.store.dms.filter { it.uid == "u-1001" }.maxByOrNull { it.createTime }!!.id
        assertTrue(app.nextStarted()!!.getStringExtra("intent_key_url")!!.endsWith("dm/detail?id=$id"))
    }

    @Test
    fun addDialogStartsTheAddWithThePlate() {
        app.launch(MyAddDMActivity::class.java, Intent(app.app, MyAddDMActivity::class.java)
            .putExtra(MyAddDMActivity.EXTRA_SHOW_ADD_DM, true))
        val dialog = ShadowDialog.getLatestDialog()
        // The plate is typed with spaces around it; the assertion below expects them trimmed
        // before the extra is set.
        dialog.findViewById<EditText>(R.id.et_licensePlate).setText(" 粤B77701 ")
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()
        val started = app.nextStarted()!!
        assertEquals(AddDMActivity::class.java.name, started.component!!.className)
        assertEquals("粤B77701", started.getStringExtra(AddDMActivity.EXTRA_LICENSE_PLATE))
    }
}
