package unnamed

import android.app.Activity
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.base.enums.PushMessageTypeEnum
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.cluemanage.ClueManageActivity
import cn.syvonia.qyc.ui.activity.sentrewardrecord.SentRewardRecordActivity
import cn.syvonia.qyc.ui.activity.spreadcluemessage.SpreadClueMessageActivity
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
                "SENT_REWARD" -> SentRewardRecordActivity.start(activity)
                "STAFF_CLUE" -> SpreadClueMessageActivity.start(activity)
                "VOICE" -> pm.resId?.let { VoipActivity.startFromNotification(activity, it.toInt()) }
            }
            PushMessageTypeEnum.H5 -> if (!pm.url.isNullOrEmpty()) H5Activity.start(activity, pm.url, enterMode = "推送")
            PushMessageTypeEnum.NOTHING -> Unit
        }
    }
}
