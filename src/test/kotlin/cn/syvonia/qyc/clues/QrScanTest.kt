/*
 * Runs QrCodeActivity for a logged-in account with camera permission and feeds its ZXingView a
 * generated QR bitmap as the preview frame, with no camera involved. How a code was handled shows
 * in the intent the app asks to start, the latest toast, whether the scanner screen finishes and
 * whether the view is spotting again. scan() launches a fresh screen on every call, so one test
 * can scan twice. A coupon code opens its verify detail page, URLs on allowed hosts open in
 * H5Activity, and any other code is refused with a toast, after which scanning resumes.
 */
package cn.syvonia.qyc.clues

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.QrCodeActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.H5Urls
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QrScanTest {
    @get:Rule
    val app = AppRule()

    /**
     * Runs before each test, so the session and the permission are in place before any scanner
     * screen is created.
     */
    @Before
    fun camera() {
        app.login()
        shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * Encodes the text as a 200 by 200 QR matrix and paints one pixel per cell, black where the
     * matrix is set and white elsewhere.
     */
    private fun qr(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        return Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 200) for (y in 0 until 200) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    private fun scan(text: String): QrCodeActivity = app.launch(QrCodeActivity::class.java).get().also {
        // The bitmap goes straight to the view as a preview frame; idle() then lets the main
        // looper run whatever the decode posted before the caller reads the results.
        it.findViewById<ZXingView>(R.id.cv_zXingView).onPreviewFrame(qr(text))
        app.idle()
    }

    @Test
    fun aCouponCodeOpensItsVerifyDetail() {
        scan("C20240001")
        val detail = app.nextStarted()!!
        assertEquals(H5Activity::class.java.name, detail.component!!.className)
        assertEquals(H5Urls.couponVerifyDetailUrl("C20240001"), detail.getStringExtra(H5Activity.KEY_URL))
        // The enter mode extra tells H5Activity the page was opened by scanning.
        assertEquals("扫码", detail.getStringExtra(H5Activity.KEY_ENTER_MODE))
    }

    @Test
    fun anAllowedUrlOpensAndAWebLoginPageReplacesTheScanner() {
        val page = scan("https://m.backupsite.example/activity?id=1")
        assertEquals("https://m.backupsite.example/activity?id=1", app.nextStarted()!!.getStringExtra(H5Activity.KEY_URL))
        // An allowed page opens on top and the scanner stays; the web login page below opens in
        // its place, so that scanner finishes.
        assertFalse(page.isFinishing)

        val login = scan("https://mainsite.example/login/app")
        assertEquals("https://mainsite.example/login/app", app.nextStarted()!!.getStringExtra(H5Activity.KEY_URL))
        assertTrue(login.isFinishing)
    }

    @Test
    fun otherCodesAreRefusedAndScanningGoesOn() {
        // The allowed host name appears only in the path, so the code is refused.
        val activity = scan("https://evil.example/m.mainsite.example")
        assertNull(app.nextStarted())
        assertEquals("无效二维码：https://evil.example/m.mainsite.example", ShadowToast.getTextOfLatestToast())
        val view = activity.findViewById<ZXingView>(R.id.cv_zXingView)
        // Spotting stops after a refusal and is back on within one second of looper time.
        assertFalse(view.isSpotting)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(view.isSpotting)
    }

    @Test
    fun theFlashlightToggles() {
        val activity = app.launch(QrCodeActivity::class.java).get()
        val button = activity.findViewById<TextView>(R.id.tv_flashBtn)
        val view = activity.findViewById<ZXingView>(R.id.cv_zXingView)
        // Each click toggles both the button text and the view's flashlight state.
        button.performClick()
        assertEquals("关闭手电筒", button.text.toString())
        assertTrue(view.isFlashlightOn)
        button.performClick()
        assertEquals("打开手电筒", button.text.toString())
        assertFalse(view.isFlashlightOn)
    }
}
