/*
 * Downloads an APK in a started service, shows its state in the notification tray, and offers
 * install on success or retry on failure. Callers use startDownload or stopDownload, which send
 * intents that onStartCommand turns into downloadApk or stopDownloadService. downloadApk
 * subscribes to an rxdownload4 stream and redraws a notification on each progress event. The error
 * and completion callbacks post messages to UpdateHandler, which shows toasts, opens the installer
 * and stops the service. downloadJob is the state shared by these paths: it is disposed before a
 * new download starts and again on stop.
 */
package cn.syvonia.qyc.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import cn.syvonia.qyc.AppApplication
import cn.syvonia.qyc.BaseAppApplication
import cn.syvonia.qyc.R
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import unnamed.AppUtils
import unnamed.LogHelper
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.file

class QycVersionUpdateService : Service() {

    companion object {

        private val TAG = QycVersionUpdateService::class.java.simpleName

        /**
         * All three notices share this id and differ only by tag, so notify with the same tag
         * replaces a notice instead of adding another.
         */
        private const val NOTIFY_ID = 100

        /**
         * The tag doubles as the download state: showNotification uses it to choose which other
         * notices to cancel and which tap action to attach.
         */
        private const val DOWNLOADING_TAG = "syvonia_qyc_version_update_download_ing_tag"
        private const val COMPLETE_TAG = "syvonia_qyc_version_update_download_complete_tag"
        private const val ERROR_TAG = "syvonia_qyc_version_update_download_error_tag"

        private const val CHANNEL_ID = "syvonia_qyc_version_update"

        private const val EXTRA_DOWNLOAD_URL = "intent_key_download_url"
        private const val EXTRA_VERSION_NAME = "intent_key_version_name"

        /**
         * onStartCommand matches only these two actions; a null intent or any other action does
         * nothing there.
         */
        private const val ACTION_START_DOWNLOAD = "action_audio_start_download_apk"
        private const val ACTION_STOP_DOWNLOAD = "action_audio_stop_download_apk"

        /**
         * The service is started rather than bound, because onBind returns null.
         */
        fun startDownload(context: Context, downloadUrl: String, versionName: String) {
            context.startService(buildStartIntent(context, downloadUrl, versionName))
        }

        /**
         * Stop goes through onStartCommand instead of calling stopService directly, so the running
         * download is disposed before the service stops.
         */
        fun stopDownload(context: Context) {
            Intent(context, QycVersionUpdateService::class.java).apply {
                action = ACTION_STOP_DOWNLOAD
            }.also {
                context.startService(it)
            }
        }

        /**
         * Used both by startDownload and by the retry PendingIntent on the error notice, so a
         * retry enters onStartCommand exactly like a first start.
         */
        private fun buildStartIntent(context: Context, downloadUrl: String, versionName: String): Intent {
            return Intent(context, QycVersionUpdateService::class.java).apply {
                action = ACTION_START_DOWNLOAD
                putExtra(EXTRA_DOWNLOAD_URL, downloadUrl)
                putExtra(EXTRA_VERSION_NAME, versionName)
            }
        }

    }

    private var downloadJob: Disposable? = null

    /**
     * Built during construction, so the no-argument Handler binds to the looper of the thread that
     * creates the service, which is normally the main thread.
     */
    private val handler = UpdateHandler(this)

