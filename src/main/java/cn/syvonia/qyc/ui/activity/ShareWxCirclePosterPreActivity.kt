/*
 * Shows a poster given by URL, downloads it once to a local file, and lets the user share that
 * file to the WeChat timeline, send it to a friend, or save it to the gallery. onCreate reads the
 * URL extra, then setupClickListeners wires the share button and the long-press menu and starts
 * loadPoster. posterFile is the shared state: it stays null until the download finishes, and the
 * share and save paths check it first and show a toast instead of acting.
 */
package cn.syvonia.qyc.ui.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.CustomDialogItemInfo
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.tbruyelle.rxpermissions2.RxPermissions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.CustomDialog
import unnamed.ImageUtils
import unnamed.LoadingDialog
import unnamed.PermissionHelper
import unnamed.RxSchedulers
import unnamed.UserRepository
import unnamed.ShareCallback
import unnamed.ShareManager
import unnamed.ShareParams
import unnamed.dimenOf
import unnamed.showToast

class ShareWxCirclePosterPreActivity : QycBaseActivity() {

    private val rxPermissions by lazy {
        RxPermissions(this)
    }

    private val loadingDialog by lazy {
        // Shown before each share call and dismissed in every callback that the share paths
        // override, so a share result always closes it.
        LoadingDialog(this, "处理中，请稍等...", true)
    }

    private lateinit var picUrl: String
    /**
     * Set only by a successful download in loadPoster; it stays null if the download fails.
     */
    private var posterFile: File? = null

    /** 请求存储权限 */
    private fun requestStoragePermission() {
        // A denial that still allows a rationale does nothing here, so the user can trigger the
        // save again to be asked again.
        PermissionHelper.requestPermissions(pageName, rxPermissions, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { permission ->
            if (permission.granted) {
                saveToAlbum()
            } else if (!permission.shouldShowRequestPermissionRationale) {
                // 当拒绝了权限，并且不再提示(下次不再询问权限)
                PermissionHelper.showActivityPermissionDialog(this, "读取手机存储")
            }
        }
    }

    private fun setupClickListeners() {
        findViewById<FrameLayout>(R.id.fl_shareWeiXinCircleBtn).setOnClickListener {
            // Launched in its own coroutine and not awaited, so the share below neither waits for
            // it nor uses its result.
            fetchShareUrl()
            val file = posterFile
            if (file == null) {
                showToast("图片未加载完成")
                return@setOnClickListener
            }

            loadingDialog.show()
            ShareManager.getInstance().shareToTimeline(
                this,
                ShareParams().apply {
                    // The whole poster is read into memory on the main thread and sent as a single
                    // image.
                    setImages(arrayListOf(file.readBytes()))
                },
                object : ShareCallback {
                    override fun onSuccess() {
                        loadingDialog.dismiss()
                        Analytics.track(pageName, "share", "result" to "完成")
                        showToast("分享成功")
                    }

                    override fun onNotInstalled() {
                        loadingDialog.dismiss()
                        Analytics.track(pageName, "share", "result" to "未安装")
                        showToast("请先安装微信")
                    }

                    override fun onError(e: Throwable?) {
                        loadingDialog.dismiss()
                        showToast("分享失败 _ ${e?.message}")
                    }

                    override fun onCancel() {
                        loadingDialog.dismiss()
                        showToast("分享取消")
                    }
                }
            )
        }

        findViewById<ImageView>(R.id.iv_pic).setOnLongClickListener {
            CustomDialog.Builder(this)
                .setCancelButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                    Analytics.track(pageName, "long_click_image", "result" to "取消")
                    dialog.dismiss()
                })
                .setItems(
                    CustomDialogItemInfo("发送给好友", DialogInterface.OnClickListener { dialog, _ ->
                        Analytics.track(pageName, "long_click_image", "result" to "发送给好友")
                        dialog.dismiss()
                        shareToFriend()
                    }),
                    CustomDialogItemInfo("保存到相册", DialogInterface.OnClickListener { dialog, _ ->
                        Analytics.track(pageName, "long_click_image", "result" to "保存图片")
                        dialog.dismiss()
                        requestStoragePermission()
                    })
                )
                .create().show()
            // Returning true consumes the long press so no other long-click handling runs.
            true
        }

