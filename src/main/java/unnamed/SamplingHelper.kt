/*
 * Builds a query-style sampling message and passes it to a callback supplied by the caller; the
 * message holds the platform, URL, optional event, device model, screen size, OS release, network
 * type and any caller parameters. Nothing is reported while LoginManager reports no login.
 * setSamplingCallback must be called before a logged-in report, or reading the lateinit property
 * throws.
 */
package unnamed

import android.os.Build
import android.text.TextUtils

object SamplingHelper {
    private val TAG = SamplingHelper::class.java.simpleName

    /**
     * 回调函数，供使用者发送自定义打点
     */
    private lateinit var samplingCallback: (message: String) -> Unit

    /**
     * 设置用来发送自定义打点的回调函数
     */
    fun setSamplingCallback(callback: (message: String) -> Unit) {
        samplingCallback = callback
    }


    /**
     * 自定义打点，建议传自定义key-value做打点
     *
     * [event] 打点的事件名称
     * [params] 自定义的参数，格式形如：a=b&c=d
     */
    fun reportSampling(url: String, event: String?, params: String?) {
        // Returns silently, so the callback never receives reports made before login.
        if (!LoginManager.isLoggedIn()) {
            return
        }
        val message =
            "platform=ANDROIDAPP&url=$url${if (!TextUtils.isEmpty(event)) "&event=$event" else ""}&adt=${Build.MODEL}&scr=$screenSize&jv=Android ${Build.VERSION.RELEASE}&ct=${AppUtils.getNetworkType().value}${if (!TextUtils.isEmpty(params)) "&$params" else ""}"
        LogHelper.i(TAG, "sampling() params：$message")
        samplingCallback.invoke(message)
    }

    /**
     * 以 key=value 形式拼接参数，并附加一份以 ';' 分隔的 params 字段
     */
    fun reportSamplingWithParams(url: String, event: String, vararg customParams: Pair<String, String>) {
        if (!LoginManager.isLoggedIn()) {
            return
        }
        var params: String? = null
        // With no pairs, params stays null and reportSampling appends nothing after the network
        // type.
        if (customParams.isNotEmpty()) {
            val builder = StringBuilder()
            customParams.forEach {
                builder.append("${it.first}=${it.second}&")
            }
            // Drops the trailing '&'. For example, ("a" to "1", "b" to "2") gives
            // "a=1&b=2&params=a=1;b=2".
            params = builder.toString().let {
                it.substring(0, it.length - 1)
            }.let {
                "$it&params=${it.replace("&", ";")}"
            }
        }
        reportSampling(url, event, params)
    }

    /**
     * Evaluated on the first report that passes the login check, then cached for the object's
     * lifetime.
     */
    private val screenSize by lazy {
        val (width, height) = AppUtils.getScreenSize()
        "${width.toInt()}x${height.toInt()}"
    }

}
