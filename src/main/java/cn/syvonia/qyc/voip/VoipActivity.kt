/*
 * Runs the ringing-and-answer call screen for a VoIP room. It rings and vibrates, gets the room
 * details from the intent or from VoipRepository, and lets the user answer or refuse. Answering
 * needs microphone permission and fetches the room again. It then plays a 300 ms animation that
 * turns the hang-up button into the in-call control bar, and only when that ends does it start and
 * bind VoipService. From then on the bound VoipService.VoipBinder and its OnVoipListener drive the
 * screen: state changes, remote video and the timer update the views, while the buttons call back
 * into the binder. Hang-up, refusal, errors, remote disconnect and a matching cancel event all end
 * through finishCall, which releases the sensor, wake lock, notifications and service before
 * closing.
 */
package cn.syvonia.qyc.voip

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.base.bean.VoipRoomInfo
import cn.syvonia.qyc.base.enums.PushMessageTypeEnum
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.rtmp.ui.TXCloudVideoView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Analytics
import unnamed.AppUtils.Helper
import unnamed.LoadingDialog
import unnamed.PermissionHelper
import unnamed.PushHelper
import unnamed.RomUtils
import unnamed.RxSchedulers
import unnamed.ToastUtils
import unnamed.VoipCancelEvent
import unnamed.VoipRepository
import unnamed.VoipState

/**
 * The MissingPermission lint check is turned off for the whole class. The microphone and camera
 * permissions are requested at runtime through PermissionHelper before the answer and video paths
 * go on.
 */
@SuppressLint("MissingPermission")
class VoipActivity : QycBaseActivity() {

    /**
     * These intent keys and the request code are shared by the two launch helpers, onCreate and
     * onActivityResult.
     */
    companion object {
        /**
         * Passed to the settings dialog in requestCameraPermission and matched in
         * onActivityResult, where camera permission is checked once more.
         */
        const val CAMERA_PERMISSION_REQUEST_CODE = 1001
        const val EXTRA_ROOM_INFO = "intent_key_room_info"
        const val EXTRA_ROOM_ID = "intent_key_room_id"
        const val EXTRA_ENTER_MODE = "intent_key_enter_mode"

        /**
         * Carries the full room info, so onCreate binds it at once with no fetch. The enter-mode
         * string is only reported to analytics in onCreate. The caller must start the returned
         * intent itself.
         */
        fun createIntent(context: Context, roomInfo: VoipRoomInfo): Intent {
            return Intent(context, VoipActivity::class.java).apply {
                putExtra(EXTRA_ROOM_INFO, roomInfo)
                putExtra(EXTRA_ENTER_MODE, "自动打开")
            }
        }

        /**
         * Carries only the room id, so loadRoomInfo must fetch the room before the answer button
         * is enabled. The activity is started directly from the given context.
         */
        fun startFromNotification(context: Context, roomId: Int) {
            val intent = Intent(context, VoipActivity::class.java)
            intent.putExtra(EXTRA_ROOM_ID, roomId)
            intent.putExtra(EXTRA_ENTER_MODE, "通知栏")
            context.startActivity(intent)
        }
    }

