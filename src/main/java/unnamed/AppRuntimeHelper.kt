package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.os.Process
import androidx.appcompat.app.AlertDialog
import cn.syvonia.qyc.service.QycVersionUpdateService
import io.reactivex.rxkotlin.subscribeBy

/**
 * What runs when the main screen starts and when the user leaves the app from it.
 */
object AppRuntimeHelper {

    /**
     * Offers the server's version when its versionCode is above the installed one; confirming downloads
     * it. A force update has no cancel and stays up. A failed request shows nothing.
     */
    fun onMainCreate(activity: Activity) {
        val installed = AppUtils.getVersionInfo(activity)?.first ?: return
        OssRepository.INSTANCE.versionUpdate.compose(RxSchedulers.ioToMain()).subscribeBy(
            onError = { LogHelper.warn("AppRuntimeHelper", "version update: $it") },
            onNext = { response ->
                val android = response.versionUpdate.android
                if (android.versionCode <= installed || activity.isFinishing) return@subscribeBy
                val download = DialogInterface.OnClickListener { _, _ ->
                    QycVersionUpdateService.startDownload(activity, android.downloadUrl, android.versionName)
                }
                val builder = ConfirmDialogBuilder.Builder(activity)
                    .setMessage("发现新版本 ${android.versionName}\n${android.updateContent}")
                    .setCancelable(!android.isForceUpdate)
                    .setCanceledOnTouchOutside(!android.isForceUpdate)
                    .setPositiveButton("立即更新", download)
                if (!android.isForceUpdate) builder.setNegativeButton("以后再说") { dialog, _ -> dialog.dismiss() }
                val dialog = builder.create().apply { show() } as AlertDialog
                // A button's own listener keeps the dialog from closing after the click.
                if (android.isForceUpdate) dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener { download.onClick(dialog, DialogInterface.BUTTON_POSITIVE) }
            }
        )
    }

    /** Called after every activity was finished: ends the process. */
    fun onAppExit() {
        Process.killProcess(Process.myPid())
    }
}
