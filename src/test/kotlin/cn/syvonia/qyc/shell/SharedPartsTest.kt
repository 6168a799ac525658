/*
 * Exercises parts that several screens use, each hosted in a bare FragmentActivity: five
 * placeholder layouts, TitleBarView's right buttons, a fragment whose view is destroyed and
 * rebuilt, and RxOnActivityResult. The placeholder test builds one attribute set for all the
 * layouts and finds each layout's show method by name through reflection, because the layouts name
 * it either setPlaceholdersShown or setPlaceHolderVisible. The other tests check counts: children
 * left in the bar, toasts shown, and fragments the result helper adds.
 */
package cn.syvonia.qyc.shell

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.syvonia.component.common.util.RxOnActivityResult
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.view.TitleBarView
import cn.syvonia.qyc.ui.fragment.home.top.HomeModuleClueTopFragment
import cn.syvonia.qyc.ui.view.placeholder.PhConstraintLayout
import cn.syvonia.qyc.ui.view.placeholder.PhFlexboxLayout
import cn.syvonia.qyc.ui.view.placeholder.PhFrameLayout
import cn.syvonia.qyc.ui.view.placeholder.PhLinearLayout
import cn.syvonia.qyc.ui.view.placeholder.PhRelativeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Parts the screens share: placeholder layouts, the title bar, view-model fragments and the result helper. */
@RunWith(RobolectricTestRunner::class)
class SharedPartsTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun placeholdersTakeTheLayoutsWidthHeightAndRadiusAndShowAgainAfterAHide() {
        val context = app.launch(FragmentActivity::class.java).get()
        // phAutoShow is false, so no placeholder shows until the test asks for one. Sizes are
        // given in px, so the expected 30, 12 and 4 need no density conversion.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.phAutoShow, "false").addAttribute(R.attr.placeholderEnabled, "true")
            .addAttribute(R.attr.phWidth, "30px").addAttribute(R.attr.phHeight, "12px").addAttribute(R.attr.phRadius, "4px").build()
        // The child asks for wrap_content in both directions; the layout must put the height back
        // after a hide.
        val child = Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_width, "wrap_content")
            .addAttribute(android.R.attr.layout_height, "wrap_content").build()
        for (layout in listOf(PhConstraintLayout(context, attrs), PhFlexboxLayout(context, attrs), PhFrameLayout(context, attrs),
            PhLinearLayout(context, attrs), PhRelativeLayout(context, attrs))) {
            val text = TextView(context)
            layout.addView(text, layout.generateLayoutParams(child))
            // The first public method with either name is taken and invoked with a single Boolean.
            val show = layout.javaClass.methods.first { it.name == "setPlaceholdersShown" || it.name == "setPlaceHolderVisible" }
            // Done twice to check that showing again after a hide still applies the placeholder
            // size and radius.
            repeat(2) {
                show.invoke(layout, true)
                val shown = listOf(text.layoutParams.width, text.layoutParams.height, (text.background as GradientDrawable).cornerRadius)
                // The layout's class name is the failure message, so a failing layout is named in
                // the report.
                assertEquals(layout.javaClass.simpleName, listOf(30, 12, 4f), shown)
                show.invoke(layout, false)
                // After the hide only the height is checked, against wrap_content.
                assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, text.layoutParams.height)
            }
        }
    }

    @Test
    fun titleBarTracksItsRightIconAndRemovesAnIconButtonById() {
        val context = app.launch(FragmentActivity::class.java).get()
        // An iconRight attribute gives the bar its default right button, which defRightButton then
        // holds.
        val bar = TitleBarView(context, Robolectric.buildAttributeSet().addAttribute(R.attr.iconRight, "@drawable/ic_title_bar_left_arrow_black").build())
        bar.setRightButtonShow(false)
        assertEquals(View.GONE, bar.defRightButton!!.visibility)
        val id = View.generateViewId()
        bar.addIconButtonWithId(id, R.drawable.ic_title_bar_left_arrow_black, 10f, 10f) {}
        bar.removeRightButtonById(id)
        assertNull(bar.findViewById<View>(id))
        // After the removal the container still has one child, which the test counts as the hidden
        // default right button.
        assertEquals(1, bar.binding.llRightBtnContainer.childCount)
    }

    @Test
    fun aFragmentWhoseViewIsMadeAgainShowsEachToastOnce() {
        app.login()
        val host = app.launch(FragmentActivity::class.java).get()
        val top = HomeModuleClueTopFragment.create()
        // Adding, detaching and attaching make the fragment destroy its view and create it again,
        // while the fragment object stays the same.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, top).commitNow()
        host.supportFragmentManager.beginTransaction().detach(top).commitNow()
        host.supportFragmentManager.beginTransaction().attach(top).commitNow()
        // Counted from here so earlier toasts don't matter. A toast observed once per view
        // creation would raise the count by 2 instead of 1.
        val shown = ShadowToast.shownToastCount()
        top.viewModel.showToast("已复制")
        assertEquals(shown + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun theResultHelperKeepsOneFragmentAndAnswersEachRequest() {
        val host = app.launch(FragmentActivity::class.java).get()
        val helper = RxOnActivityResult(host)
        // Each request is answered before the next one is made, by feeding a result for the same
        // intent through the activity's shadow.
        val answers = listOf("a", "b").map { action ->
            helper.startForResult(Intent(action)).test().also {
                shadowOf(host).receiveResult(Intent(action), Activity.RESULT_OK, null)
                app.idle()
            }
        }
        // Both requests must share one helper fragment on the host.
        assertEquals(1, host.supportFragmentManager.fragments.size)
        // assertValue requires each TestObserver to hold exactly one result, and that result must
        // be RESULT_OK.
        answers.forEach { it.assertValue { result -> result.resultCode == Activity.RESULT_OK } }
    }
}
