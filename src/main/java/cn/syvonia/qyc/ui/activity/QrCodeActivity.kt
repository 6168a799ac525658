/*
 * Scans QR codes with the camera or from an album picture and routes each decoded string to an
 * action. Exact feature codes open dialogs that show login data or switch the API or log mode.
 * https links on the allowed hosts open in H5Activity, letter-and-digit strings open a coupon
 * verification page, and anything else is rejected with a toast. The camera preview starts only
 * while camera permission is held, and every camera or album result passes through
 * reportScanComplete and then handleScanResult. When a result is rejected or a dialog closes
 * without leaving the page, spotting resumes after one second.
 */
package cn.syvonia.qyc.ui.activity

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import cn.syvonia.component.common.util.RxOnActivityResult
import cn.syvonia.component.common.widget.DrawableTextView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.enums.ApiModeEnum
import cn.syvonia.qyc.base.enums.LogModeEnum
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import java.net.URLEncoder
import java.util.regex.Pattern
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import unnamed.BaseUrlManager
import unnamed.ConfirmDialogBuilder
import unnamed.FileUtils
import unnamed.H5Urls
import unnamed.LogHelper
import unnamed.LoginManager
import unnamed.PermissionHelper
import unnamed.QrCodeImageDecoder
import unnamed.RxSchedulers
import unnamed.SamplingHelper
import unnamed.ToastUtils

/**
 * 二维码扫描
 */
class QrCodeActivity : QycBaseActivity(), QRCodeView.Delegate {

    /**
     * The + needs at least one character, so an empty string never matches; "AB12cd" matches,
     * while "AB-12" or anything with ':' or '/' does not.
     */
    private val alphanumericPattern: Pattern by lazy { Pattern.compile("^[a-zA-Z\\d]+\$") } // 只包含字母和数字的正则
    /**
     * Checked only against the parsed host with matches(), so the whole host must fit:
     * "x.mainsite.example" matches through the subdomain branch, while "mainsite.example.org" does
     * not.
     */
    private val urlPattern: Pattern by lazy { Pattern.compile("((mainsite\\.example)|(.*(\\.mainsite\\.example)))|((backupsite\\.example)|(.*(\\.backupsite\\.example)))") } // 可打开的 https 链接的域名（含子域名）
    /**
     * Lazy, so RxPermissions is built against this activity on first use; the permission request
     * in onCreate is the first use.
     */
    private val rxPermissions by lazy { RxPermissions(this) }
    private val rxOnActivityResult by lazy { RxOnActivityResult(this) }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, QrCodeActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * 特征值
         */
        const val FEATURE_CODE_PREFIX = "QYC_FEATURE_CODE:"

        /**
         * 复制调试信息
         */
        const val COPY_INFO_CODE = FEATURE_CODE_PREFIX + "COPY_INFO"

        /**
         * 切换接口到测试环境
         */
        const val SWITCH_API_TO_DEBUG_CODE = FEATURE_CODE_PREFIX + "SWITCH_API_TO_DEBUG"

        /**
         * 切换接口到正式环境
         */
        const val SWITCH_API_TO_RELEASE_CODE = FEATURE_CODE_PREFIX + "SWITCH_API_TO_RELEASE"

        /**
         * 切换日志到测试模式
         */
        const val SWITCH_LOG_TO_DEBUG_CODE = FEATURE_CODE_PREFIX + "SWITCH_LOG_TO_DEBUG"

        /**
         * 切换日志到发布模式
         */
        const val SWITCH_LOG_TO_RELEASE_CODE = FEATURE_CODE_PREFIX + "SWITCH_LOG_TO_RELEASE"

