/*
 * Hosts one web page in a WebView and exposes native actions to it through a JavaScript bridge
 * registered as invokeNativeApi. onCreate reads the url, title and entry mode from the intent,
 * then initWebView sets a token cookie for urls accepted by isTrustedUrl, installs the clients and
 * loads the page. Bridge calls arrive off the main thread, and most go through postIfAlive, which
 * re-checks on the main thread that the activity is alive and the current page still passes
 * isTrustedUrl. Results go back to the page as javascript: URLs built by dispatchCallback, and
 * enter, leave and custom events are reported through SamplingHelper, keyed by the encoded url.
 */
package cn.syvonia.qyc.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.LocationInfo
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import cn.syvonia.qyc.map.MapShowActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URLEncoder
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_h5.*
import unnamed.BaseUrlManager
import unnamed.BaseWebChromeClient
import unnamed.DialogUtil
import unnamed.KeyboardUtils
import unnamed.LogHelper
import unnamed.LoginManager
import unnamed.LogoutEvent
import unnamed.SamplingHelper
import unnamed.ToastUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.greenrobot.eventbus.EventBus

class H5Activity : QycBaseActivity() {
    companion object {
        const val KEY_URL = "intent_key_url"
        const val KEY_TITLE = "intent_key_title"
        const val KEY_ENTER_MODE = "intent_key_enter_mode"
        private val TAG = H5Activity::class.java.simpleName
        /**
         * matches() must cover the whole host, so the optional group allows any subdomain prefix,
         * but a host with extra text after the listed names does not match.
         */
        private val trustedHostPattern = Pattern.compile("(.+\\.)?(mainsite|backupsite)\\.example") // 扫码可打开的站点（含子域名）

        /**
         * 是否本应用的页面：H5 域名，或扫码可打开的站点；只有它们能拿到登录 token 和调用 JsBridge
         */
        fun isTrustedUrl(url: String?): Boolean {
            // toHttpUrlOrNull yields null for null, malformed or non-http(s) input, so those cases
            // return false before any host comparison.
            val host = url?.toHttpUrlOrNull()?.host ?: return false
            return host == BaseUrlManager.getH5BaseUrl().toHttpUrlOrNull()?.host || trustedHostPattern.matcher(host).matches()
        }

        /**
         * title and enterMode may be null; the activity then keeps its layout title and reports
         * the enter event without an enterMode parameter.
         */
        fun start(context: Context, url: String, title: String? = null, enterMode: String? = null) {
            val intent = Intent(context, H5Activity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_ENTER_MODE, enterMode)
            context.startActivity(intent)
        }
    }

    private var url: String? = null //加载的url
    private var title: String? = null
    private var enterMode: String? = null  //进入本页的方式

    /**
     * Set from setTitleBarLeftBtnCb; while it holds a callback, back presses and the title bar's
     * left button call into the page instead of closing the activity.
     */
    private var jsCallInfo: JsCallInfoCommon<*>? = null

    /**
     * Set only when url is non-empty; the sampling calls that read it with !! assume onCreate
     * received a non-empty url.
     */
    private var encodedUrl: String? = null //url 的 utf-8 编码

    /**
     * Overwritten on every onPageFinished, so the leave duration counts from the last finished
     * load; for example, a page finished at 10000 ms and destroyed at 25000 ms reports a duration
     * of "15000".
     */
    private var startTime: Long = 0 //加载完成的时间

    data class JsCallInfoCommon<T>(val params: T?, val callback: String?, val callbackData: MutableList<String>?)
    data class JsCallTitleBarBtnConfigInfo(val type: String, var content: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5)
        url = intent.getStringExtra(KEY_URL)
        title = intent.getStringExtra(KEY_TITLE)
        enterMode = intent.getStringExtra(KEY_ENTER_MODE)
        if (!TextUtils.isEmpty(url)) {
            encodedUrl = URLEncoder.encode(url, "UTF-8")
        }