        loadPoster()
    }

    private fun loadPoster() {
        // Disabled while downloading and re-enabled only after success, so a failed load leaves
        // the share button disabled for the life of the screen.
        findViewById<FrameLayout>(R.id.fl_shareWeiXinCircleBtn).isEnabled = false
        lifecycleScope.launch {
            try {
                posterFile = withContext(Dispatchers.IO) {
                    // submit().get() blocks until Glide has the file on disk, which is why it runs
                    // on the IO dispatcher.
                    Glide.with(applicationContext).asFile().load(picUrl).submit().get()
                }
                findViewById<FrameLayout>(R.id.fl_shareWeiXinCircleBtn).isEnabled = true
                // Displays the downloaded local file rather than the URL, so the image on screen
                // is the same file that gets shared or saved; corners are rounded with an 8dp
                // radius and no margin.
                Glide.with(applicationContext)
                    .load(posterFile)
                    .placeholder(R.drawable.shape_poster_pic_bg)
                    .error(R.drawable.shape_poster_pic_bg)
                    .skipMemoryCache(false)
                    .apply(RequestOptions.bitmapTransform(MultiTransformation(RoundedCornersTransformation(dimenOf(R.dimen.dp_8).toInt(), 0))))
                    .into(findViewById<ImageView>(R.id.iv_pic))
            } catch (e: Exception) {
                // Any download exception lands here, leaving posterFile null.
                showToast("加载图片失败")
            }
        }
    }

    private fun saveToAlbum() {
        if (posterFile == null) {
            showToast("图片未加载完成")
            return
        }
        // An exception thrown by saveImageToGallery inside create is delivered to onError, which
        // shows the failure toast.
        Observable.create(
            ObservableOnSubscribe<Boolean> {
                ImageUtils.saveImageToGallery(posterFile!!)
                it.onNext(true)
            }
        ).compose(RxSchedulers.ioToMain()).compose(bindToLifecycle<Boolean>())
            .subscribeBy(
                onError = { showToast("保存失败，请重试") },
                onNext = { showToast("海报已保存至相册") }
            )
    }

    private fun shareToFriend() {
        fetchShareUrl()
        // Same null guard as the timeline share path; nothing is shared until the download has
        // finished.
        val file = posterFile ?: run {
            showToast("图片未加载完成")
            return
        }
        loadingDialog.show()
        ShareManager.getInstance().share(
            this,
            ShareParams().apply {
                setImages(listOf(file.readBytes()))
            },
            object : ShareCallback {
                override fun onSuccess() {
                    loadingDialog.dismiss()
                    showToast("分享成功")
                }

                override fun onNotInstalled() {
                    loadingDialog.dismiss()
                    showToast("请先安装微信")
                }

                override fun onError(e: Throwable?) {
                    loadingDialog.dismiss()
                    showToast("分享失败，请重试")
                }
            }
        )
    }

    private fun fetchShareUrl() {
        // The fetched result is discarded and any exception is ignored, so the share flow never
        // depends on it.
        lifecycleScope.launch {
            try {
                UserRepository.fetchShareUrl(true)
            } catch (_: Exception) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so the lateinit picUrl is always set before
        // loadPoster reads it.
        picUrl = intent.getStringExtra(PIC_URL_KEY) ?: ""
        setContentView(R.layout.activity_share_wx_circle_poster_pre)
        setupClickListeners()
    }

    companion object Launcher {

        /**
         * The same key is written by start and read by onCreate.
         */
        const val PIC_URL_KEY = "intent_key_pic_url"

        fun start(context: Context, picUrl: String) {
            val intent = Intent(context, ShareWxCirclePosterPreActivity::class.java)
            intent.putExtra(PIC_URL_KEY, picUrl)
            context.startActivity(intent)
        }
    }
}
