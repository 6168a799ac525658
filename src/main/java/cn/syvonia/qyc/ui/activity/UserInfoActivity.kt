/*
 * Shows the signed-in user's name, phone and avatar, and lets the user change the name and the
 * avatar. A name change opens EditTextActivity through RxOnActivityResult. The new text is shown
 * at once and sent to UserRepository, and the old text is put back if the request fails. An avatar
 * change first asks for storage and camera permission. It then takes a photo or picks a gallery
 * image, runs it through the system crop action into a file, uploads that file and saves the
 * returned URL through UserRepository. onActivityResult chains these steps using the cameraFile
 * and cropFile fields, and each success shows a toast and posts a UserInfoChangedEvent on the
 * default EventBus.
 */
package cn.syvonia.qyc.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import cn.syvonia.component.common.util.RxOnActivityResult
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.CustomDialogItemInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import unnamed.Analytics
import unnamed.CustomDialog
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.OssRepository
import unnamed.PermissionHelper
import unnamed.RxSchedulers
import unnamed.ToastUtils
import unnamed.UserInfoChangedEvent
import unnamed.UserRepository

/**
 * 用户信息页面
 */
class UserInfoActivity : QycBaseActivity() {

    companion object {
        /**
         * Request codes that onActivityResult routes on: camera and gallery results both lead to
         * cropImage, and the crop result leads to uploadAvatar.
         */
        const val REQUEST_CAMERA = 101
        const val REQUEST_GALLERY = 102
        const val REQUEST_CROP = 103
        /**
         * Authority passed to FileProvider.getUriForFile; it must match a registered FileProvider,
         * or getUriForFile throws instead of returning a content Uri.
         */
        const val FILE_PROVIDER_AUTHORITY = "cn.syvonia.qyc.fileProvider"

        fun start(context: Context) {
            context.startActivity(Intent(context, UserInfoActivity::class.java))
        }
    }

    /**
     * Target the camera was told to write. createImageFile only builds a path, so the file exists
     * only if the camera actually saved a photo, and onActivityResult checks for that.
     */
    private var cameraFile: File? = null

    /**
     * Target the crop activity was told to write, set by cropImage before launching; REQUEST_CROP
     * uploads it only if the crop step created it.
     */
    private var cropFile: File? = null

    /**
     * One instance serves both the permission request and the later isGranted checks.
     */
    private val rxPermissions by lazy { RxPermissions(this) }

    /**
     * Computed on first use; both camera and crop files are placed in this directory under
     * external storage.
     */
    private val avatarDirectory: String by lazy {
        (Environment.getExternalStorageDirectory().toString() + File.separator
                + "syvonia" + File.separator + "avatar")
    }

    /**
     * Used only for the name edit; the avatar steps go through onActivityResult instead.
     */
    private val activityResultHelper by lazy { RxOnActivityResult(this) }

    /**
     * Shared by the name and avatar saves and dismissed in their doOnTerminate steps, so it closes
     * on success and on error.
     */
    private val loadingDialog by lazy { LoadingDialog(this, null, false) }