    /**
     * Shown while the answer path fetches the room again, and dismissed on both success and
     * failure.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this, null, false) }

    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    private val sensorManager by lazy { getSystemService(Context.SENSOR_SERVICE) as SensorManager }

    /**
     * While held, this lock turns the screen off. The sensor listener acquires it when the phone
     * is near the ear, and finishCall or onDestroy releases it.
     */
    private val wakeLock by lazy {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "voip:tag")
    }

    /**
     * Started in initViews with a looping pattern. It is cancelled by startCallFlow, by the
     * hang-up handler and by finishCall.
     */
    private val vibrator by lazy { getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    /**
     * Resolved from the device's default ringtone setting. It starts in initViews and stops when
     * the call is answered or ended.
     */
    private val ringtone by lazy {
        RingtoneManager.getRingtone(
            this,
            RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE)
        )
    }

    /**
     * Null until the intent or a successful fetch in loadRoomInfo supplies it. bindRoomInfo,
     * startCallFlow and connectVoipService all need it to be set by the time they run.
     */
    private var roomInfo: VoipRoomInfo? = null

    /**
     * Taken from roomInfo when present, otherwise from EXTRA_ROOM_ID, and left at 0 if neither
     * extra exists. It keys room fetches, notification resource ids and cancel-event matching.
     */
    private var roomId: Int = 0

    /**
     * The most recent show or hide animator for the bottom controls, kept so the next tap can
     * cancel it while it runs.
     */
    private var bottomOptAnimator: ValueAnimator? = null

    /**
     * Kept so finishCall and onDestroy can unregister the same instance that onCreate registered.
     */
    private var sensorListener: SensorEventListener? = null

    /**
     * Set in onCreate. onDestroy reports the leave_page duration only when this is nonzero.
     */
    private var startTimeMillis = 0L

    /**
     * Null until onServiceConnected. While it is null, the click handlers either return early or
     * reach it through safe calls.
     */
    private var voipServiceBinder: VoipService.VoipBinder? = null

    /**
     * Held so finishCall can remove it from the binder. It is cleared there, so a later finishCall
     * skips the removal.
     */
    private var voipListener: VoipService.OnVoipListener? = null

    /**
     * Handed to VoipService.startCall. Only its onServiceConnected callback does any work.
     */
    private var serviceConnection: ServiceConnection? = null

    override fun isImmersionBarEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A transparent status bar lets the layout draw beneath it. view_statusBarBlock in
        // initViews reserves the bar's height.
        setStatusBarColorWithAlpha(Color.TRANSPARENT, 0F, false)

        Analytics.track(
            pageName,
            "enter_page",
            "enterMode" to intent.getStringExtra(EXTRA_ENTER_MODE)
        )

        startTimeMillis = System.currentTimeMillis()

        // Room info from createIntent takes priority. The notification path leaves this null and
        // supplies only the id.
        roomInfo = intent.getParcelableExtra(EXTRA_ROOM_INFO)
        roomId = if (roomInfo == null) {
            intent.getIntExtra(EXTRA_ROOM_ID, 0)
        } else {
            roomInfo!!.roomId
        }

        // These flags let the ringing screen show over the lock screen, wake the display and keep
        // it on for the whole call.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
        setContentView(R.layout.activity_voip)
        // initViews needs the inflated layout, and it also starts the ringing and the room load,
        // so it runs right after setContentView.
        initViews()

        sensorListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // While a video view is showing, proximity readings are ignored so the screen is
                // not blanked during video. A lock already held at that moment stays held until a
                // later reading or cleanup.
                if (findViewById<TXCloudVideoView>(R.id.cv_remoteVideoView).visibility == View.VISIBLE ||
                    findViewById<TXCloudVideoView>(R.id.cv_localVideoView).visibility == View.VISIBLE ||
                    findViewById<TXCloudVideoView>(R.id.cv_remoteVideoView).visibility == View.VISIBLE) {
                    return
                }
                val values = event.values
                if (values != null && values.isNotEmpty()) {
                    val value = values[0]
                    // Only an exact reading of 0 counts as near and takes the lock. Any other
                    // value releases it. The isHeld checks keep acquire and release paired, so
                    // repeated readings never stack or over-release.
                    if (value == 0.0f) {
                        if (!wakeLock.isHeld) {
                            wakeLock.acquire()
                        }
                    } else {
                        if (wakeLock.isHeld) {
                            wakeLock.release()
                        }
                    }
                }
            }
            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        // The listener is registered here and unregistered in finishCall, or in onDestroy when the
        // screen goes without finishCall.
        sensorManager.registerListener(
            sensorListener,
            sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * 连接语音服务
     */
    private fun connectVoipService() {
        // A new connection object is created on each call to this method. onServiceConnected runs
        // once VoipService binds through startCall below.
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // The cast expects VoipService to return its own VoipBinder from binding.
                voipServiceBinder = service as VoipService.VoipBinder
                voipListener = object : VoipService.OnVoipListener {
                    override fun onState(state: VoipState) {
                        when (state) {
                            VoipState.CONNECTED -> {
                                // If the peer had video on and the camera preview shown before
                                // answering is still visible, the preview is stopped and replaced
                                // by the real local stream. That stream needs the binder assigned
                                // just above.
                                if (roomInfo != null && roomInfo!!.videoOn &&
                                    findViewById<View>(R.id.cv_cameraPreview).visibility == View.VISIBLE) {
                                    findViewById<CameraPreviewView>(R.id.cv_cameraPreview).stop()
                                    findViewById<CameraPreviewView>(R.id.cv_cameraPreview).visibility = View.GONE
                                    findViewById<View>(R.id.view_cameraPreviewMask).visibility = View.GONE
                                    setLocalVideoEnabled(true)
                                    updateAvatarVisibility()
                                }
                                // Tells the server that the call connected. The result and any
                                // error are ignored, and the request is bound to the activity
                                // lifecycle.
                                VoipRepository.didConnect()
                                    .compose(RxSchedulers.ioToMain())
                                    .compose(bindToLifecycle())
                                    .subscribe({}, {})
                            }
                            VoipState.ERROR -> {
                                // Each failure path puts its own number in the tip: 101 for a
                                // failed room load, 102 for a service error, 103 for missing room
                                // info, and 104 for a failed fetch when answering.
                                finishCall("通话结束，未知错误(102)", true)
                            }
                            VoipState.DISCONNECT -> {
                                finishCall()
                            }
                            // This only shows a toast and the call keeps going. Any other state
                            // falls into the empty else branch.
                            VoipState.NETWORK_ANOMALY ->{
                                ToastUtils.showToast(this@VoipActivity,"当前网络异常，请检查网络",Toast.LENGTH_LONG)
                            }
                            else ->{

                            }
                        }
                    }

                    // When the peer's video starts, the remote view is shown, attached and made
                    // full screen. When it stops, the remote view is hidden and detached, and the
                    // local view becomes full screen. Avatar visibility is worked out last because
                    // it reads both views' visibility.
                    override fun onUserVideo(userId: String, available: Boolean) {
                        if (available) {
                            findViewById<TXCloudVideoView>(R.id.cv_remoteVideoView).visibility = View.VISIBLE
                            voipServiceBinder!!.startRemoteView(
                                userId,
                                findViewById(R.id.cv_remoteVideoView)
                            )
                            swapVideoViews(
                                findViewById(R.id.cv_remoteVideoView),
                                findViewById(R.id.cv_localVideoView)
                            )
                        } else {
                            findViewById<TXCloudVideoView>(R.id.cv_remoteVideoView).visibility = View.GONE
                            voipServiceBinder!!.stopRemoteView(userId)
                            swapVideoViews(
                                findViewById(R.id.cv_localVideoView),
                                findViewById(R.id.cv_remoteVideoView)
                            )
                        }
                        updateAvatarVisibility()
                    }

                    // The service reports the call duration, which is formatted into the tips
                    // line. finishCall later overwrites that line with the end message.
                    override fun onDuration(duration: Long) {
                        findViewById<TextView>(R.id.tv_tips2).text =
                            Helper.formatDuration(duration)
                    }
                }
                // The listener is registered only after both fields are set, because its callbacks
                // read voipServiceBinder.
                voipServiceBinder!!.addListener(voipListener!!)
            }

            override fun onServiceDisconnected(name: ComponentName?) {

            }
        }
        // This requires roomInfo to be non-null, which startCallFlow checked before its animation
        // led here. Whether the camera preview is visible is passed to the service as a flag next
        // to the room credentials.
        VoipService.startCall(
            this,
            roomInfo!!.serviceUid,
            roomInfo!!.userSig,
            roomInfo!!.roomId,
            roomInfo!!.trtcSdkAppId,
            findViewById<View>(R.id.cv_cameraPreview).visibility == View.VISIBLE,
            serviceConnection!!
        )
    }

    /**
     * 初始化视图
     */
    @SuppressLint("CheckResult")
    private fun initViews() {
        // 状态栏高度填充
        findViewById<View>(R.id.view_statusBarBlock).apply {
            // The whole layoutParams object is assigned back, not just changed, so the view
            // requests a new layout with the status bar height.
            layoutParams = layoutParams.apply {
                height = Helper.getStatusBarHeight(context.applicationContext)
            }
        }

        // 静音按钮
        findViewById<FrameLayout>(R.id.fl_muteBtn).setOnClickListener {
            // Each toggle keeps its on/off state in its own isSelected flag, flipped before the
            // analytics and binder calls. Before the service binds, the safe call skips the binder
            // but the button still flips.
            val isMute = !findViewById<FrameLayout>(R.id.fl_muteBtn).isSelected
            findViewById<FrameLayout>(R.id.fl_muteBtn).isSelected = isMute

            Analytics.track(
                pageName,
                "click_switch_mute",
                "result" to (if (isMute) "打开" else "关闭")
            )
            voipServiceBinder?.setMuted(isMute)
        }
        // 扬声器按钮
        findViewById<FrameLayout>(R.id.fl_speakerBtn).setOnClickListener {
            val isSpeaker = !findViewById<FrameLayout>(R.id.fl_speakerBtn).isSelected
            findViewById<FrameLayout>(R.id.fl_speakerBtn).isSelected = isSpeaker

            Analytics.track(
                pageName,
                "click_switch_speaker",
                "result" to (if (isSpeaker) "打开" else "关闭")
            )
            // Selected means the loudspeaker. Deselected sends the audio back to the earpiece.
            if (isSpeaker) {
                voipServiceBinder?.enableSpeakerRoute()
            } else {
                voipServiceBinder?.enableEarpieceRoute()
            }
        }
        // 挂断按钮
        findViewById<FrameLayout>(R.id.fl_callStopBtn).setOnClickListener {
            // Being in the room decides the request: didDisconnect hangs up a live call, and
            // refuse declines one not yet answered. Both ignore their result.
            if (voipServiceBinder?.isInRoom() == true) {
                Analytics.track(
                    pageName,
                    "click_hangup"
                )
                VoipRepository.didDisconnect()
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLifecycle())
                    .subscribe({}, {})

                // The avatar and name come back so they show alongside the end message during
                // finishCall's delay.
                findViewById<ImageView>(R.id.iv_avatar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_videoName).visibility = View.INVISIBLE
            } else {
                Analytics.track(
                    pageName,
                    "click_refuse"
                )
                VoipRepository.refuse()
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLifecycle())
                    .subscribe({}, {})
            }
            ringtone.stop()
            vibrator.cancel()
            finishCall()
        }
        // 接听按钮
        findViewById<FrameLayout>(R.id.fl_callBtn).setOnClickListener {
            Analytics.track(
                pageName,
                "click_answer"
            )
            // Answering requires microphone permission. On denial nothing happens, unless the user
            // chose never to be asked again, in which case the settings dialog opens.
            PermissionHelper.requestPermissions(pageName,
                rxPermissions,
                Manifest.permission.RECORD_AUDIO) {
                if (it.granted) {
                    // 去请求房间信息，然后再开始VoIP服务
                    loadingDialog.show("请求通话中，请稍等...")
                    // The room is fetched once more right before answering. Success only dismisses
                    // the dialog and goes on: startCallFlow reads the roomInfo field set earlier,
                    // not this result.
                    VoipRepository.getRoomInfo(roomId)
                        .compose(RxSchedulers.ioToMain())
                        .compose(bindToLifecycle())
                        .subscribe({
                            loadingDialog.dismiss()
                            startCallFlow()
                        }, {
                            loadingDialog.dismiss()
                            finishCall("通话结束，未知错误(104)", true)
                        })
                } else {
                    if (!it.shouldShowRequestPermissionRationale) {
                        // 用户选择了不再询问
                        PermissionHelper.showActivityPermissionDialog(
                            this@VoipActivity,
                            "麦克风"
                        )
                    }
                }
            }
        }
        // 视频按钮
        findViewById<FrameLayout>(R.id.fl_videoBtn).setOnClickListener {
            // Video control needs the bound service, so taps before the call connects do nothing.
            if (voipServiceBinder == null) {
                return@setOnClickListener
            }
            PermissionHelper.requestPermissions(pageName, rxPermissions, Manifest.permission.CAMERA) {
                if (it.granted) {
                    // The button flips only after camera permission is granted, so a denial leaves
                    // its state unchanged.
                    val isVideoOpened = !findViewById<FrameLayout>(R.id.fl_videoBtn).isSelected
                    findViewById<FrameLayout>(R.id.fl_videoBtn).isSelected = isVideoOpened

                    Analytics.track(
                        pageName,
                        "click_open_video",
                        "result" to (if (isVideoOpened) "打开" else "关闭")
                    )
                    setLocalVideoEnabled(isVideoOpened)
                    // While local video is off, switch camera is dimmed to 0.3 and made
                    // unclickable, the same state startCallFlow sets when there is no preview.
                    findViewById<LinearLayout>(R.id.ll_switchCameraContainer).alpha =
                        if (isVideoOpened) 1F else 0.3F
                    findViewById<FrameLayout>(R.id.fl_switchCameraBtn).isClickable = isVideoOpened
                    // Example: turning video off while the peer's video shows makes the remote
                    // view full screen. If neither side has video, swapVideoViews brings back the
                    // plain audio layout.
                    if (isVideoOpened == false) {
                        // 停止发送视频后，远端视图切换为大视窗
                        swapVideoViews(
                            findViewById(R.id.cv_remoteVideoView),
                            findViewById(R.id.cv_localVideoView)
                        )
                    } else {
                        // 开始发送视频，远端没有视频时本地视图切换为大视窗
                        if (findViewById<TXCloudVideoView>(R.id.cv_remoteVideoView).visibility == View.GONE) {
                            swapVideoViews(
                                findViewById(R.id.cv_localVideoView),
                                findViewById(R.id.cv_remoteVideoView)
                            )
                        }
                        findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer)
                            .setBackgroundResource(R.drawable.shape_bottom_opt_button_shadow)
                    }
                    updateAvatarVisibility()
                } else {
                    if (!it.shouldShowRequestPermissionRationale) {
                        PermissionHelper.showActivityPermissionDialog(
                            this@VoipActivity,
                            "摄像头"
                        )
                    }
                }
            }
        }
        // 切换摄像头按钮
        findViewById<FrameLayout>(R.id.fl_switchCameraBtn).setOnClickListener {
            if (voipServiceBinder == null) {
                return@setOnClickListener
            }
            // The selected flag only feeds the analytics result. The binder flips the camera on
            // every tap either way.
            val isSelected = !findViewById<FrameLayout>(R.id.fl_switchCameraBtn).isSelected
            findViewById<FrameLayout>(R.id.fl_switchCameraBtn).isSelected = isSelected

            Analytics.track(
                pageName,
                "click_switch_camera",
                "result" to (if (isSelected) "打开" else "关闭")
            )
            // The !! cannot fail here because the null check above returned early.
            voipServiceBinder!!.switchCamera()
        }

        // 房间信息加载前接听按钮不可用
        findViewById<LinearLayout>(R.id.ll_callContainer).alpha = 0.3F
        // The answer button stays dimmed and unclickable until bindRoomInfo has room details to
        // show.
        findViewById<FrameLayout>(R.id.fl_callBtn).isClickable = false
        // 远端视图
        findViewById<TXCloudVideoView>(R.id.cv_remoteVideoView).setOnClickListener {
            // Tapping the full-screen view shows or hides the controls, and tapping the thumbnail
            // makes it full screen. A view counts as full screen when its width is MATCH_PARENT,
            // which only swapVideoViews sets.
            if (findViewById<TXCloudVideoView>(R.id.cv_remoteVideoView).layoutParams.width ==
                ViewGroup.LayoutParams.MATCH_PARENT) {
                toggleBottomOptions()
            } else {
                swapVideoViews(
                    findViewById(R.id.cv_remoteVideoView),
                    findViewById(R.id.cv_localVideoView)
                )
            }
        }
        // 本地视图
        findViewById<TXCloudVideoView>(R.id.cv_localVideoView).setOnClickListener {
            if (findViewById<TXCloudVideoView>(R.id.cv_localVideoView).layoutParams.width ==
                ViewGroup.LayoutParams.MATCH_PARENT) {
                toggleBottomOptions()
            } else {
                swapVideoViews(
                    findViewById(R.id.cv_localVideoView),
                    findViewById(R.id.cv_remoteVideoView)
                )
            }
        }

        // 加载房间信息
        loadRoomInfo()
        // 震动、响铃
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setLooping exists only from API 28 on. On older releases the ringtone plays through
            // once.
            ringtone.setLooping(true)
        }
        ringtone.play()
        // The pattern alternates pauses and vibrations in milliseconds, starting with a pause.
        // Repeat index 0 loops it from the start until cancel is called.
        vibrator.vibrate(longArrayOf(400, 0, 200, 400, 200), 0)
    }

    /**
     * 加载房间信息
     */
    @SuppressLint("CheckResult")
    private fun loadRoomInfo() {
        // Info from the intent is bound at once. On the fetch path, the field is assigned before
        // bindRoomInfo because that method also reads the field.
        if (roomInfo != null) {
            bindRoomInfo(roomInfo!!)
        } else {
            VoipRepository.getRoomInfo(roomId)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .subscribe({
                    roomInfo = it
                    bindRoomInfo(it)
                }, {
                    // Only bindRoomInfo enables the answer button, so after a failed load the
                    // screen ends instead of ringing forever.
                    finishCall("通话结束，未知错误(101)", true)
                })
        }
    }

    /**
     * 开始通话流程
     */
    private fun startCallFlow() {
        // Copied into a local so the null check smart-casts it for the rest of the method.
        val roomInfo = roomInfo
        if (roomInfo == null) {
            finishCall("通话结束，未知错误(103)", true)
            return
        }
        ringtone.stop()
        vibrator.cancel()

        // 更新通知
        PushHelper.sendPush(
            PushMessage(
                "通话",
                "和${roomInfo.consumerName}通话中，点击进入",
                System.currentTimeMillis(),
                "VOICE",
                type = PushMessageTypeEnum.NATIVE,
                msgId = "",
                receiveUid = null,
                url = "",
                resId = roomId.toLong()
            ), false
        )

        // The first tip and the answer button are removed. The hang-up container then slides right
        // by startTranslationX while it shrinks.
        findViewById<TextView>(R.id.tv_tips1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_callContainer).visibility = View.GONE

        val startSize = ToastUtils.getDimension(this, R.dimen.dp_65)
        val endSize = ToastUtils.getDimension(this, R.dimen.dp_54)
        val startIconSize = ToastUtils.getDimension(this, R.dimen.dp_38)
        val endIconSize = ToastUtils.getDimension(this, R.dimen.dp_29)
        val startBottomPadding = ToastUtils.getDimension(this, R.dimen.dp_34)
        val endBottomPadding = ToastUtils.getDimension(this, R.dimen.dp_29)
        val startTextTopMargin = ToastUtils.getDimension(this, R.dimen.dp_12)
        val endTextTopMargin = ToastUtils.getDimension(this, R.dimen.dp_8)

        // Worked example: on a 1080 px wide screen with endSize 162 px and dp_59 at 177 px, the
        // travel is 540 − 81 − 177 = 282 px.
        val startTranslationX = Helper.getScreenSize().first.toFloat() / 2F - endSize / 2F -
            ToastUtils.getDimension(this, R.dimen.dp_59)

        // With a single value, ValueAnimator animates from 0 up to startTranslationX, so delta
        // below runs from 0 to 1.
        // Each size is interpolated linearly: at delta 0.5 the button is startSize − (startSize −
        // endSize) × 0.5, halfway between the two dimensions.
        ValueAnimator.ofFloat(startTranslationX).apply {
            addUpdateListener { animator ->
                val translationX = animator.animatedValue as Float
                // The fraction of the travel done, which drives the button, icon, padding and text
                // margin together.
                val delta = translationX / startTranslationX
                findViewById<LinearLayout>(R.id.ll_callStopContainer).translationX = translationX
                val callStopBtnSize = startSize - (startSize - endSize) * delta
                val callStopTextTopMargin =
                    startTextTopMargin - (startTextTopMargin - endTextTopMargin) * delta
                val callStopIconSize =
                    startIconSize - (startIconSize - endIconSize) * delta
                val callBottomPadding =
                    startBottomPadding - (startBottomPadding - endBottomPadding) * delta
                // Each frame assigns layoutParams back so the new size is laid out. toInt
                // truncates, so 178.5 px becomes 178.
                findViewById<FrameLayout>(R.id.fl_callStopBtn).also {
                    it.layoutParams =
                        (it.layoutParams as ViewGroup.MarginLayoutParams).also { p ->
                            p.width = callStopBtnSize.toInt()
                            p.height = callStopBtnSize.toInt()
                        }
                }
                findViewById<ImageView>(R.id.iv_callStopIcon).also {
                    it.layoutParams =
                        (it.layoutParams as ViewGroup.MarginLayoutParams).also { p ->
                            p.width = callStopIconSize.toInt()
                            p.height = callStopIconSize.toInt()
                        }
                }
                findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer).also {
                    it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, callBottomPadding.toInt())
                }
                findViewById<TextView>(R.id.tv_callStopText).also {
                    it.layoutParams =
                        (it.layoutParams as ViewGroup.MarginLayoutParams).also { p ->
                            p.topMargin = callStopTextTopMargin.toInt()
                        }
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                // The last update frame may stop short of the end values, so every animated
                // property is set to its final value here.
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<LinearLayout>(R.id.ll_callStopContainer).translationX =
                        startTranslationX
                    findViewById<TextView>(R.id.tv_callStopText).layoutParams =
                        (findViewById<TextView>(R.id.tv_callStopText).layoutParams as ViewGroup.MarginLayoutParams)
                            .also { p -> p.topMargin = endTextTopMargin.toInt() }
                    findViewById<FrameLayout>(R.id.fl_callStopBtn).also {
                        it.layoutParams =
                            (it.layoutParams as ViewGroup.MarginLayoutParams).also { p ->
                                p.width = endSize.toInt()
                                p.height = endSize.toInt()
                            }
                    }
                    findViewById<ImageView>(R.id.iv_callStopIcon).also {
                        it.layoutParams =
                            (it.layoutParams as ViewGroup.MarginLayoutParams).also { p ->
                                p.width = endIconSize.toInt()
                                p.height = endIconSize.toInt()
                            }
                    }
                    findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer).also {
                        it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, endBottomPadding.toInt())
                    }
                    // The four in-call controls are made visible at alpha 0 and then faded in over
                    // 300 ms.
                    findViewById<LinearLayout>(R.id.ll_muteContainer).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_speakerContainer).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_videoContainer).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_switchCameraContainer).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_muteContainer).alpha = 0F
                    findViewById<LinearLayout>(R.id.ll_speakerContainer).alpha = 0F
                    findViewById<LinearLayout>(R.id.ll_videoContainer).alpha = 0F
                    findViewById<LinearLayout>(R.id.ll_switchCameraContainer).alpha = 0F
                    val switchCameraAlpha: Float
                    // The preview shows only when the peer had video on and camera permission was
                    // granted. Then speaker and video start selected and switch camera is fully
                    // enabled. Otherwise switch camera stays dimmed and unclickable.
                    if ((findViewById<CameraPreviewView>(R.id.cv_cameraPreview).visibility == View.VISIBLE)) {
                        findViewById<FrameLayout>(R.id.fl_speakerBtn).isSelected = true
                        findViewById<FrameLayout>(R.id.fl_videoBtn).isSelected = true
                        switchCameraAlpha = 1F
                        findViewById<FrameLayout>(R.id.fl_switchCameraBtn).isClickable = true
                    } else {
                        switchCameraAlpha = 0.3F
                        findViewById<FrameLayout>(R.id.fl_switchCameraBtn).isClickable = false
                    }
                    ValueAnimator.ofFloat(0F, 1F)
                        .apply {
                            addUpdateListener { animator ->
                                findViewById<LinearLayout>(R.id.ll_muteContainer)
                                    .alpha = animator.animatedValue as Float
                                findViewById<LinearLayout>(R.id.ll_speakerContainer)
                                    .alpha = animator.animatedValue as Float
                                findViewById<LinearLayout>(R.id.ll_videoContainer)
                                    .alpha = animator.animatedValue as Float
                            }
                        }.run {
                            duration = 300
                            start()
                        }
                    // Faded on its own because its target alpha is 1 or 0.3. The service is
                    // started right after, so the call connects only once the animation has ended.
                    ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_switchCameraContainer),
                        "alpha",
                        0F,
                        switchCameraAlpha)
                        .run {
                            duration = 300
                            start()
                        }
                    // 连接服务
                    connectVoipService()

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }
            })
            // Linear timing keeps delta in step with elapsed time, so every size shrinks at an
            // even rate.
            interpolator = LinearInterpolator()
            duration = 300
        }.start()
    }

    /**
     * 请求摄像头权限
     */
    private fun requestCameraPermission() {
        // On grant the preview shows at once. After a never-ask-again denial, the settings dialog
        // opens with CAMERA_PERMISSION_REQUEST_CODE so onActivityResult can check again.
        PermissionHelper.requestPermissions(pageName,
            rxPermissions,
            Manifest.permission.CAMERA) {
            if (it.granted) {
                showCameraPreview()
            } else {
                if (!it.shouldShowRequestPermissionRationale) {
                    PermissionHelper.showActivityPermissionDialog(
                        this@VoipActivity,
                        "摄像头",
                        CAMERA_PERMISSION_REQUEST_CODE
                    )
                }
            }
        }
    }

    /**
     * 绑定房间信息
     */
    private fun bindRoomInfo(roomInfo: VoipRoomInfo) {
        // When the peer already has video on, camera permission is requested so a local preview
        // can show while the phone rings.
        if (roomInfo.videoOn) {
            // 对方已开启视频
            requestCameraPermission()
        }

        // On custom ROMs an invitation notification is also posted, keyed by roomId. It reads
        // this.roomInfo, so callers must assign the field first.
        if (RomUtils.isCustomRom()) {
            PushHelper.sendPush(
                PushMessage(
                    "通话邀请",
                    "${this.roomInfo!!.consumerName}邀请你通话，点击进入",
                    System.currentTimeMillis(),
                    "VOICE",
                    type = PushMessageTypeEnum.NATIVE,
                    msgId = "",
                    receiveUid = null,
                    url = "",
                    resId = roomId.toLong()
                ), false
            )
        }

        // From here on the answer button is usable.
        findViewById<LinearLayout>(R.id.ll_callContainer).alpha = 1F
        findViewById<FrameLayout>(R.id.fl_callBtn).isClickable = true

        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_avatar).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tips1).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_name).text = roomInfo.consumerName
        findViewById<TextView>(R.id.tv_videoName).text = roomInfo.consumerName

        val consumerAvatarUrl = roomInfo.consumerAvatarUrl

        // No image request is made for a null or empty URL.
        if (!TextUtils.isEmpty(consumerAvatarUrl)) {
            // The transformations run in order: a circle crop, then rounded corners with a dp_14
            // radius.
            Glide.with(this)
                .load(consumerAvatarUrl)
                .placeholder(R.drawable.ic_def_avatar)
                .error(R.drawable.ic_def_avatar)
                .skipMemoryCache(false)
                .apply(
                    RequestOptions.bitmapTransform(
                        MultiTransformation(
                            CircleCrop(),
                            RoundedCornersTransformation(ToastUtils.getDimension(this, R.dimen.dp_14).toInt(), 0)
                        )
                    )
                )
                .into(findViewById<ImageView>(R.id.iv_avatar))
        }
    }

    /**
     * One rule for the header: while any video view is visible, the large avatar and name give way
     * to the small video-name label, and otherwise the reverse. INVISIBLE keeps the label's space
     * in the layout.
     */
    private fun updateAvatarVisibility() {
        if (findViewById<TXCloudVideoView>(R.id.cv_localVideoView).visibility == View.VISIBLE ||
            findViewById<TXCloudVideoView>(R.id.cv_remoteVideoView).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.iv_avatar).visibility = View.GONE
            findViewById<TextView>(R.id.tv_name).visibility = View.GONE
            findViewById<TextView>(R.id.tv_videoName).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_avatar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_videoName).visibility = View.INVISIBLE
        }
    }

    /**
     * 显示相机预览
     */
    private fun showCameraPreview() {
        // The preview, its mask and the shadowed control background are hidden again when the
        // service reports CONNECTED and local video takes over.
        findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer)
            .setBackgroundResource(R.drawable.shape_bottom_opt_button_shadow)
        findViewById<CameraPreviewView>(R.id.cv_cameraPreview).visibility = View.VISIBLE
        findViewById<View>(R.id.view_cameraPreviewMask).visibility = View.VISIBLE
    }

    /**
     * 显示或隐藏底部菜单
     */
    private fun toggleBottomOptions() {
        // Cancelling an Android animator also fires its onAnimationEnd. Cancelling a running
        // fade-out therefore leaves the bar INVISIBLE, so the check below fades it back in.
        // Cancelling a fade-in sets alpha 1, so the check fades it out.
        if (bottomOptAnimator != null && bottomOptAnimator!!.isRunning) {
            bottomOptAnimator?.cancel()
        }
        // Visibility, not alpha, decides the direction, because only the end of the fade-out
        // changes visibility.
        if (findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer).visibility == View.VISIBLE) {
            val animator = ValueAnimator.ofFloat(1F, 0F)
                .apply {
                    addUpdateListener {
                        val value = it.animatedValue as Float
                        findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer).alpha = value
                        findViewById<TextView>(R.id.tv_videoName).alpha = value
                        findViewById<TextView>(R.id.tv_tips2).alpha = value
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {

                        }

                        // Once faded, the bar becomes INVISIBLE, so its buttons get no touches,
                        // and the tips line becomes GONE.
                        override fun onAnimationEnd(animation: Animator?) {
                            findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer).visibility =
                                View.INVISIBLE
                            findViewById<TextView>(R.id.tv_videoName).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_tips2).visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }
                    })
                    duration = 300L
                }
            animator.start()
            bottomOptAnimator = animator
        } else {
            // The views are made visible at alpha 0 first, so the fade starts fully transparent
            // instead of flashing in.
            findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_videoName).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips2).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer).alpha = 0F
            findViewById<TextView>(R.id.tv_videoName).alpha = 0F
            findViewById<TextView>(R.id.tv_tips2).alpha = 0F
            val animator = ValueAnimator.ofFloat(0F, 1F)
                .apply {
                    addUpdateListener {
                        val value = it.animatedValue as Float
                        findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer).alpha = value
                        findViewById<TextView>(R.id.tv_videoName).alpha = value
                        findViewById<TextView>(R.id.tv_tips2).alpha = value
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {

                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer).alpha = 1F
                            findViewById<TextView>(R.id.tv_videoName).alpha = 1F
                            findViewById<TextView>(R.id.tv_tips2).alpha = 1F
                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }
                    })
                    duration = 300L
                }
            animator.start()
            bottomOptAnimator = animator
        }
    }

    /**
     * 开关本地视频
     */
    private fun setLocalVideoEnabled(enabled: Boolean, front: Boolean = true) {
        // Needs a bound service, because the binder is dereferenced with !!. Each caller runs
        // either after connection or behind a null check.
        if (enabled) {
            findViewById<TXCloudVideoView>(R.id.cv_localVideoView).visibility = View.VISIBLE
            voipServiceBinder!!.startLocalPreview(front, findViewById(R.id.cv_localVideoView))
        } else {
            findViewById<TXCloudVideoView>(R.id.cv_localVideoView).visibility = View.GONE
            voipServiceBinder!!.stopLocalPreview()
        }
    }

    /**
     * Example: swapVideoViews(remote, local) makes remote fill the parent at z −2. Local becomes a
     * dp_86 × dp_154 thumbnail at the right, below the status bar block, at z −1, so it draws over
     * the full-screen view. Rules are added and removed explicitly, so the two roles can be
     * swapped any number of times.
     */
    private fun swapVideoViews(bigView: TXCloudVideoView, smallView: TXCloudVideoView) {
        (bigView.layoutParams as RelativeLayout.LayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            topMargin = 0
            rightMargin = 0
            removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            removeRule(RelativeLayout.BELOW)
        }.also {
            bigView.layoutParams = it
        }
        bigView.z = -2F

        (smallView.layoutParams as RelativeLayout.LayoutParams).apply {
            width = ToastUtils.getDimension(this@VoipActivity, R.dimen.dp_86).toInt()
            height = ToastUtils.getDimension(this@VoipActivity, R.dimen.dp_154).toInt()
            topMargin = ToastUtils.getDimension(this@VoipActivity, R.dimen.dp_57).toInt()
            rightMargin = ToastUtils.getDimension(this@VoipActivity, R.dimen.dp_14).toInt()
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.BELOW, R.id.view_statusBarBlock)
        }.also {
            smallView.layoutParams = it
        }
        smallView.z = -1F

        // 双方都没有视频
        if (bigView.visibility != View.VISIBLE && smallView.visibility != View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer).setBackgroundColor(Color.TRANSPARENT)
            findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer).alpha = 1F
            findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips2).alpha = 1F
            findViewById<TextView>(R.id.tv_tips2).visibility = View.VISIBLE
            updateAvatarVisibility()
        } else {
            findViewById<ConstraintLayout>(R.id.cl_bottomOptBtnContainer)
                .setBackgroundResource(R.drawable.shape_bottom_opt_button_shadow)
        }
    }

    /**
     * 响应通话取消事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoipCancelEvent(voipCancelEvent: VoipCancelEvent) {
        // Cancel events for other rooms are ignored.
        if (roomId == voipCancelEvent.roomId) {
            finishCall()
        }
    }

    /**
     * The defaults describe a normal end. With error set, the tip is also shown as a toast, and in
     * every case it replaces the duration text.
     */
    private fun finishCall(tips: String = "通话结束", error: Boolean = false) {
        sensorListener?.apply {
            sensorManager.unregisterListener(this)
        }
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        if (error) {
            ToastUtils.showToast(this, tips, Toast.LENGTH_LONG)
        }
        // The listener is removed from the binder before the service is stopped. It is then
        // cleared, so a repeated finishCall skips the removal.
        if (voipListener != null) {
            voipServiceBinder?.removeListener(voipListener!!)
        }
        voipListener = null
        PushHelper.clearPushes()
        VoipService.stopCall(this)
        ringtone.stop()
        vibrator.cancel()
        // Both call buttons are disabled so nothing can be triggered during the delay before
        // closing.
        findViewById<FrameLayout>(R.id.fl_callBtn).isClickable = false
        findViewById<FrameLayout>(R.id.fl_callStopBtn).isClickable = false
        findViewById<TextView>(R.id.tv_tips2).text = tips
        // The screen closes 1.5 seconds later so the end message stays readable.
        Handler().postDelayed({
            finish()
        }, 1500)
    }

    /**
     * Back is swallowed, so the screen is left only through the call buttons or a call-ending
     * event.
     */
    override fun onBackPressed() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This returns from the settings dialog opened with the same code. The preview shows only
        // if camera permission was granted there.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                showCameraPreview()
            }
        }
    }

    override fun isPageTrackingDisabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        // Reports time spent on the screen, measured from onCreate.
        if (startTimeMillis > 0L) {
            Analytics.track(
                pageName,
                "leave_page",
                "duration" to (System.currentTimeMillis() - startTimeMillis).toString()
            )
        }
        // Repeats finishCall's sensor and wake-lock cleanup for when the activity is destroyed
        // without it. The isHeld check prevents a second release.
        sensorListener?.apply {
            sensorManager.unregisterListener(this)
        }
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        super.onDestroy()
    }
}