        initWebView()
    }

    /**
     * This activity reports its own enter and leave events through SamplingHelper.
     */
    override fun isPageTrackingDisabled(): Boolean {
        return true
    }

    private fun sendCallback(common: JsCallInfoCommon<*>, callBackInfo: String?) {
        dispatchCallback(common, callBackInfo, false)
    }

    /**
     * Builds a call such as javascript: onBack('a','b','info'): each callbackData entry is quoted
     * and comma-separated, then callBackInfo is appended, quoted unless pureObject is true. With
     * callback "onBack", data ["x"] and a null info, the result is javascript: onBack('x'). A
     * missing or empty callback sends nothing.
     */
    private fun dispatchCallback(common: JsCallInfoCommon<*>, callBackInfo: String?, pureObject: Boolean) {
        val callback = common.callback
        if (TextUtils.isEmpty(callback)) {
            return
        }
        val callbackData = common.callbackData
        val sb = StringBuilder()
        sb.append("javascript: ")
        sb.append(callback)
        sb.append("(")
        if (null != callbackData && callbackData.isNotEmpty()) {
            callbackData.forEachIndexed { index, value ->
                sb.append("'")
                sb.append(value)
                sb.append("'")
                if (index < callbackData.size - 1) {
                    sb.append(",")
                }
            }
        }

        if (!TextUtils.isEmpty(callBackInfo)) {
            // The separating comma is needed only when data entries were already written; with no
            // data, the info becomes the sole argument.
            if (null != callbackData && callbackData.isNotEmpty()) {
                sb.append(",")
            }
            if (pureObject) {
                sb.append(callBackInfo)
            } else {
                sb.append("'")
                sb.append(callBackInfo)
                sb.append("'")
            }
        }
        sb.append(")")
        cv_webView.loadUrl(sb.toString())
    }

    private fun initWebView() {
        // The cookie is set before loadUrl, so the first request to an accepted host already
        // carries the token, which is empty when the user is not logged in.
        val cookieManager = CookieManager.getInstance()
        val token = LoginManager.token
        if (isTrustedUrl(url)) {
            cookieManager.setCookie(url, "X-SyvoniaX-Token=" + if (TextUtils.isEmpty(token)) "" else token)
        }

        cv_webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        cv_webView.addJavascriptInterface(JsBridge(), "invokeNativeApi")
        cv_webView.setWebChromeClient(chromeClient)
        // The clients are installed before loadUrl so that progress, finish and error callbacks
        // from the first load are not missed.
        cv_webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                startTime = System.currentTimeMillis()
                if (!TextUtils.isEmpty(enterMode)) {
                    SamplingHelper
                            .reportSamplingWithParams(encodedUrl!!, "enter_page",
                                    "enterMode" to enterMode!!)
                } else {
                    SamplingHelper
                            .reportSamplingWithParams(encodedUrl!!, "enter_page")
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // 图片、脚本等子资源加载失败时页面仍可用，只有页面本身失败才显示错误
                if (request == null || request.isForMainFrame) {
                    cv_loadingView.showError()
                }
            }
        })
        // Reloading the current page and then hiding the loading view lets the next
        // onReceivedError show the error view again if the retry fails.
        cv_loadingView.setReloadAction(true) {
            cv_webView.reload()
            cv_loadingView.hide(false)
        }
        if (title != null) {
            cv_titleBarView.setTitle(title!!)
        }
        loadUrl(url)

        cv_titleBarView.setLeftButtonClickListener(View.OnClickListener {
            onBackPressed()
        })
    }

    /**
     * Created lazily on first use in initWebView; onActivityResult reuses the same instance so
     * results reach the client that started the request.
     */
    private val chromeClient: ChromeClient by lazy {
        ChromeClient(this)
    }

    /**
     * 在主线程执行 js 的调用；当前页面不是本应用的页面（跳到了其他站点）时不执行
     */
    private fun postIfAlive(action: () -> Unit) {
        // JavascriptInterface methods run on a WebView background thread, so UI work is posted to
        // the main looper. The checks run when the task executes, which drops calls that were
        // queued before the activity was destroyed or before the page moved to a host isTrustedUrl
        // rejects.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                if (isDestroyed || !isTrustedUrl(cv_webView.url)) {
                    return
                }
                action()
            }
        })
    }

    /**
     * load a url
     */
    private fun loadUrl(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            cv_webView.loadUrl(url)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        chromeClient.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * With a registered left-button callback, back never finishes the activity; the page has to
     * call closePage itself.
     */
    override fun onBackPressed() {
        val common = jsCallInfo
        if (null != common && !TextUtils.isEmpty(common.callback)) {
            sendCallback(common, null)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Zero means no page ever finished loading, so no leave event is reported.
        if (startTime > 0) {
            val time = System.currentTimeMillis() - startTime
            SamplingHelper
                    .reportSamplingWithParams(encodedUrl!!, "leave_page", "duration" to time.toString())
        }
        super.onDestroy()
    }

    private inner class ChromeClient(activity: Activity) : BaseWebChromeClient(activity) {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            val progressBar = pb_progressBar
            // At 100 the bar is hidden; any later progress below 100, such as from a reload, makes
            // it visible again.
            if (newProgress == 100) {
                progressBar.visibility = View.GONE
            } else {
                if (progressBar.visibility == View.GONE) {
                    progressBar.visibility = View.VISIBLE
                }
                progressBar.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    private inner class JsBridge {
        /**
         * 拨打电话
         *
         * @param phone 电话号码
         */
        @JavascriptInterface
        fun callPhone(phone: String) {
            postIfAlive {
                DialogUtil.showCallConfirmDialog(this@H5Activity, phone, phone, true)
            }
        }

        @JavascriptInterface
        fun closeInputMethod() {
            postIfAlive {
                KeyboardUtils.hideKeyboard(this@H5Activity)
            }
        }

        @JavascriptInterface
        fun closePage() {
            LogHelper.i(TAG, "closePage")
            postIfAlive {
                KeyboardUtils.hideKeyboard(this@H5Activity)
                finish()
            }
        }

        @JavascriptInterface
        fun screenOrientation(orientation: Int) {
            postIfAlive {
                // Only 1 (portrait) and 2 (landscape) change the orientation; any other value is
                // ignored.
                when (orientation) {
                    1 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    2 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    else -> {
                    }
                }
            }
        }

        @JavascriptInterface
        fun hideTitleBar() {
            postIfAlive {
                cv_titleBarView.visibility = View.GONE
            }
        }

        @JavascriptInterface
        fun putSampling(content: String) {
            postIfAlive {
                // The content string is passed through as the event payload, keyed by the encoded
                // page url.
                SamplingHelper.reportSampling(encodedUrl!!, null, content)
            }
        }

        @JavascriptInterface
        fun logout() {
            LogHelper.i(TAG, "logout")
            postIfAlive {
                // The LogoutEvent is posted before LoginManager.clear, so it carries the user info
                // that was current at logout.
                finish()
                EventBus.getDefault().post(LogoutEvent(LoginManager.userInfo))
                LoginManager.clear()
            }
        }

        @JavascriptInterface
        fun setTitle(title: String) {
            postIfAlive {
                cv_titleBarView.setTitle(title)
            }

        }

        @JavascriptInterface
        fun setTitleBarLeftBtnCb(btnConfigJson: String) {
            // Runs directly on the bridge thread without postIfAlive. An empty string or JSON that
            // Gson cannot parse clears the callback, which restores normal back behaviour.
            jsCallInfo = if (TextUtils.isEmpty(btnConfigJson)) {
                null
            } else {
                try {
                    Gson().fromJson(btnConfigJson, JsCallInfoCommon::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        }

        /**
         * 设置导航栏右侧按钮
         *
         * [
         *   { params: { type: type, content: content }, callback: callback, callbackData: [] },
         *   { params: { type: type, content: content }, callback: callback, callbackData: [] },  //多个按钮
         * ]
         *
         * callback: 点击按钮回调方法
         * type      文字 or 图片icon
         * content   如果是文字就是按钮显示文字，如果是图片按钮就是url地址
         *
         * @param btnConfigJson 格式如上述
         */
        @JavascriptInterface
        fun setTitleBarRightBtn(btnConfigJson: String) {
            val commons: Array<JsCallInfoCommon<JsCallTitleBarBtnConfigInfo>>?
            try {
                // The anonymous TypeToken subclass keeps the generic array type, so Gson builds
                // the params of each entry as JsCallTitleBarBtnConfigInfo.
                val type = object : TypeToken<Array<JsCallInfoCommon<JsCallTitleBarBtnConfigInfo>>>() {

                }.type
                commons = Gson().fromJson<Array<JsCallInfoCommon<JsCallTitleBarBtnConfigInfo>>>(btnConfigJson, type)
            } catch (e: Exception) {
                return
            }

            // A parse failure, null or an empty array leaves the existing right buttons unchanged;
            // otherwise they are all cleared and rebuilt from the array.
            if (null != commons && commons.isNotEmpty()) {
                postIfAlive {
                    val titleBarView = cv_titleBarView
                    titleBarView.clearRightButtons()
                    for (common in commons) {
                        val params = common.params
                        if (params == null) {
                            continue
                        } else {
                            val type = params.type
                            val content = params.content
                            if ("text".equals(type, ignoreCase = true)) {
                                // Each button's click handler captures its own entry, so it calls
                                // that entry's callback with that entry's callbackData.
                                titleBarView.addTextButton(content) { sendCallback(common, null) }
                            } else if ("icon".equals(type, ignoreCase = true)) {
                                titleBarView.addUrlIconButton(content) { sendCallback(common, null) }
                            } else {
                                LogHelper.warn(TAG,"unknown type -> $type ")
                            }
                        }
                    }
                }
            }
        }

        @JavascriptInterface
        fun showMessage(message: String) {
            LogHelper.i(TAG, "message：$message")
            postIfAlive {
                ToastUtils.showToast(this@H5Activity, message)
            }
        }

        /**
         * js调用请求
         *
         * @param position 位置信息的 json
         */
        @JavascriptInterface
        fun showMap(position: String?) {
            try {
                // Gson returns null for null or empty input, which ends the call without opening
                // the map; malformed JSON is caught and logged below.
                val locationInfo = Gson().fromJson(position, LocationInfo::class.java) ?: return
                postIfAlive { MapShowActivity.start(this@H5Activity, locationInfo) }
            } catch (e: Exception) {
                LogHelper.warn(TAG, "showMap -> $e")
            }

        }

        @JavascriptInterface
        fun pushNewWebView(title: String, url: String) {
            postIfAlive {
                // The new page opens as another H5Activity on top of this one, without an enter
                // mode.
                start(this@H5Activity, url, title)
            }
        }

    }
}
