/*
 * Tests H5Activity, the web-page screen, under Robolectric, with a user logged in by the Before
 * method. open opens pages the way screens do. js stands in for the page's script: it calls
 * methods of the JavaScript interface registered as invokeNativeApi through reflection, then idles
 * the looper so any work they post runs. The tests cover the token cookie, enter and leave
 * samplings recorded in the backend store, title-bar buttons and back callbacks, maps, phone
 * calls, the file chooser and load errors. They also check that a page on another site gets no
 * token and no working bridge.
 */
package cn.syvonia.qyc.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.syvonia.component.common.widget.CustomWebView
import cn.syvonia.qyc.AppRule
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.LocationInfo
import cn.syvonia.qyc.base.view.TitleBarView
import cn.syvonia.qyc.map.MapShowActivity
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.BaseWebChromeClient
import unnamed.DialogUtil
import unnamed.H5Urls
import unnamed.LoginManager
import unnamed.LogoutEvent

@RunWith(RobolectricTestRunner::class)
class H5ActivityTest {
    @get:Rule
    val app = AppRule()

    /**
     * The session token returned by app.login, which the cookie must carry.
     */
    private lateinit var token: String

    @Before
    fun login() {
        token = app.login()
    }

    /** Opens a page the way the screens do: H5Activity.start from a screen, then the intent it started. */
    private fun open(url: String, title: String? = null, enterMode: String? = null): ActivityController<H5Activity> {
        // start is called from a plain Activity, so the next started intent is exactly what
        // H5Activity.start builds; that intent then launches H5Activity.
        H5Activity.start(app.launch(Activity::class.java).get(), url, title, enterMode)
        return app.launch(H5Activity::class.java, app.nextStarted())
    }

    private fun webView(activity: Activity) = activity.findViewById<WebView>(R.id.cv_webView)

    private fun titleBar(activity: Activity) = activity.findViewById<TitleBarView>(R.id.cv_titleBarView)

    /** Calls the page's invokeNativeApi.<name>(args) as the page's script would, then lets the posts run. */
    private fun js(activity: Activity, name: String, vararg args: Any?) {
        val bridge = shadowOf(webView(activity)).getJavascriptInterface("invokeNativeApi")
        // Methods are matched by name only, taking the first declared one. isAccessible is set so
        // reflection can call it whatever its visibility.
        bridge.javaClass.declaredMethods.first { it.name == name }.apply { isAccessible = true }.invoke(bridge, *args)
        app.idle()
    }

    /**
     * Each sampling is a pair whose second part is a map of fields; this keeps the maps whose
     * "event" field matches.
     */
    private fun samplings(event: String) = app.store.samplings.map { it.second }.filter { it["event"] == event }

    @Test
    fun opensThePageWithTheTokenCookieAndSamplesEnterAndLeave() {
        val url = H5Urls.clueDetailUrl(5)
        // clueDetailUrl builds on the backend's base URL: id 5 gives baseUrl +
        // "h5/clue/detail?id=5".
        assertEquals(app.backend.baseUrl + "h5/clue/detail?id=5", url)
        val page = open(url, "线索详情", "页面点击")
        val activity = page.get()
        assertEquals(url, shadowOf(webView(activity)).lastLoadedUrl)
        assertEquals("线索详情", titleBar(activity).binding.tvTitle.text.toString())
        // The cookie for the page URL must carry the session token under X-SyvoniaX-Token.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("X-SyvoniaX-Token=$token"))

        // Nothing really loads in the test, so onPageFinished is called by hand; the enter
        // sampling must follow it.
        shadowOf(webView(activity)).webViewClient.onPageFinished(webView(activity), url)
        app.waitFor(what = "enter sampling") { samplings("enter_page").isNotEmpty() }
        assertEquals(url, samplings("enter_page").single()["url"])
        assertEquals("页面点击", samplings("enter_page").single()["enterMode"])

        // Leaving runs through pause, stop and destroy; single requires exactly one leave
        // sampling.
        page.pause().stop().destroy()
        app.waitFor(what = "leave sampling") { samplings("leave_page").isNotEmpty() }
        assertEquals(url, samplings("leave_page").single()["url"])
    }

