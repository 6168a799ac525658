package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import kotlin.concurrent.thread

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
 * What to share: images (the first is sent as a picture), or a link card (a mini program when userName is set).
 */
class ShareParams {
    var images: List<ByteArray> = emptyList()
        private set
    var title: String? = null
        private set
    var imageUrl: String? = null
        private set
    var linkUrl: String? = null
        private set
    var path: String? = null
        private set
    var userName: String? = null
        private set
    var miniProgramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        private set

    fun setImages(images: List<ByteArray>) = apply { this.images = images }
    fun setTitle(title: String?) = apply { this.title = title }
    fun setImageUrl(imageUrl: String?) = apply { this.imageUrl = imageUrl }
    fun setLinkUrl(linkUrl: String?) = apply { this.linkUrl = linkUrl }
    fun setPath(path: String?) = apply { this.path = path }
    fun setUserName(userName: String?) = apply { this.userName = userName }
    fun setMiniProgramType(type: Int) = apply { miniProgramType = type }
}

/**
 * WeChat's answer to a share. onCancel is told apart only by callers that care.
 */
interface ShareCallback {
    fun onSuccess()
    fun onNotInstalled()
    fun onError(e: Throwable?)
    fun onCancel() {}
}

/**
 * The app's wrapper over the WeChat OpenSDK: init registers the app with WeChat once at start; share builds
 * the request (the link card's thumbnail is fetched first, off the main thread) and hands it to WeChat, whose
 * answer comes back through onResp (from the wxapi entry activity).
 */
class ShareManager private constructor() {
    var config: ShareConfig? = null
        private set
    var wxApi: IWXAPI? = null
    private var pending: ShareCallback? = null

    fun init(context: Context, config: ShareConfig, debug: Boolean) {
        this.config = config
        val appId = config.wxAppId ?: return
        wxApi = WXAPIFactory.createWXAPI(context.applicationContext, appId, true).also { it.registerApp(appId) }
        LogHelper.i(TAG, "init() debug：$debug")
    }

    /** To a chat (a friend). */
    fun share(activity: Activity, params: ShareParams, callback: ShareCallback) =
        send(activity, params, SendMessageToWX.Req.WXSceneSession, callback)

    /** To Moments. */
    fun shareToTimeline(activity: Activity, params: ShareParams, callback: ShareCallback) =
        send(activity, params, SendMessageToWX.Req.WXSceneTimeline, callback)

    private fun send(activity: Activity, params: ShareParams, scene: Int, callback: ShareCallback) {
        val api = wxApi
        if (api == null || !api.isWXAppInstalled) {
            callback.onNotInstalled()
            return
        }
        thread {
            val req = try {
                SendMessageToWX.Req().apply {
                    transaction = "share" + System.currentTimeMillis()
                    message = message(activity, params)
                    this.scene = scene
                }
            } catch (e: Exception) {
                activity.runOnUiThread { callback.onError(e) }
                return@thread
            }
            activity.runOnUiThread {
                pending = callback
                if (!api.sendReq(req)) {
                    pending = null
                    callback.onError(null)
                }
            }
        }
    }

    private fun message(context: Context, params: ShareParams): WXMediaMessage {
        params.images.firstOrNull()?.let { return WXMediaMessage(WXImageObject(it)) }
        val media = if (params.userName.isNullOrEmpty()) WXWebpageObject(params.linkUrl) else WXMiniProgramObject().apply {
            webpageUrl = params.linkUrl
            userName = params.userName
            path = params.path
            miniprogramType = params.miniProgramType
        }
        return WXMediaMessage(media).apply {
            title = params.title
            params.imageUrl?.let { thumbData = thumb(context, it) }
        }
    }

    /** The card's picture as a JPEG within WeChat's size limit. */
    private fun thumb(context: Context, url: String): ByteArray {
        val bitmap = Glide.with(context.applicationContext).asBitmap().load(url).submit(THUMB_SIZE, THUMB_SIZE).get()
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
    }

    /** WeChat's answer to the last share request. */
    fun onResp(resp: BaseResp) {
        val callback = pending ?: return
        pending = null
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> callback.onSuccess()
            BaseResp.ErrCode.ERR_USER_CANCEL -> callback.onCancel()
            else -> callback.onError(Exception(resp.errStr))
        }
    }

    companion object {
        private const val TAG = "ShareManager"
        private const val THUMB_SIZE = 300
        private val INSTANCE by lazy { ShareManager() }

        @JvmStatic
        fun getInstance(): ShareManager = INSTANCE
    }
}
