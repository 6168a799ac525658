/*
 * Checks that AppUtils.getFontHeight measures a font from ascent to descent, using a Paint whose
 * metrics are fixed so the expected height is exact.
 */
package cn.syvonia.qyc

import android.graphics.Paint
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppUtils

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun fontHeightRunsFromAscentToDescent() {
        val paint = object : Paint() {
            // Ascent lies above the baseline and is negative, so the height is descent 8 minus
            // ascent -30, the 38 asserted below.
            override fun getFontMetrics() = Paint.FontMetrics().apply { ascent = -30f; descent = 8f }
        }
        assertEquals(38f, AppUtils.getFontHeight(paint), 0f)
    }
}
