/*
 * Runs one audio call at a time through the TRTC SDK as an Android service that is both bound and
 * started. Callers bind to get a VoipBinder for listeners and in-call controls, then send start or
 * stop intents that onStartCommand turns into enterRoom or release. On a successful room entry,
 * the SDK listener reports CONNECTED and starts local audio, a per-second duration timer and a
 * five-second heartbeat. A failed entry, an SDK error or a remote user leaving reports a state and
 * calls release. release clears the timers, the network callback, the listeners and the SDK
 * instance, and it also stops the service.
 */
package cn.syvonia.qyc.voip

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import unnamed.AppUtils
import unnamed.LogHelper
import unnamed.RxSchedulers
import unnamed.VoipRepository
import unnamed.VoipState

class VoipService : Service() {

    companion object {

        const val TAG = "VoipService"

        const val INTENT_KEY_SDK_APP_ID = "intent_key_trtc_sdk_app_id"

        const val INTENT_KEY_USER_ID = "intent_key_user_id"

        const val INTENT_KEY_USER_SIG = "intent_key_user_sig"

        const val INTENT_KEY_ROOM_ID = "intent_key_room_id"

        const val INTENT_KEY_IS_DEF_USE_SPEAKER = "intent_key_is_def_use_speaker"

        const val ACTION_START_CALL_AUDIO = "action_start_call_audio"

        const val ACTION_STOP = "action_stop"

        /**
         * Binding with BIND_AUTO_CREATE creates the service and hands a VoipBinder to conn. The
         * start intent then carries the call extras that onStartCommand validates before entering
         * the room.
         */
        fun startCall(context: Context,
                      userId: String,
                      userSig: String,
                      roomId: Int,
                      sdkAppId: Int,
                      isDefUseSpeaker: Boolean,
                      conn: ServiceConnection) {
            // 绑定服务
            context.bindService(Intent(context, VoipService::class.java), conn, Context.BIND_AUTO_CREATE)
            // 开始呼叫
            val intent = Intent(context, VoipService::class.java).apply {
                action = ACTION_START_CALL_AUDIO
                putExtra(INTENT_KEY_SDK_APP_ID, sdkAppId)
                putExtra(INTENT_KEY_USER_ID, userId)
                putExtra(INTENT_KEY_USER_SIG, userSig)
                putExtra(INTENT_KEY_ROOM_ID, roomId)
                putExtra(INTENT_KEY_IS_DEF_USE_SPEAKER, isDefUseSpeaker)
            }
            context.startService(intent)
        }

        /**
         * The stop request goes through startService rather than stopService, so onStartCommand
         * can report DISCONNECT and run release. If the service is not running, this creates it
         * first, so onCreate runs before the teardown.
         */
        fun stopCall(context: Context) {
            val intent = Intent(context, VoipService::class.java).apply {
                action = ACTION_STOP
            }
            context.startService(intent)
        }

        /**
         * 解绑服务
         */
        fun unbindCall(context: Context, conn: ServiceConnection) {
            // unbindService throws when conn is not currently bound; the empty catch lets callers
            // unbind more than once without checking.
            try {
                context.unbindService(conn)
            } catch (e: Exception) {
            }
        }

    }


    /**
     * This is null after release; enterRoom fetches the shared instance again when it is null.
     */
    private var trtcCloud: TRTCCloud? = null
    private val binder by lazy {
        VoipBinder(this)
    }
    /**
     * Milliseconds of connected time, reset by startTimer and raised by 1000 on each tick.
     */
    private var duration = 0L

    /* 是否接入会议室 */
    private var inRoom = false

    /**
     * Holds the last value passed to muteLocalAudio; startLocalAudio resets it to false, so
     * entering a room always starts unmuted.
     */
    private var isMuted = false
    /**
     * Changed through the binder and read by the SDK, timer and network callbacks; release empties
     * it, so a client must add its listener again for the next call.
     */
    private val listeners by lazy {
        ArrayList<OnVoipListener>()
    }
    private var heartbeatTimer: Disposable? = null
    private var durationTimer: Disposable? = null
    /**
     * Set from the start intent before enterRoom and read later in onEnterRoom to choose the audio
     * route.
     */
    private var useSpeaker = false

    private val connectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * True from a network loss until the next onAvailable; it gates the NETWORK_ANOMALY event in
     * onLost.
     */
    private var networkAnomaly = false