    /**
     * Returns a File path without creating the file, or null if building the directory or name
     * throws.
     */
    private fun createImageFile(isCropImage: Boolean): File? {
        try {
            val baseDir = File(avatarDirectory)
            if (!baseDir.exists()) {
                baseDir.mkdirs()
            }
            // The name has one-second resolution. The _CROP suffix keeps the crop target, for
            // example IMG_<timestamp>_CROP.jpg, apart from the photo IMG_<timestamp>.jpg taken in
            // the same second.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val fileName = if (isCropImage) "IMG_${timeStamp}_CROP.jpg" else "IMG_${timeStamp}.jpg"
            return File("${baseDir.absolutePath}${File.separator}${fileName}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun cropImage(imageUri: Uri) {
        // cropFile is assigned even when creation returns null, so a failed creation clears the
        // old target and the crop is not launched.
        createImageFile(true).also { this.cropFile = it }?.let {
            val intent = Intent("com.android.camera.action.CROP")
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            // Asks for a square 300 by 300 result, matching aspectX and aspectY of 1.
            intent.putExtra("outputX", 300)
            intent.putExtra("outputY", 300)
            // The cropped image is read back from cropFile in onActivityResult, not from the
            // result Intent.
            intent.putExtra("return-data", false)
            intent.putExtra("scale", true)
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            // On N and above the input can be a FileProvider content Uri, so the crop app is
            // granted read access to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.setDataAndType(imageUri, "image/*")
            } else {
                intent.setDataAndType(imageUri, "image/*")
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(it))
            startActivityForResult(intent, REQUEST_CROP)
        }
    }

    /**
     * Called once from onCreate after setContentView, because every view lookup here needs the
     * inflated layout.
     */
    private fun initViews() {
        findViewById<RelativeLayout>(R.id.rl_setAvatarBtn).setOnClickListener {
            showAvatarPickDialog()
        }
        findViewById<RelativeLayout>(R.id.rl_setNameBtn).setOnClickListener {
            Analytics.track(pageName, "click_modify_name")
            startNameEdit()
        }

        findViewById<TextView>(R.id.tv_name).text = LoginManager.getUserName()

        findViewById<TextView>(R.id.tv_phone).text = LoginManager.getPhone()

        loadAvatar(LoginManager.getAvatar())
    }

    /**
     * Builds the camera/gallery chooser but shows it only once both permissions are granted; if
     * either is denied, this method shows nothing.
     */
    private fun showAvatarPickDialog() {
        fun showDialog() {
            CustomDialog.Builder(this).setCancelButton("取消") { dialog, _ ->
                Analytics.track(pageName, "click_modify_avatar", "result" to "取消")
                dialog.dismiss()
            }.setItems(
                CustomDialogItemInfo("拍照上传") { dialog, _ ->
                    Analytics.track(pageName, "click_modify_avatar", "result" to "选择拍照")
                    // If createImageFile returns null, the also block is skipped: no camera is
                    // launched and the dialog stays open.
                    cameraFile = createImageFile(false)?.also { file ->
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // From N on, passing a file Uri to another app throws
                        // FileUriExposedException, so the camera gets a FileProvider content Uri
                        // with read permission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            intent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file)
                            )
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
                        }
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                        startActivityForResult(intent, REQUEST_CAMERA)
                        dialog.dismiss()
                    }

                },
                CustomDialogItemInfo("本地上传") { dialog, _ ->
                    Analytics.track(pageName, "click_modify_avatar", "result" to "选择图库")
                    // The picked image comes back as the Intent's data Uri, handled under
                    // REQUEST_GALLERY.
                    startActivityForResult(
                        Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        ),
                        REQUEST_GALLERY
                    )
                    dialog.dismiss()
                }
            ).create().show()
        }
        PermissionHelper.requestPermissions(
            pageName,
            rxPermissions,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        ) {
            // Both permissions are checked again inside the callback, so the dialog is shown only
            // when both are held.
            if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                rxPermissions.isGranted(Manifest.permission.CAMERA)
            ) {
                showDialog()
            }
        }
    }

    /**
     * Seeds the editor with the name currently shown and limits input to 1 to 8 characters; the
     * result goes to NameResultListener.
     */
    private fun startNameEdit() {
        val tvName = findViewById<TextView>(R.id.tv_name)
        activityResultHelper.startForResult(
            EditTextActivity.createIntent(
                this,
                "真实姓名修改",
                tvName.text.toString(),
                "请输入真实名称",
                minTextNum = 1,
                maxTextNum = 8
            )
        ).subscribe(NameResultListener())
    }

    /**
     * Ignores any result other than RESULT_OK. It shows the new name before the server answers and
     * keeps the old text so onError can put it back.
     */
    private inner class NameResultListener : Consumer<RxOnActivityResult.ResultInfo> {
        override fun accept(resultInfo: RxOnActivityResult.ResultInfo) {
            if (Activity.RESULT_OK == resultInfo.resultCode) {
                resultInfo.data?.let {
                    val name = it.getStringExtra(EditTextActivity.RESULT_CONTENT_KEY)
                    val tvName = findViewById<TextView>(R.id.tv_name)
                    // Captured before the TextView is overwritten; this is what onError restores
                    // if the update fails.
                    val oldName = tvName.text
                    tvName.text = name
                    loadingDialog.show("正在修改姓名，请稍等...")
                    UserRepository
                        .updateName(name!!)
                        .compose(RxSchedulers.ioToMain())
                        .compose(bindToLifecycle())
                        .doOnTerminate {
                            loadingDialog.dismiss()
                        }
                        .subscribeBy(
                            onNext = {
                                Analytics.track(pageName, "save_name", "result" to "OK")
                                notifyUserInfoChanged()
                            }, onError = {
                                Analytics.track(pageName, "save_name", "result" to "FAIL")
                                tvName.text = oldName
                                ToastUtils.showToast(
                                    this@UserInfoActivity,
                                    (it as? ApiResultFailException)?.message ?: "修改失败，请重新修改"
                                )
                            }
                        )
                }
            }
        }
    }


    /**
     * Null or empty shows the default drawable directly. Otherwise Glide loads the string, either
     * a remote URL or a local file path, circle-cropped and with the default drawable while
     * loading and on error.
     */
    private fun loadAvatar(avatar: String?) {
        if (TextUtils.isEmpty(avatar)) {
            findViewById<ImageView>(R.id.iv_avatar).setImageResource(R.drawable.ic_def_avatar)
        } else {
            Glide.with(this)
                .load(avatar)
                .placeholder(R.drawable.ic_def_avatar)
                .error(R.drawable.ic_def_avatar)
                .skipMemoryCache(false)
                .apply(RequestOptions.circleCropTransform())
                .into(findViewById<ImageView>(R.id.iv_avatar))
        }
    }

    private fun notifyUserInfoChanged() {
        ToastUtils.showToast(this, "修改成功")
        // Requires LoginManager.uid to be set; the event carries it so listeners know whose info
        // changed.
        EventBus.getDefault().post(UserInfoChangedEvent(LoginManager.uid!!))
    }

    /**
     * Previews the local file at once. It then uploads it under a random object key such as
     * /user_avatar/<uuid>.jpg, and only after that feeds the returned URL into updateAvatar.
     */
    private fun uploadAvatar(file: File) {
        loadAvatar(file.absolutePath)
        // Read before anything changes, so both a false result and an error can restore the
        // previous avatar.
        val oldAvatar = LoginManager.getAvatar()
        loadingDialog.show("正在修改头像，请稍等...")
        OssRepository.INSTANCE.uploadPicture(
            file.absolutePath,
            "/user_avatar/${UUID.randomUUID()}.jpg"
        ).compose(RxSchedulers.ioToMain())
            .compose(bindToLifecycle())
            .flatMap {
                // The uploaded picture's URL feeds the avatar update, so the update runs only
                // after the upload succeeds.
                UserRepository.updateAvatar(it)
                    .compose(RxSchedulers.ioToMain())
            }
            .doOnTerminate { loadingDialog.dismiss() }
            .subscribeBy(
                onNext = {
                    Analytics.track(pageName, "save_avatar", "result" to "OK")
                    if (it) {
                        notifyUserInfoChanged()
                    } else {
                        loadAvatar(oldAvatar)
                        ToastUtils.showToast(this, "上传头像失败，请重试")
                    }
                }, onError = {
                    Analytics.track(pageName, "save_avatar", "result" to "FAIL")
                    loadAvatar(oldAvatar)
                    ToastUtils.showToast(
                        this,
                        (it as? ApiResultFailException)?.message ?: "上传头像失败，请重试"
                    )
                }
            )
    }

    /**
     * resultCode is not checked; each branch proceeds only if its expected output exists, so a
     * cancelled step simply ends the chain.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CAMERA -> {
                // A cancelled capture leaves no file at cameraFile, so nothing is cropped.
                if (this.cameraFile?.exists() == true) {
                    // Below Android N the crop app reads the camera file by its file Uri, as the
                    // camera was given it.
                    val picUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        FileProvider.getUriForFile(
                            this,
                            FILE_PROVIDER_AUTHORITY,
                            this.cameraFile!!
                        ) else Uri.fromFile(this.cameraFile)
                    cropImage(picUri)
                }
            }
            REQUEST_GALLERY -> {
                // A cancelled pick returns no data, so nothing is cropped.
                if (data?.data != null) {
                    cropImage(data.data!!)
                }
            }
            REQUEST_CROP -> {
                // Upload happens only if the crop activity wrote its output file.
                if (this.cropFile?.exists() == true) {
                    uploadAvatar(this.cropFile!!)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        initViews()
    }
}
