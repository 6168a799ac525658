package unnamed

import android.app.Activity
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.base.enums.PushMessageTypeEnum
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.cluemanage.ClueManageActivity
import cn.syvonia.qyc.voip.VoipActivity

/**
 * Opens the screen a push names: a NATIVE push the screen of its event, an H5 push its url, a
 * NOTHING push (or an event no screen belongs to) nothing.
 */
object PushNotificationRouter {

    fun route(activity: Activity, pm: PushMessage) {
        when (pm.type) {
            PushMessageTypeEnum.NATIVE -> when (pm.event) {
                "CLUE" -> ClueManageActivity.start(activity)
                "VOICE" -> pm.resId?.let { VoipActivity.startFromNotification(activity, it.toInt()) }
                // SENT_REWARD (sent rewards) and STAFF_CLUE (spread-clue messages) open their screens
                // once those are in the build.
            }
            PushMessageTypeEnum.H5 -> if (!pm.url.isNullOrEmpty()) H5Activity.start(activity, pm.url, enterMode = "推送")
            PushMessageTypeEnum.NOTHING -> Unit
        }
    }
}
