/*
 * Handles JPush custom-message broadcasts for a logged-in user by parsing the JSON payload into a
 * PushMessage and reporting its fields as a sampling event. It then saves the message off the main
 * thread and, once the save ends, posts ReceivePushMsgEvent if the message targets this user. It
 * also branches on the event: VOICE fetches room info and opens VoipActivity, VOICE_CANCEL posts a
 * VoipCancelEvent, and anything else is only recorded.
 */
package cn.syvonia.qyc.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.syvonia.qyc.base.bean.PushMessage
import cn.syvonia.qyc.voip.VoipActivity
import com.google.gson.Gson
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import unnamed.LogHelper
import unnamed.PushMessageDBRepository
import unnamed.LoginManager
import unnamed.ReceivePushMsgEvent
import unnamed.RomUtils
import unnamed.PushRecorder
import unnamed.VoipRepository
import unnamed.RxSchedulers
import unnamed.VoipCancelEvent
import unnamed.SamplingHelper

private const val TAG_PUSH = "qyc_push"

class QycPushMessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        LogHelper.logger.i(TAG_PUSH, "onReceive() action > ${intent?.action}")
        // Only the custom-message action is handled; any other action is just logged.
        if (intent?.action == "cn.jpush.android.intent.MESSAGE_RECEIVED") {
            if (!LoginManager.instance.isLoggedIn()) {
                LogHelper.logger.i(TAG_PUSH, "onReceive() unLogin return")
                return
            }
            // A missing extras bundle or message string ends handling silently.
            val bundle = intent.extras ?: return
            val receiveMessage = bundle.getString("cn.jpush.android.MESSAGE") ?: return
            LogHelper.logger.i(TAG_PUSH, "onReceive() receiveMessage > $receiveMessage")
            // Malformed JSON is caught and logged, and a null result from Gson also returns, so no
            // later step sees a null message.
            val pushMessage = try { Gson().fromJson(receiveMessage, PushMessage::class.java) } catch (e: Throwable) { LogHelper.logger.i(TAG_PUSH, "push e：> $e"); null } ?: return
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // 推送采样上报
            val samplingParams = arrayOf(
                "title" to pushMessage.title,
                "body" to pushMessage.body,
                "pmTime" to sdf.format(pushMessage.time),
                "pmEvent" to pushMessage.event.orEmpty(),
                "pmSubEvent" to (pushMessage.subEvent ?: ""),
                "pmType" to pushMessage.type.name,
                "msgId" to pushMessage.msgId,
                "receiveUid" to (pushMessage.receiveUid ?: ""),
                "resId" to (pushMessage.resId?.toString().orEmpty()),
                "pmUrl" to (if (!pushMessage.url.isNullOrEmpty()) URLEncoder.encode(pushMessage.url, "UTF-8").orEmpty() else "")
            )
            // The pairs are spread as varargs. A null or empty url becomes "", and any other url
            // is URL-encoded as UTF-8.
            SamplingHelper.reportSamplingWithParams("app", "push_receive", *samplingParams)

            // True when the message has no target uid or targets the logged-in uid. For example,
            // receiveUid null gives true, and a different uid gives false.
            val isReceiver = pushMessage.receiveUid == null || pushMessage.receiveUid == LoginManager.instance.uid
            // Every parsed message is saved, whether or not isReceiver holds. doFinally posts the
            // event after success or failure, and the empty onError swallows save errors.
            PushMessageDBRepository.instance.saveMessage(pushMessage)
                .subscribeOn(Schedulers.io())
                .doFinally { if (isReceiver) EventBus.getDefault().post(ReceivePushMsgEvent(pushMessage)) }
                .subscribeBy(onError = {}, onNext = {})
            when (pushMessage.event) {
                "VOICE" -> {
                    // 语音通话推送
                    if (isReceiver) {
                        // On unsupported ROMs, a call push is recorded with flag false, while the
                        // cancel branch below passes true.
                        if (!RomUtils.isRomSupported()) PushRecorder.instance.record(pushMessage, false)
                        // Without a resId no room can be fetched, so the call screen is not
                        // opened.
                        val roomId = pushMessage.resId?.toInt() ?: return
                        // Room info is fetched on IO and delivered on main. NEW_TASK is required
                        // because a receiver's context is not an Activity.
                        VoipRepository.getRoomInfo(roomId).compose(RxSchedulers.ioToMain())
                                .subscribeBy(onError = { LogHelper.logger.i(TAG_PUSH, "getRoomInfo e：> $it") }, onNext = { roomInfo ->
                            val intentVoip = VoipActivity.createIntent(context, roomInfo)
                            intentVoip.flags=Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intentVoip)
                        })
                    }
                }
                "VOICE_CANCEL" -> {
                    // 取消语音通话推送
                    if (!RomUtils.isRomSupported()) if (isReceiver) PushRecorder.instance.record(pushMessage, true)
                    // The cancel event is posted whenever resId is present, even if the message
                    // targets another uid.
                    pushMessage.resId?.let { EventBus.getDefault().post(VoipCancelEvent(roomId = it.toInt())) }
                }
                else -> {
                    // 消息推送
                    if (!RomUtils.isRomSupported()) if (isReceiver) PushRecorder.instance.recordMessage(pushMessage)
                }
            }
        }
    }
}
