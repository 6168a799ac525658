/*
 * Registers a high-importance channel on Android O or later. PushHelper builds its notifications
 * with PUSH_CHANNEL_ID, so init has to run before the first push is shown.
 */
package unnamed

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * Creates the notification channel that push messages and calls are shown on.
 */
object PushInitializer {
    const val PUSH_CHANNEL_ID = "syvonia_qyc_push"
    private const val PUSH_CHANNEL_NAME = "消息通知"

    val instance: PushInitializer get() = this

    fun init(application: Application) {
        // Older versions have no notification channels, so nothing needs creating there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }
}
