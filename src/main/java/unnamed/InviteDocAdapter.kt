/*
 * Binds invite-copy items into list rows and wires each row's actions: copying the text, sharing a
 * link, opening the moments-poster screen, and showing a rounded poster that can be tapped for a
 * full-screen preview. Row actions are bound only while actionsHidden is false, and changing that
 * flag rebinds every row. The poster is first downloaded to a file on IO. That one file then feeds
 * the row image, the preview and, through PosterLongClickListener, the public shareFile and
 * saveToAlbum paths. Shares go through ShareManager with callbacks that dismiss progressDialog and
 * toast the outcome.
 */
package unnamed

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.InviteDocInfo
import cn.syvonia.qyc.base.enums.ApiModeEnum
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import cn.syvonia.qyc.ui.activity.ShareWxCirclePosterPreActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vansz.glideimageloader.GlideImageLoader
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * activity supplies the coroutine scope, the page name for sampling and the context. rxPermissions
 * is used only by saveToAlbum, for the storage permission.
 */
class InviteDocAdapter(val activity: QycMvvmBaseActivity<*, *>, val rxPermissions: RxPermissions) :
    BindingListAdapter<InviteDocInfo, ItemPullNewRecruitBinding>(
        activity,
        R.layout.item_pull_new_recruit
    ) {

    /**
     * Created on first access only, and dismissed in every share callback.
     */
    private val progressDialog: LoadingDialog by lazy {
        LoadingDialog(activity, "处理中，请稍等...", true)
    }

    /**
     * Defaults to true, so rows bind with actions hidden until a caller clears it. The setter
     * redraws all rows through notifyDataSetChanged, so each row goes through bindItem again with
     * the new value.
     */
    var actionsHidden = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The poster download of each row, cancelled when the row is bound again, so a recycled row
     * gets no poster or preview of the item it showed before.
     */
    private val posterJobs = HashMap<ItemPullNewRecruitBinding, Job>()

    override fun bindItem(binding: ItemPullNewRecruitBinding, data: InviteDocInfo, position: Int) {
        // The flag is always pushed to the binding, but info, the click listeners and the poster
        // load are set only when actions are shown.
        binding.actionsHidden = actionsHidden
        if(!actionsHidden){
            binding.info = data

            // 复制文案点击事件
            binding.btnCopy.setOnClickListener {
                copyDocText(data)
            }

            // 分享到微信好友点击事件
            binding.btnShareLink.setOnClickListener {
                shareLink(data)
            }

            // 分享到微信朋友圈点击事件
            binding.btnShareCircle.setOnClickListener {
                // Reports the click, then opens the poster screen with the remote posterUrl rather
                // than a downloaded file.
                SamplingHelper.reportSamplingWithParams(
                    activity.pageName,
                    "click_share_to_wx_circle",
                    "id" to data.icodeId.toString()
                )
                ShareWxCirclePosterPreActivity.Launcher.start(activity, data.posterUrl)
            }

            // 先下载海报文件，再加载到图片控件上
            posterJobs[binding]?.cancel()
            // The job runs in the activity's lifecycleScope, so it also ends when the activity is
            // destroyed, not only on a rebind.
            posterJobs[binding] = activity.lifecycleScope.launch {
                // The download runs on IO. Any failure, or a new bind of the row, ends this
                // coroutine, leaving the row with no poster and no tap-to-preview listener of it.
                val posterFile = try {
                    withContext(Dispatchers.IO) {
                        // submit().get() blocks this IO thread until Glide has fetched the poster
                        // into its disk cache and returns that File. A bad URL or a network error
                        // throws here.
                        Glide.with(activity.applicationContext).asFile().load(data.posterUrl).submit().get()
                    }
                } catch (e: Exception) {
                    return@launch
                }
                try {
                    // Loads from the local file rather than the URL, skipping the memory cache.
                    // The image is center-cropped, then rounded at all corners with an 8dp radius
                    // converted to pixels by getDimension, with zero margin.
                    Glide.with(activity.applicationContext)
                        .load(posterFile)
                        .error(R.drawable.shape_poster_pic_bg)
                        .placeholder(R.drawable.shape_poster_pic_bg)
                        .skipMemoryCache(true)
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCornersTransformation(
                                        ToastUtils.getDimension(activity, R.dimen.dp_8).toInt(),
                                        0
                                    )
                                )
                            )
                        )
                        .into(binding.ivPic)
                    // Set only after the image request is issued, so a row whose download failed
                    // keeps no tap action. The captured posterFile is passed on so that the
                    // preview, sharing and saving all use the same file.
                    binding.ivPic.setOnClickListener { showPosterPreview(binding.ivPic, data, posterFile) }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 复制信息
     */
    private fun copyDocText(data: InviteDocInfo) {
        // Reports the copy before touching the clipboard, so the event is logged even if the copy
        // fails.
        SamplingHelper.reportSamplingWithParams(
            activity.pageName,
            "copy_writer",
            "id" to data.icodeId.toString()
        )

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever clip was there with getFormatSubTitle() as plain text; "Label" is only
        // the clip's description.
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", data.getFormatSubTitle()))
        AppUtils.showToast("文案复制成功")
    }

    /**
     * 获取海报预览
     */
    private fun showPosterPreview(view: ImageView, data: InviteDocInfo, posterFile: File) {
        SamplingHelper.reportSamplingWithParams(
            activity.pageName,
            "click_image",
            "id" to data.icodeId.toString()
        )
        // Shows the poster full-screen from the local file path. The long-click listener holds
        // this adapter so that its dialog can call shareFile and saveToAlbum.
        Transferee.getDefault(activity)
            .apply(
                TransferConfig.build()
                    .setImageLoader(GlideImageLoader.with(activity.applicationContext))
                    .setOnLongClickListener(PosterLongClickListener(this@InviteDocAdapter, data, posterFile))
                    .bindImageView(view, posterFile.absolutePath)
            )
            .show(object : Transferee.OnTransfereeStateChangeListener {
                override fun onShow() {}

                override fun onDismiss() {
                    // Restores dark status-bar text when the preview closes.
                    ImmersionBar.with(activity).statusBarDarkFont(true).init()
                }
            })
    }

    /**
     * 保存到相册
     */
    fun saveToAlbum(posterFile: File) {
        // On grant, the save runs on IO inside the activity's lifecycleScope, and the toasts are
        // shown back on the launching dispatcher.
        PermissionHelper.requestPermissions(activity.pageName, rxPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) { permission: Permission ->
            if (permission.granted) {
                activity.lifecycleScope.launch {
                    try {
                        withContext(Dispatchers.IO) {
                            // Any exception from the gallery write lands in the catch, which shows
                            // the retry toast instead of the success toast.
                            ImageUtils.saveImageToGallery(posterFile)
                        }
                        AppUtils.showToast("海报已保存至相册")
                    } catch (e: Exception) {
                        AppUtils.showToast("保存失败，请重试")
                    }
                }
            } else {
                // When the permission is denied and shouldShowRequestPermissionRationale is false,
                // a dialog is shown. Otherwise nothing is shown.
                if (!permission.shouldShowRequestPermissionRationale) {
                    PermissionHelper.showActivityPermissionDialog(activity, "读取手机存储")
                }
            }

        }
    }

    /**
     * 分享文件到微信
     */
    fun shareFile(posterFile: File) {
        // prepareShare only launches a background fetch and returns at once, so the share below
        // does not wait for it.
        prepareShare()
        val shareHelper = ShareManager.getInstance()
        val params = ShareParams()
        // Reads the whole poster file into memory on the calling thread and sends it as the only
        // image.
        params.setImages(listOf(posterFile.readBytes()))
        shareHelper.share(activity, params, object : ShareCallback {
            override fun onSuccess() {
                progressDialog.dismiss()
                AppUtils.showToast("分享成功")
            }

            override fun onNotInstalled() {
                progressDialog.dismiss()
                AppUtils.showToast("请先安装微信")
            }

            override fun onError(throwable: Throwable?) {
                progressDialog.dismiss()
                AppUtils.showToast("分享失败，请重试")
            }
        })
    }


    /**
     * 准备分享
     */
    private fun prepareShare() {
        activity.lifecycleScope.launch {
            try {
                // Failures of fetchShareUrl are swallowed, so sharing goes ahead either way.
                UserRepository.fetchShareUrl(false)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 分享链接到微信好友
     */
    private fun shareLink(info: InviteDocInfo) {
        prepareShare()

        val shareHelper = ShareManager.getInstance()
        val params = ShareParams()
        // Falls back to title when shareTitle is null, and to posterUrl when sharePic is null or
        // empty.
        params.setTitle(info.shareTitle ?: info.title)
        params.setImageUrl(if (TextUtils.isEmpty(info.sharePic)) info.posterUrl else info.sharePic)
        params.setLinkUrl(info.linkUrl)
        params.setPath(info.path)
        params.setUserName(info.userName)
        // In DEBUG API mode the mini-program type is set to 3; otherwise ShareParams keeps its own
        // value.
        if (BaseUrlManager.getCurrentApiMode() == ApiModeEnum.DEBUG) {
            params.setMiniProgramType(3)
        }
        shareHelper.share(activity, params, object : ShareCallback {
            override fun onSuccess() {
                progressDialog.dismiss()
                // Only the success and not-installed outcomes are reported to sampling; an error
                // only shows a toast.
                SamplingHelper.reportSamplingWithParams(
                    activity.pageName,
                    "click_share_to_wx",
                    "id" to info.icodeId.toString(),
                    "result" to "完成"
                )
                AppUtils.showToast("分享成功")
            }

            override fun onNotInstalled() {
                progressDialog.dismiss()
                SamplingHelper.reportSamplingWithParams(
                    activity.pageName,
                    "click_share_to_wx",
                    "id" to info.icodeId.toString(),
                    "result" to "未安装"
                )
                AppUtils.showToast("请先安装微信")
            }

            override fun onError(e: Throwable?) {
                progressDialog.dismiss()
                AppUtils.showToast("分享失败，请重试")
            }
        })
    }
}
