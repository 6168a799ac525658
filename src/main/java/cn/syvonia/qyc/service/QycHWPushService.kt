/*
 * Forwards each new non-null HMS push token as an app broadcast carrying the token as an extra,
 * for any receiver registered for that action.
 */
package cn.syvonia.qyc.service

import android.content.Intent
import com.huawei.hms.push.HmsMessageService

class QycHWPushService : HmsMessageService() {

    override fun onNewToken(token: String?) {
        if (token != null) {
            Intent().apply {
                action = "hw_push_update_token_action"
                putExtra("hw_token", token)
            }.also {
                sendBroadcast(it)
            }
        }
    }

}