        /**
         * 从设置页返回时检查相机权限的请求码
         */
        const val CAMERA_PERMISSION_REQUEST_CODE = 1021

    }

    /**
     * initViews must run after setContentView, because it looks the views up and installs the scan
     * delegate before any permission callback can start the camera.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorWithAlpha(0, 0.0f, false)
        setContentView(R.layout.activity_qr_code)
        initViews()

        requestCameraPermission()
    }

    /**
     * CAMERA_PERMISSION_REQUEST_CODE is the code handed to showActivityPermissionDialog; when a
     * result comes back with it, the permission is checked again, and the page either starts the
     * preview or closes with a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CAMERA_PERMISSION_REQUEST_CODE -> {
                if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                    startPreview()
                } else {
                    ToastUtils.showToast(this, "请去设置中开启相机权限，否则无法扫描二维码", Toast.LENGTH_LONG)
                    finish()
                }
            }
        }
    }

    /**
     * Three outcomes: granted starts the preview; a plain denial that still allows asking again
     * closes the page with a toast; a denial without rationale shows the settings dialog, whose
     * callback also closes the page.
     */
    private fun requestCameraPermission() {
        PermissionHelper.requestPermissions(pageName, rxPermissions, arrayOf(Manifest.permission.CAMERA)) {
            if (it.granted) {
                startPreview()
            } else if (it.shouldShowRequestPermissionRationale) {
                ToastUtils.showToast(this, "请同意使用相机权限，否则无法扫描二维码", Toast.LENGTH_LONG)
                finish()
            } else {
                PermissionHelper.showActivityPermissionDialog(this, "相机", CAMERA_PERMISSION_REQUEST_CODE, DialogInterface.OnClickListener { _, _ ->
                    ToastUtils.showToast(this, "请去设置中开启相机权限，否则无法扫描二维码", Toast.LENGTH_LONG)
                    finish()
                })
            }
        }
    }

    /**
     * 申请存储权限后从相册选图，并回调图片路径
     */
    private fun pickPictureFromAlbum(onPicked: (String) -> Unit) {
        PermissionHelper.requestPermissions(pageName, rxPermissions, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { permission: Permission ->
            if (permission.granted) {
                rxOnActivityResult.startForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
                        .subscribe { resultInfo ->
                            if (resultInfo.resultCode == Activity.RESULT_OK) {
                                val intentData = resultInfo.data
                                if (intentData != null) {
                                    if (intentData.data != null) {
                                        val picturePath = FileUtils.getFilePath(this@QrCodeActivity, intentData.data!!)
                                        if (picturePath != null) {
                                            onPicked(picturePath)
                                        } else {
                                            ToastUtils.showToast(this@QrCodeActivity, "获取图片失败，请重试")
                                        }
                                    } else {
                                        ToastUtils.showToast(this@QrCodeActivity, "获取图片失败，请重试")
                                    }
                                }
                            }
                        }
            } else if (!permission.shouldShowRequestPermissionRationale) {
                PermissionHelper.showActivityPermissionDialog(this, "读取手机存储")
            }
        }
    }

    /**
     * Restarts the preview each time the page becomes visible again after onStop stopped the
     * camera; on first launch it may also start here when permission was granted earlier.
     */
    override fun onStart() {
        super.onStart()
        if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            startPreview()
        }
    }

    /**
     * The camera is stopped before the superclass call, so it is released whenever the page leaves
     * the screen.
     */
    override fun onStop() {
        findViewById<ZXingView>(R.id.cv_zXingView).stopCamera()
        super.onStop()
    }

    /**
     * Turns the flashlight off before the view is destroyed, so a torch left on by toggleFlash
     * does not stay lit.
     */
    override fun onDestroy() {
        findViewById<ZXingView>(R.id.cv_zXingView).closeFlashlight()
        findViewById<ZXingView>(R.id.cv_zXingView).onDestroy()
        super.onDestroy()
    }

    /**
     * The scan mode label "扫码" marks camera results, and "相册" marks album results in initViews.
     */
    override fun onScanQRCodeSuccess(result: String) {
        reportScanComplete("扫码", result)
        handleScanResult(result)
    }

    /**
     * 开始预览
     */
    private fun startPreview() {
        // The scan view is made visible first, then the camera is opened, then spotting starts
        // with the framing rectangle shown.
        findViewById<RelativeLayout>(R.id.cv_zXingView).visibility = View.VISIBLE
        findViewById<ZXingView>(R.id.cv_zXingView).startCamera()
        findViewById<ZXingView>(R.id.cv_zXingView).startSpotAndShowRect()
    }

    /**
     * Also used as the error path when decoding an album picture fails, so both cases show the
     * same toast.
     */
    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.showToast(this, "识别失败，请重试...", Toast.LENGTH_LONG)
    }

    /**
     * The delegate is set here so that onScanQRCodeSuccess and the camera error callback reach
     * this activity.
     */
    private fun initViews() {
        findViewById<ZXingView>(R.id.cv_zXingView).setDelegate(this)
        findViewById<FrameLayout>(R.id.fl_closeBtn).setOnClickListener { finish() }
        findViewById<DrawableTextView>(R.id.tv_albumBtn).setOnClickListener {
            SamplingHelper.reportSamplingWithParams(pageName, "click_album")
            // Storage permission is requested on every album tap. If it is denied but can still be
            // asked, nothing happens; if it is denied for good, the settings dialog opens.
            PermissionHelper.requestPermissions(pageName, rxPermissions, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { permission: Permission ->
                if (permission.granted) { // 用户已授予权限
                    // 调起相册去选图
                    rxOnActivityResult.startForResult(Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
                            .subscribe { resultInfo ->
                                if (resultInfo.resultCode == Activity.RESULT_OK) {
                                    val resultData = resultInfo.data
                                    if (resultData != null) {
                                        if (resultData.data != null) {
                                            val picturePath = FileUtils.getFilePath(this@QrCodeActivity, resultData.data!!)
                                            if (picturePath != null) {
                                                // Decoding runs on the io scheduler and the result
                                                // comes back on the main thread; bindToLifecycle
                                                // ties the subscription to this activity's
                                                // lifecycle. A thrown decode error goes to onError.
                                                Observable.create<String> { emitter -> emitter.onNext(QrCodeImageDecoder.decode(picturePath)) }
                                                        .compose(RxSchedulers.ioToMain())
                                                        .compose(bindToLifecycle())
                                                        .subscribeBy(onError = {
                                                            onScanQRCodeOpenCameraError()
                                                        }, onNext = { result ->
                                                            reportScanComplete("相册", result)
                                                            handleScanResult(result)
                                                        })
                                            } else {
                                                ToastUtils.showToast(this@QrCodeActivity, "获取图片失败，请重试")
                                            }
                                        } else {
                                            ToastUtils.showToast(this@QrCodeActivity, "获取图片失败，请重试")
                                        }
                                    }
                                }
                            }
                } else if (!permission.shouldShowRequestPermissionRationale) { // 用户拒绝了权限，并且选择了“不再询问”
                    // 引导用户去设置页面开启权限
                    PermissionHelper.showActivityPermissionDialog(this, "读取手机存储")
                }
            }
        }
        findViewById<DrawableTextView>(R.id.tv_flashBtn).setOnClickListener { toggleFlash() }
    }

    /**
     * 打开、关闭手电筒
     */
    private fun toggleFlash() {
        var flashMode = "关闭"
        // The flash state is read from the button label: if the label contains "打开", the torch is
        // off and is now switched on, and the label flips to "关闭手电筒".
        if (findViewById<DrawableTextView>(R.id.tv_flashBtn).text.contains("打开")) {
            findViewById<DrawableTextView>(R.id.tv_flashBtn).text = "关闭手电筒"
            findViewById<DrawableTextView>(R.id.tv_flashBtn).setCompoundDrawables(null, getDrawable(R.drawable.ic_qr_sel_flash_on), null, null)

            findViewById<ZXingView>(R.id.cv_zXingView).openFlashlight()

            flashMode = "打开"
        } else {
            findViewById<DrawableTextView>(R.id.tv_flashBtn).text = "打开手电筒"
            findViewById<DrawableTextView>(R.id.tv_flashBtn).setCompoundDrawables(null, getDrawable(R.drawable.ic_qr_sel_flash_off), null, null)

            findViewById<ZXingView>(R.id.cv_zXingView).closeFlashlight()

            flashMode = "关闭"
        }
        // flashMode holds the new state, "打开" or "关闭", and is sent as the result of the click.
        SamplingHelper.reportSamplingWithParams(pageName, "click_flashlight", Pair("result", flashMode))
    }

    /**
     * Feature codes are matched as exact whole strings, for example "QYC_FEATURE_CODE:COPY_INFO"
     * opens the debug dialog. A string with extra spaces or case changes falls through to the
     * other checks.
     */
    private fun handleScanResult(result: String) {
        when (result) {
            COPY_INFO_CODE -> showDebugInfoDialog()
            SWITCH_API_TO_DEBUG_CODE -> confirmApiModeSwitch(ApiModeEnum.DEBUG)
            SWITCH_API_TO_RELEASE_CODE -> confirmApiModeSwitch(ApiModeEnum.RELEASE)
            SWITCH_LOG_TO_DEBUG_CODE -> confirmLogModeSwitch(LogModeEnum.DEBUG)
            SWITCH_LOG_TO_RELEASE_CODE -> confirmLogModeSwitch(LogModeEnum.RELEASE)

            else -> {
                // Returns null for text that is not an http or https URL. An http link parses, but
                // isHttps is false, so it falls through to the letter-and-digit check, fails it
                // because of ':' and '/', and is rejected.
                val httpUrl = result.toHttpUrlOrNull()
                if (httpUrl != null && httpUrl.isHttps && urlPattern.matcher(httpUrl.host).matches()) { // 处理url
                    // A link ending in "/login/app" also closes this page, while the H5 page is
                    // still started with the full link.
                    if (result.endsWith("/login/app")) {
                        finish()
                    }
                    H5Activity.start(this, result)
                } else if (alphanumericPattern.matcher(result).matches()) { // 处理核销券码
                    // The code itself goes into H5Urls.couponVerifyDetailUrl; for example "AB12"
                    // opens that page with title "核销详情".
                    H5Activity.start(this, H5Urls.couponVerifyDetailUrl(result), "核销详情", "扫码")
                } else { // 其他内容不处理
                    // The rejected text is shown in full, and spotting is resumed one second later
                    // on the main thread.
                    ToastUtils.showToast(this, "无效二维码：$result", Toast.LENGTH_LONG)
                    Handler().postDelayed({
                        findViewById<ZXingView>(R.id.cv_zXingView).startSpot() // 开始预览，并且开始识别二维码
                    }, 1000)
                }
            }
        }
    }

    private fun reportScanComplete(scanMode: String, result: String) {
        // The result is URL-encoded as UTF-8 before reporting, so "a b&c" is sent as "a+b%26c".
        SamplingHelper.reportSamplingWithParams(pageName, "scan_complete", Pair("scanMode", scanMode), Pair("result", URLEncoder.encode(result, "UTF-8")))
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    /**
     * Shows token, uid and shopId from LoginManager, one per line. Cancelling is turned off, so
     * the dialog closes only through its buttons, and both buttons resume spotting.
     */
    private fun showDebugInfoDialog() {
        val info = "token：${LoginManager.instance.token}\n" +
                "uid：${LoginManager.instance.uid}\n" +
                "shopId：${LoginManager.instance.shopId}"

        ConfirmDialogBuilder.Builder(this)
                .setMessage(info)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                    Handler().postDelayed({
                        findViewById<ZXingView>(R.id.cv_zXingView).startSpot() // 开始预览，并且开始识别二维码
                    }, 1000)
                    dialog.dismiss()
                })
                .setPositiveButton("复制") { dialog, _ ->
                    val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The same three-line text shown in the dialog is placed on the clipboard as
                    // plain text.
                    clipboard.primaryClip = ClipData.newPlainText("Label", info)
                    ToastUtils.showToast(this, "已复制")
                    Handler().postDelayed({
                        findViewById<ZXingView>(R.id.cv_zXingView).startSpot() // 开始预览，并且开始识别二维码
                    }, 1000)
                    dialog.dismiss()
                }
                .create().show()
    }

    /**
     * apiMode.name is shown in the prompt, for example "DEBUG". Cancel resumes spotting;
     * confirming does not.
     */
    private fun confirmApiModeSwitch(apiMode: ApiModeEnum) {
        ConfirmDialogBuilder.Builder(this)
                .setMessage("确定切换环境到【${apiMode.name}】吗？")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("取消") { dialog, _ ->
                    Handler().postDelayed({
                        findViewById<ZXingView>(R.id.cv_zXingView).startSpot() // 开始预览，并且开始识别二维码
                    }, 1000)
                    dialog.dismiss()
                }
                .setPositiveButton("切换并重启") { dialog, _ ->
                    LoginManager.instance.clear()
                    // The login data is cleared before the new API mode is stored.
                    BaseUrlManager.setCurrentApiMode(apiMode)
                    dialog.dismiss()
                    // The app's own process ends right after the mode is stored and the dialog is
                    // dismissed, so no further code in this activity runs.
                    Process.killProcess(Process.myPid())
                }
                .create().show()
    }

    /**
     * Unlike the API switch, confirming here keeps the process alive: the log mode is set, a toast
     * confirms it, and spotting resumes after one second.
     */
    private fun confirmLogModeSwitch(logMode: LogModeEnum) {
        ConfirmDialogBuilder.Builder(this)
                .setMessage("确定切换日志到【${logMode.name}】吗？")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("取消") { dialog, _ ->
                    Handler().postDelayed({
                        findViewById<ZXingView>(R.id.cv_zXingView).startSpot() // 开始预览，并且开始识别二维码
                    }, 1000)
                    dialog.dismiss()
                }
                .setPositiveButton("切换") { dialog, _ ->
                    LogHelper.setLogMode(logMode)
                    ToastUtils.showToast(this, "切换成功")
                    Handler().postDelayed({
                        findViewById<ZXingView>(R.id.cv_zXingView).startSpot() // 开始预览，并且开始识别二维码
                    }, 1000)
                    dialog.dismiss()
                }
                .create().show()
    }
}
