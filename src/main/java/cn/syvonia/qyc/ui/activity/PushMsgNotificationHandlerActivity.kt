/*
 * Handles a tap on a push notification and never shows any UI. When the user is logged in, a
 * message with a non-empty msgId is marked as clicked on an IO thread, and ClueCountEvent(1) is
 * posted once that succeeds. Logged-in taps are then routed to their target screen.
 */
package cn.syvonia.qyc.ui.activity

import android.os.Bundle
import android.text.TextUtils
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import unnamed.ClueCountEvent
import unnamed.LogHelper
import unnamed.LoginManager
import unnamed.PushMessageDBRepository
import unnamed.PushNotificationRouter

/**
 * 系统通知点击回调
 */
class PushMsgNotificationHandlerActivity : QycBaseActivity() {

    companion object {
        const val EXTRA_SYSTEM_MESSAGE = "intent_key_system_message"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (LoginManager.isLoggedIn()) {
            // If the extra is missing, nothing is recorded or routed, and the activity only
            // finishes.
            intent.getParcelableExtra<PushMessage>(EXTRA_SYSTEM_MESSAGE)?.let { systemMessage ->
                if (!TextUtils.isEmpty(systemMessage.msgId)) {
                    // Errors are swallowed. Routing below does not wait for this database update
                    // and does not depend on its result.
                    PushMessageDBRepository
                        .pushedMessageClick(systemMessage.msgId)
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                            onError = { },
                            onNext = { EventBus.getDefault().post(ClueCountEvent(1)) }
                        )
                }

                PushNotificationRouter.route(this, systemMessage)
            }
        } else {
            LogHelper.i("qyc_push", "PushMsgNotificationHandlerActivity onCreate() unLogin return")
        }

        // The activity finishes on every path, logged in or not, right after handing off the work.
        finish()
    }
}
