package unnamed

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import cn.syvonia.qyc.AppApplication
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.ui.activity.PushMsgNotificationHandlerActivity

/**
 * Local system notifications of pushes and calls, on PushInitializer's channel. A tap opens
 * PushMsgNotificationHandlerActivity, which routes the push (a call to
 * VoipActivity.startFromNotification). Differs from cn.syvonia.qyc.util.PushHelper (JPush/HMS).
 */
object PushHelper {
    /** A call has one notification: each call push replaces it. */
    private const val CALL_NOTIFICATION_ID = 1

    private val context: Context get() = AppApplication.instance

    private val manager get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Shows the push; with alert it rings and vibrates as the system's defaults do. */
    fun sendPush(pm: PushMessage, alert: Boolean) {
        val id = notificationId(pm)
        val intent = Intent(context, PushMsgNotificationHandlerActivity::class.java)
            .putExtra(PushMsgNotificationHandlerActivity.EXTRA_SYSTEM_MESSAGE, pm)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        val builder = NotificationCompat.Builder(context, PushInitializer.PUSH_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(pm.title)
            .setContentText(pm.body)
            .setWhen(pm.time)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, intent, flags))
        if (alert) builder.setDefaults(NotificationCompat.DEFAULT_ALL) else builder.setSilent(true)
        manager.notify(id, builder.build())
    }

    fun cancelPush(pm: PushMessage) = manager.cancel(notificationId(pm))

    fun clearPushes() = manager.cancelAll()

    private fun notificationId(pm: PushMessage) =
        if (pm.event == "VOICE" || pm.event == "VOICE_CANCEL") CALL_NOTIFICATION_ID else pm.msgId.hashCode()
}