    private fun enterRoom(userId: String, userSig: String, sdkAppId: Int, roomId: Int) {
        val params = TRTCCloudDef.TRTCParams().apply {
            this.sdkAppId = sdkAppId
            this.userId = userId
            this.userSig = userSig
            this.roomId = roomId
        }
        /* 进入会议室；上一通话的 release() 已释放 SDK 时重新获取 */
        if (trtcCloud == null) {
            initTrtc()
        }
        // The room is entered in the video-call scene; success or failure arrives asynchronously
        // in onEnterRoom, not as a return value.
        trtcCloud?.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
    }

    private fun initTrtc() {
        /* 获取TRTCCloud实例 */
        trtcCloud = TRTCCloud.sharedInstance(this)

        trtcCloud?.setListener(object : TRTCCloudListener() {
            override fun onEnterRoom(result: Long) {
                /* 若result>0，则代表成功进入房间，数值上等同于加入房间所消耗的时间，单位是毫秒(ms)
                   若result<0，则代表进入房间失败，该数值是进入房间失败的错误码
                 */
                LogHelper.i(TAG, "onEnterRoom > 进入房间消耗的时间：" + result)
                // The sign of result carries the outcome: 350 means entry took 350 ms, while a
                // negative value is an error code and takes the else branch.
                if (result > 0) {
                    this@VoipService.inRoom = true
                    if (useSpeaker) {
                        // The route change is posted 500 ms after the room is entered instead of
                        // being applied inside the callback.
                        Handler().postDelayed({ routeToSpeaker() }, 500)
                    } else {
                        Handler().postDelayed({ routeToEarpiece() }, 500)
                    }
                    listeners.forEach {
                        it.onState(VoipState.CONNECTED)
                    }
                    /* 启动本地音频的发布 */
                    startLocalAudio()
                    /* 开启计时 */
                    startTimer()
                    /* 开启心跳，定时向服务器报告 */
                    startHeartbeat()
                } else {
                    listeners.forEach {
                        it.onState(VoipState.ERROR)
                    }
                    // release also stops the service, so an entry failure ends the whole call
                    // session.
                    release()
                }
            }

            override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
                /* 状态回调：可获取 SDK 的错误信息 */
                LogHelper.i(TAG, "onError：" + errCode)
                listeners.forEach {
                    it.onState(VoipState.ERROR)
                }
                release()
            }

            // Any remote user leaving, whatever the reason code, ends the call on this side as
            // well.
            override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
                LogHelper.i(TAG, "onRemoteUserLeaveRoom：$userId _ $reason")
                listeners.forEach {
                    it.onState(VoipState.DISCONNECT)
                }
                release()
            }

            // Only forwards availability; rendering starts when a client calls startRemoteView
            // through the binder with a view.
            override fun onUserVideoAvailable(userId: String, available: Boolean) {
                LogHelper.i(TAG, "onUserVideoAvailable：" + userId + " _ available：" + available)
                listeners.forEach {listener->
                    listener.onUserVideo(userId, available)
                }
            }
        })
    }

    private fun muteLocalAudio(isMuted: Boolean) {
        this.isMuted = isMuted
        trtcCloud?.muteLocalAudio(isMuted)
    }

    /**
     * 设置摄像头焦距
     * @param zoom  焦距倍数
     */
    private fun applyZoom(zoom: Int) {
        LogHelper.i(TAG, "setZoom() zoom：" + zoom + " _ isCameraZoomSupported：" + trtcCloud?.isCameraZoomSupported)
        trtcCloud?.setZoom(zoom)
    }

    private fun startLocalAudio() {
        isMuted = false
        trtcCloud?.startLocalAudio()
    }

    private fun startRemoteView(userId: String, view: TXCloudVideoView) {
        trtcCloud?.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL)
        trtcCloud?.startRemoteView(userId, view)
    }

    private fun startHeartbeat() {
        heartbeatTimer?.dispose()
        // With an initial delay of 0, the first heartbeat is sent at once and then every five
        // seconds. Errors from the interval and from each request are swallowed, and the
        // per-request subscription is not kept, so disposing heartbeatTimer stops new requests but
        // not ones already sent.
        heartbeatTimer = Observable.interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {}, onNext = {
                    VoipRepository.heartbeat().compose(RxSchedulers.ioToMain()).subscribeBy(onError = {}, onNext = {})
                })
    }

    private fun startLocalPreview(isFrontCamera: Boolean, localPreviewView: TXCloudVideoView) {
        trtcCloud?.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE)
        trtcCloud?.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL)
        trtcCloud?.startLocalPreview(isFrontCamera, localPreviewView)
    }

    private fun startTimer() {
        // Because the interval's first tick comes at time 0, listeners get 1000 at once; ticks at
        // 0 s, 1 s and 2 s give 3000.
        duration = 0L
        durationTimer?.dispose()
        LogHelper.i(TAG, "开启倒计时...")
        durationTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {}, onNext = {
                    duration += 1000
                    listeners.forEach {
                        it.onDuration(duration)
                    }
                })
    }

    private fun stopAllRemoteView() {
        trtcCloud?.stopAllRemoteView()
    }

    private fun stopLocalPreview() {
        trtcCloud?.stopLocalPreview()
    }

    private fun stopRemoteView(userId: String) {
        trtcCloud?.stopRemoteView(userId)
    }

    /**
     * The Unit? result is null when trtcCloud is null, telling the caller nothing was done.
     */
    private fun switchCamera(): Unit? {
        return trtcCloud?.switchCamera()
    }

    private fun routeToSpeaker() {
        trtcCloud?.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
    }

    private fun routeToEarpiece() {
        trtcCloud?.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    @SuppressLint("MissingPermission")
    override fun onCreate() {
        LogHelper.i(TAG, "onCreate()")
        super.onCreate()
        /* 初始化腾讯SDK相关的事件监听等 */
        initTrtc()

        // This is registered once per service creation and unregistered in release, which nulls
        // the field.
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                networkAnomaly = false
            }

            override fun onLost(network: Network) {
                // The flag makes a burst of lost networks produce a single NETWORK_ANOMALY event.
                // onAvailable re-arms it for the next loss. This runs on the system's network
                // thread, so the listeners are called on the main thread, where the list changes.
                if (networkAnomaly) {
                    return
                }
                networkAnomaly = true
                Handler(Looper.getMainLooper()).post {
                    listeners.forEach {
                        it.onState(VoipState.NETWORK_ANOMALY)
                    }
                }
            }
        }
        // With a default request, the callback fires for each matching network, so losing any one
        // of several networks can raise the anomaly.
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build()
                , networkCallback!!)
    }

    override fun onDestroy() {
        LogHelper.i(TAG, "onDestroy...")
        /* 服务被停止或被系统销毁时释放网络回调和 SDK */
        release()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        LogHelper.i(TAG, "onStartCommand() _ action：" + action)
        // A null intent reaches here when the system restarts the service after killing it; no
        // action is taken, and the default return value decides restart behaviour.
        if (intent != null && action != null) {
            if (action == ACTION_START_CALL_AUDIO) {
                val userId = intent.getStringExtra(INTENT_KEY_USER_ID)
                val userSig = intent.getStringExtra(INTENT_KEY_USER_SIG)
                // -1 marks a missing int extra; the check below treats it as invalid.
                val sdkAppId = intent.getIntExtra(INTENT_KEY_SDK_APP_ID, -1)
                val roomId = intent.getIntExtra(INTENT_KEY_ROOM_ID, -1)
                useSpeaker = intent.getBooleanExtra(INTENT_KEY_IS_DEF_USE_SPEAKER, false)
                LogHelper.i(TAG, "sdkAppId：" + sdkAppId + " _ 房间号：" + roomId + " _ userId：" + userId)
                // For example, a start intent without a room ID reads roomId as -1 and reports
                // ERROR instead of entering a room.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig) || sdkAppId == -1 || roomId == -1) {
                    AppUtils.showToast("参数错误")
                    listeners.forEach {
                        it.onState(VoipState.ERROR)
                    }
                    /* 停止服务 */
                    stopService(Intent(this, VoipService::class.java))
                    return super.onStartCommand(intent, flags, startId)
                }
                listeners.forEach {
                    it.onState(VoipState.WAIT_CONNECTION)
                }
                /* 开始通话 */
                enterRoom(userId!!, userSig!!, sdkAppId, roomId)
            } else if (action == ACTION_STOP) {
                listeners.forEach {
                    it.onState(VoipState.DISCONNECT)
                }
                /* 主动释放资源 */
                release()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Teardown can be reached from several callbacks, from ACTION_STOP and from onDestroy, so it
     * has to tolerate running more than once. The nulled networkCallback keeps the callback from
     * being unregistered twice, which ConnectivityManager rejects with an exception. The ?. calls
     * make the later steps no-ops once trtcCloud is null (enterRoom gets the SDK again).
     */
    private fun release() {
        LogHelper.i(TAG, "destroy...")
        /* 已经离开房间象征流程已经结束 */
        inRoom = false
        heartbeatTimer?.dispose()
        durationTimer?.dispose()
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback!!)
            networkCallback = null
        }
        /* 退出通话 */
        trtcCloud?.exitRoom()
        /* 停止本地音频采集 */
        trtcCloud?.stopLocalAudio()
        /* 停止预览 */
        stopLocalPreview()
        stopAllRemoteView()
        // Listeners are cleared after the final state has been sent, so callers get ERROR or
        // DISCONNECT before they are dropped.
        listeners.clear()
        /* 释放TRTCCloud资源 */
        trtcCloud?.setListener(null)
        trtcCloud = null
        // The listener is detached before the shared instance is destroyed, so the SDK has no
        // reference back to this service.
        TRTCCloud.destroySharedInstance()
        /* 停止服务 */
        stopService(Intent(this, VoipService::class.java))
    }

    interface OnVoipListener {

        fun onState(state: VoipState)

        fun onDuration(duration: Long)

        fun onUserVideo(userId: String, available: Boolean)

    }

    /**
     * Each method goes through a weak reference, so once the service has been collected, calls do
     * nothing and return null rather than a value.
     */
    class VoipBinder(service: VoipService) : Binder() {

        private val serviceRef by lazy {
            WeakReference<VoipService>(service)
        }

        /**
         * The list is an ArrayList, so adding the same listener twice delivers every event to it
         * twice.
         */
        fun addListener(onVoipListener: OnVoipListener) {
            serviceRef.get()?.listeners?.add(onVoipListener)
        }

        /**
         * A null result means the service is gone; false means it is alive but not in a room.
         */
        fun isInRoom(): Boolean? {
            return serviceRef.get()?.inRoom
        }

        fun isMuted(): Boolean? {
            return serviceRef.get()?.isMuted
        }

        /**
         * Updates isMuted and the SDK together, so isMuted reflects this call right away.
         */
        fun setMuted(isMuted: Boolean): Unit? {
            return serviceRef.get()?.muteLocalAudio(isMuted)
        }

        /**
         * Removes one occurrence of the listener; a listener added twice must be removed twice.
         */
        fun removeListener(onVoipListener: OnVoipListener) {
            serviceRef.get()?.listeners?.remove(onVoipListener)
        }

        /**
         * Forwards to applyZoom, which also logs whether the camera reports zoom support.
         */
        fun setZoom(zoom:Int): Unit? {
            return serviceRef.get()?.applyZoom(zoom)
        }

        fun startRemoteView(userId: String, remoteVideoView: TXCloudVideoView): Unit? {
            return serviceRef.get()?.startRemoteView(userId, remoteVideoView)
        }

        /**
         * Lets a client restart audio publishing; this also resets the muted flag to false.
         */
        fun startLocalAudio(): Unit? {
            return serviceRef.get()?.startLocalAudio()
        }

        fun startLocalPreview(isFrontCamera: Boolean, localPreviewView: TXCloudVideoView): Unit? {
            return serviceRef.get()?.startLocalPreview(isFrontCamera, localPreviewView)
        }

        fun stopAllRemoteView(): Unit? {
            return serviceRef.get()?.stopAllRemoteView()
        }

        fun stopLocalPreview(): Unit? {
            return serviceRef.get()?.stopLocalPreview()
        }

        fun stopRemoteView(userId: String): Unit? {
            return serviceRef.get()?.stopRemoteView(userId)
        }

        fun switchCamera(): Unit? {
            return serviceRef.get()?.switchCamera()
        }

        /**
         * The route can also be changed here at any time during a call, after the delayed default
         * set in onEnterRoom.
         */
        fun enableEarpieceRoute(): Unit? {
            return serviceRef.get()?.routeToEarpiece()
        }

        fun enableSpeakerRoute(): Unit? {
            return serviceRef.get()?.routeToSpeaker()
        }

    }

}