    @Test
    fun pageSetsTheTitleAndOpensAnotherPage() {
        val activity = open(H5Urls.getHelpUrl()).get()
        js(activity, "setTitle", "帮助中心")
        assertEquals("帮助中心", titleBar(activity).binding.tvTitle.text.toString())

        js(activity, "pushNewWebView", "协议", H5Urls.userProtocolUrl())
        // pushNewWebView must start another H5Activity, with the URL and title as extras.
        val next = app.nextStarted()!!
        assertEquals(H5Activity::class.java.name, next.component!!.className)
        assertEquals(H5Urls.userProtocolUrl(), next.getStringExtra(H5Activity.KEY_URL))
        assertEquals("协议", next.getStringExtra(H5Activity.KEY_TITLE))
    }

    /**
     * Records every LogoutEvent it receives. The logout test registers it on EventBus and
     * unregisters it in finally, so it never outlives that test.
     */
    class LogoutWatcher {
        val events = mutableListOf<LogoutEvent>()

        @Subscribe
        fun on(event: LogoutEvent) {
            events += event
        }
    }

    @Test
    fun aPageOnAnotherSiteGetsNeitherTheTokenNorTheBridge() {
        val other = "https://other.example/page"
        // The other site's page is opened through pushNewWebView from an app page, then launched
        // from the started intent.
        js(open(H5Urls.getHelpUrl()).get(), "pushNewWebView", "外站", other)
        val page = app.launch(H5Activity::class.java, app.nextStarted()).get()
        assertEquals(other, shadowOf(webView(page)).lastLoadedUrl)
        // No cookie exists for the other site's URL, so the token is not sent there.
        assertNull(CookieManager.getInstance().getCookie(other))
        // closePage through this page's bridge must have no effect, so the activity stays open.
        js(page, "closePage")
        assertFalse(page.isFinishing)
    }

    @Test
    fun logoutPostsTheEventClearsTheSessionAndClosesThePage() {
        val watcher = LogoutWatcher()
        EventBus.getDefault().register(watcher)
        try {
            val activity = open(H5Urls.getHelpUrl()).get()
            // js returns after idling, so the event, the cleared session and the finishing page
            // can all be checked right away.
            js(activity, "logout")
            assertEquals(1, watcher.events.size)
            assertFalse(LoginManager.isLoggedIn())
            assertTrue(activity.isFinishing)
        } finally {
            EventBus.getDefault().unregister(watcher)
        }
    }

    @Test
    fun showMapOpensTheMapForAPositionAndIgnoresMalformedJson() {
        val activity = open(H5Urls.getHelpUrl()).get()
        // Malformed JSON must start nothing. A throw inside the bridge would surface from the
        // reflective call and fail the test.
        js(activity, "showMap", "{not json")
        assertNull(app.nextStarted())

        js(activity, "showMap", """{"name":"门店","address":"深圳","latitude":22.5,"longitude":113.9}""")
        val map = app.nextStarted()!!
        assertEquals(MapShowActivity::class.java.name, map.component!!.className)
        // The JSON fields map onto LocationInfo as name, address, latitude and longitude, compared
        // by equality.
        assertEquals(LocationInfo("门店", "深圳", 22.5, 113.9), map.getParcelableExtra<LocationInfo>(MapShowActivity.KEY_LOCATION_INFO))
    }

    @Test
    fun rightButtonsCallThePageBackAndBadConfigsAreSkipped() {
        val activity = open(H5Urls.getHelpUrl()).get()
        val buttons = titleBar(activity).binding.llRightBtnContainer
        // Three configs are sent: a text button, one with a video type and one without params.
        // Only the text button must become a button.
        js(activity, "setTitleBarRightBtn",
            """[{"params":{"type":"text","content":"分享"},"callback":"onShare","callbackData":["a","b"]},
               {"params":{"type":"video","content":"x"},"callback":"onVideo"},
               {"callback":"noParams"}]""")
        assertEquals(1, buttons.childCount)
        assertEquals("分享", AppRule.texts(buttons).single())
        buttons.getChildAt(0).performClick()
        // A click loads a javascript: URL that calls the callback with each callbackData item
        // quoted and comma-separated, e.g. onShare with a and b gives javascript:
        // onShare('a','b').
        assertEquals("javascript: onShare('a','b')", shadowOf(webView(activity)).lastLoadedUrl)

        js(activity, "setTitleBarRightBtn", "[{broken")
        // Broken JSON must leave the existing buttons as they were.
        assertEquals(1, buttons.childCount)
    }

