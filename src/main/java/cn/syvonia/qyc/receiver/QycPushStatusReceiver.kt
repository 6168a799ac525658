/*
 * Handles JPush alias-operation results. A success is only logged, and error 6002 (logged as a
 * timeout) schedules a delayed call to PushHelper.setPushAlias with the current alias.
 */
package cn.syvonia.qyc.receiver

import android.content.Context
import android.os.Handler
import cn.syvonia.qyc.AppApplication
import cn.syvonia.qyc.util.PushHelper
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver
import unnamed.LogHelper

private const val TAG_PUSH = "qyc_push"

class QycPushStatusReceiver : JPushMessageReceiver() {

    companion object {
        /**
         * Wait of 10,000 ms before retrying the alias.
         */
        const val ALIAS_RETRY_DELAY_MS = 10_000L
    }

    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        // The alias comes from PushHelper.currentAlias, not from the result message.
        val alias = PushHelper.currentAlias
        val sequence = jPushMessage.sequence
        LogHelper.logger.i(TAG_PUSH, "onAliasOperatorResult() sequence：${sequence} _ alias：${alias} _ errCode：${jPushMessage.errorCode}")
        // Only results with sequence -1 are acted on; any other sequence or error code is only
        // logged.
        if (jPushMessage.errorCode == 0 && sequence == -1) {
            LogHelper.logger.i(TAG_PUSH, "onAliasOperatorResult() 设置 alias【$alias】 成功")
        } else if (jPushMessage.errorCode == 6002 && sequence == -1 && !alias.isNullOrEmpty()) {
            LogHelper.logger.i(TAG_PUSH, "onAliasOperatorResult() 设置 alias 超时，延迟 ${ALIAS_RETRY_DELAY_MS} 毫秒设置 alias")
            Handler().postDelayed({
                LogHelper.logger.i(TAG_PUSH, "onAliasOperatorResult() 延迟执行的 setAlias")
                // alias!! cannot throw here because this branch requires a non-empty alias.
                PushHelper.setPushAlias(AppApplication.instance, alias!!)
            }, ALIAS_RETRY_DELAY_MS)
        }
    }
}
