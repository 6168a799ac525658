package unnamed

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The app's settings for WeChat sharing.
 */
class ShareConfig {
    var wxAppId: String? = null
        private set

    fun setWxAppId(appId: String): ShareConfig {
        wxAppId = appId
        return this
    }
}

/**
 * The app's wrapper over the WeChat OpenSDK: init registers the app with WeChat once at start.
 */
class ShareManager private constructor() {
    var config: ShareConfig? = null
        private set
    var wxApi: IWXAPI? = null
        private set

    fun init(context: Context, config: ShareConfig, debug: Boolean) {
        this.config = config
        val appId = config.wxAppId ?: return
        wxApi = WXAPIFactory.createWXAPI(context.applicationContext, appId, true).also { it.registerApp(appId) }
        LogHelper.i(TAG, "init() debug：$debug")
    }

    companion object {
        private const val TAG = "ShareManager"
        private val INSTANCE by lazy { ShareManager() }

        @JvmStatic
        fun getInstance(): ShareManager = INSTANCE
    }
}