    @Test
    fun backGoesToThePageCallbackWhenOneIsSet() {
        val activity = open(H5Urls.getHelpUrl()).get()
        js(activity, "setTitleBarLeftBtnCb", """{"callback":"onBack","callbackData":["1"]}""")
        activity.onBackPressed()
        // With a callback set, back must load javascript: onBack('1') instead of finishing.
        assertFalse(activity.isFinishing)
        assertEquals("javascript: onBack('1')", shadowOf(webView(activity)).lastLoadedUrl)

        // After a broken config, back must finish the page, so the earlier callback no longer
        // applies.
        js(activity, "setTitleBarLeftBtnCb", "{broken")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun callPhoneDialsAfterConfirming() {
        val activity = open(H5Urls.getHelpUrl()).get()
        js(activity, "callPhone", "13800000009")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog message shows the number. Nothing may be dialed until the positive button is
        // pressed.
        assertEquals("13800000009", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(app.nextStarted())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        val dial = app.nextStarted()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Confirming must open the dialer with ACTION_DIAL and a tel: URI.
        assertEquals(Uri.parse("tel:13800000009"), dial.data)

        // A call without a name shows the number itself.
        DialogUtil.showCallConfirmDialog(activity, null, "13800000010", true)
        val unnamed = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("13800000010", unnamed.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun pageControlsTheScreen() {
        val activity = open(H5Urls.getHelpUrl()).get()
        js(activity, "showMessage", "已保存")
        assertEquals("已保存", ShadowToast.getTextOfLatestToast())
        // The value 2 sent from the page must end up as SCREEN_ORIENTATION_LANDSCAPE.
        js(activity, "screenOrientation", 2)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        js(activity, "hideTitleBar")
        assertEquals(View.GONE, titleBar(activity).visibility)

        // putSampling takes a key=value string; "a=1" must appear in a stored sampling as the
        // field a with the value 1.
        js(activity, "putSampling", "a=1")
        app.waitFor(what = "page sampling") { app.store.samplings.any { it.second["a"] == "1" } }

        js(activity, "closePage")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fileChooserHandsThePickedFileToThePage() {
        val activity = open(H5Urls.getHelpUrl()).get()
        val client = shadowOf(webView(activity)).webChromeClient as BaseWebChromeClient
        val picked = mutableListOf<Array<Uri>?>()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        // Each callback value, either the picked array or null, is appended so both runs can be
        // checked in order.
        val callback = ValueCallback<Array<Uri>> { picked += it }

        client.onShowFileChooser(webView(activity), callback, params)
        // The chooser starts an activity for result, and that request's intent is answered with a
        // content URI.
        val request = shadowOf(activity).nextStartedActivityForResult
        val file = Uri.parse("content://media/1")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), picked.single())

        client.onShowFileChooser(webView(activity), callback, params)
        // A cancelled pick must still answer the page, with null.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(picked.last())
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryReloads() {
        val activity = open(H5Urls.getHelpUrl()).get()
        val web = webView(activity)
        val loading = activity.findViewById<View>(R.id.cv_loadingView)
        // An image that fails leaves the page shown, here and in CustomWebView's own client.
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(H5Urls.getHelpUrl() + ".png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The error argument is null here, so only the request's isForMainFrame of false tells the
        // client that the main page loaded.
        shadowOf(web).webViewClient.onReceivedError(web, image, null)
        assertEquals(View.GONE, loading.visibility)
        val errors = mutableListOf<Unit>()
        val custom = CustomWebView(activity).apply { setOnLoadErrorListener { errors += Unit } }
        shadowOf(custom).webViewClient.onReceivedError(custom, image, null)
        assertTrue(errors.isEmpty())

        // A null request must count as a failure of the page itself and show the error view.
        shadowOf(web).webViewClient.onReceivedError(web, null, null)
        assertEquals(View.VISIBLE, loading.visibility)
        loading.findViewById<View>(R.id.btn_refresh).performClick()
        // One second of looper time lets the retry run; reloadInvocations counts the calls to
        // reload recorded on the shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, shadowOf(web).reloadInvocations)
        assertEquals(View.GONE, loading.visibility)
    }
}
