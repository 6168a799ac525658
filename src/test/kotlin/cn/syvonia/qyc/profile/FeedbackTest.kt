/*
 * Drives FeedbackActivity. The submit button follows whether there is content, and the text is
 * capped at 1000 characters. Pictures are added one gallery pick at a time into a row of slots
 * that keeps an empty slot at the end while fewer than three are chosen. Deleting a picture shifts
 * the later ones forward.
 */
package cn.syvonia.qyc.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.view.TitleBarView
import cn.syvonia.qyc.ui.activity.FeedbackActivity
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.FeedbackPicItemView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun feedbackIsComposedWithTextAndUpToThreePictures() {
        app.login()
        val activity = app.launch(FeedbackActivity::class.java).get()
        val submit = activity.findViewById<TitleBarView>(R.id.cv_titleBar).defRightButton!!
        val input = activity.findViewById<EditText>(R.id.et_content)
        val slots = activity.findViewById<LinearLayout>(R.id.ll_picContainer)
        fun picTips() = activity.findViewById<TextView>(R.id.tv_picNumTips).text.toString()
        fun slot(i: Int) = slots.getChildAt(i) as FeedbackPicItemView

        assertFalse(submit.isEnabled)
        assertEquals("图片（0/3）", picTips())
        // 1001 characters are typed but only 1000 are kept, so the counter reads 1000/1000.
        input.setText("x".repeat(1001))
        assertEquals("1000/1000", activity.findViewById<TextView>(R.id.tv_numTips).text.toString())
        assertTrue(submit.isEnabled)
        input.setText("")
        assertFalse(submit.isEnabled)

        // each pick goes to the gallery, which answers with the picture's Uri
        val pictures = listOf("a", "b", "c").map { File(activity.cacheDir, "$it.jpg").apply { writeBytes(byteArrayOf(1)) } }
        pictures.forEach { picture ->
            slot(slots.childCount - 1).performClick()
            val pick = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_PICK, pick.action)
            // The gallery's answer is delivered straight to the activity as a file Uri in the
            // cache dir.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            app.idle()
            // After two pictures a third, empty slot has appeared; the text was cleared above, so
            // pictures alone enable submit.
            if (picture.name == "b.jpg") {
                assertEquals("图片（2/3）", picTips())
                assertEquals(3, slots.childCount)
                assertNull(slot(2).localPicPath)
                assertTrue(submit.isEnabled)
            }
        }
        assertEquals(pictures.map { it.path }, (0..2).map { slot(it).localPicPath })

        // Deleting the first picture moves the others forward, empties the last slot and brings
        // the count back to 2.
        slot(0).findViewById<View>(R.id.tv_delete).performClick()
        assertEquals("图片（2/3）", picTips())
        assertEquals(listOf(pictures[1].path, pictures[2].path, null), (0..2).map { slot(it).localPicPath })
    }
}