    /**
     * Built on first use. On Android O and later a channel must exist before notify shows
     * anything, and low importance with sound, lights and vibration off keeps the frequent
     * progress updates silent.
     */
    private val notificationManager: NotificationManager by lazy {
        val manager = AppApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                AppApplication.instance.run { resources.getString(R.string.app_name) },
                NotificationManager.IMPORTANCE_LOW
            )
            channel.enableVibration(false)
            channel.enableLights(false)
            channel.vibrationPattern = LongArray(1) { 0 }
            channel.setSound(null, null)
            manager.createNotificationChannel(channel)
        }
        manager
    }

    private fun downloadApk(downloadUrl: String, versionName: String) {
        // A restart, for example from the retry notice, drops the previous subscription, so two
        // downloads never feed the same notification.
        downloadJob?.dispose()
        LogHelper.i(TAG, "downloadApk > downloadUrl：$downloadUrl _ versionName：$versionName")
        AppUtils.showToast("开始下载更新文件，请在通知栏中查看进度")

        val title = "${this.resources.getString(R.string.app_name)} 版本更新 $versionName"

        // Posted before the first progress event so the notice appears at once; it carries no
        // progress bar.
        showNotification(UpdateNotifyData(downloadUrl, versionName, DOWNLOADING_TAG, title, "正在准备下载，请稍等"))

        // The toasts, the install and the stop go through the handler and run in the order sent,
        // so on completion the install screen opens before the service stops.
        downloadJob = downloadUrl.download()
            .subscribeBy(onError = {
                handler.sendToast("下载失败，请重试")

                showNotification(UpdateNotifyData(downloadUrl, versionName, ERROR_TAG, title, "下载失败，点击重试"))

                handler.sendStop()

            }, onComplete = {
                handler.sendToast("下载完成，请确认安装")

                showNotification(UpdateNotifyData(
                    downloadUrl,
                    versionName,
                    COMPLETE_TAG,
                    title,
                    "下载完成，点击安装",
                    false
                ))

                handler.sendInstall(downloadUrl.file())
                handler.sendStop()

            }) {

                // Each progress event replaces the downloading notice. For example, 2500000 of
                // 10000000 bytes draws the bar a quarter full.
                showNotification(UpdateNotifyData(
                    downloadUrl,
                    versionName,
                    DOWNLOADING_TAG,
                    title,
                    "下载中 ${it.downloadSizeStr()}/${it.totalSizeStr()}",
                    true,
                    it.totalSize,
                    it.downloadSize
                ))
            }
    }

    private fun buildInstallIntent(file: File): Intent {
        Intent(Intent.ACTION_VIEW).apply {
            // NEW_TASK is required because the activity is started from a service or a
            // PendingIntent, not from an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK

            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(AppApplication.instance, "cn.syvonia.qyc.fileProvider", file)
            } else {
                Uri.fromFile(file)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            setDataAndType(uri, "application/vnd.android.package-archive")
        }.also { return it }
    }

    private fun showNotification(data: UpdateNotifyData) {
        // 清除通知栏通知
        when (data.notifyTag) {
            // Only the state being posted is left in the tray; for example, posting COMPLETE
            // removes the downloading and error notices.
            COMPLETE_TAG -> {
                notificationManager.cancel(DOWNLOADING_TAG, NOTIFY_ID)
                notificationManager.cancel(ERROR_TAG, NOTIFY_ID)
            }
            DOWNLOADING_TAG -> {
                notificationManager.cancel(COMPLETE_TAG, NOTIFY_ID)
                notificationManager.cancel(ERROR_TAG, NOTIFY_ID)
            }
            ERROR_TAG -> {
                notificationManager.cancel(DOWNLOADING_TAG, NOTIFY_ID)
                notificationManager.cancel(COMPLETE_TAG, NOTIFY_ID)
            }
        }

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(data.title)
            .setContentText(data.content)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setVibrate(LongArray(1) { 0 })
            .setSound(null)
            .setDefaults(8)

        // Only progress events set this flag, so the -1 size defaults never reach setProgress.
        if (data.isShowProgress) {
            builder.setProgress(data.totalSize.toInt(), data.downloadSize.toInt(), false)
        }

        if (data.notifyTag == COMPLETE_TAG) {
            builder.setAutoCancel(true)
            // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does
            // not rewrite one still held by an older notice.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    this,
                    UUID.randomUUID().hashCode(),
                    buildInstallIntent(data.downloadUrl.file()),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        } else if (data.notifyTag == ERROR_TAG) {
            // Tapping the error notice sends the start action back to this service, and the
            // download begins again.
            builder.setAutoCancel(true)
            builder.setContentIntent(
                PendingIntent.getService(
                    this,
                    UUID.randomUUID().hashCode(), buildStartIntent(
                        this,
                        data.downloadUrl,
                        data.versionName
                    ),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
        notificationManager.notify(data.notifyTag, NOTIFY_ID, builder.build())
    }

    /**
     * stopService ends the service no matter how many start requests are pending, which is why the
     * subscription is disposed first.
     */
    private fun stopDownloadService() {
        downloadJob?.dispose()
        stopService(Intent(BaseAppApplication.getInstance(), QycVersionUpdateService::class.java))
    }

    /**
     * The start mode comes from the base Service and is not chosen here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START_DOWNLOAD -> {
                val downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL)
                val versionName = intent.getStringExtra(EXTRA_VERSION_NAME)
                downloadApk(downloadUrl, versionName)
            }
            ACTION_STOP_DOWNLOAD -> {
                stopDownloadService()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Moves toasts, the install screen and shutdown from the Rx callbacks onto the handler's
     * thread; a message that arrives after the service is gone is dropped.
     */
    private class UpdateHandler(private val service: QycVersionUpdateService) : Handler() {

        companion object {
            private const val MSG_SHOW_INSTALL = 101
            private const val MSG_SHOW_TOAST = 102
            private const val MSG_STOP = 103
        }

        private val serviceRef: WeakReference<QycVersionUpdateService> by lazy {
            WeakReference<QycVersionUpdateService>(service)
        }

        fun sendInstall(apkFile: File) {
            obtainMessage(MSG_SHOW_INSTALL, apkFile).sendToTarget()
        }

        fun sendToast(msg: String) {
            obtainMessage(MSG_SHOW_TOAST, msg).sendToTarget()
        }

        fun sendStop() {
            sendEmptyMessage(MSG_STOP)
        }

        /**
         * The casts on obj hold because sendInstall and sendToast are the only senders of those
         * codes.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val service = serviceRef.get()
            when {
                service == null -> return
                msg.what == MSG_SHOW_INSTALL -> service.startActivity(service.buildInstallIntent(msg.obj as File))
                msg.what == MSG_SHOW_TOAST -> AppUtils.showToast(msg.obj as String)
                msg.what == MSG_STOP -> service.stopDownloadService()
            }
        }

    }

    /**
     * Holds one snapshot per notification update; downloadUrl and versionName are kept so the
     * complete and error notices can rebuild their install and retry intents.
     */
    private data class UpdateNotifyData(
        val downloadUrl: String,
        val versionName: String,
        val notifyTag: String,
        val title: String,
        val content: String,
        val isShowProgress: Boolean = false,
        val totalSize: Long = -1L,
        val downloadSize: Long = -1L
    )

}
