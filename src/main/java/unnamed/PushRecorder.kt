package unnamed

import cn.syvonia.qyc.base.bean.PushMessage

/**
 * Shows received pushes as system notifications where no vendor channel shows them (RomUtils).
 */
object PushRecorder {
    val instance: PushRecorder get() = this

    /** A call push: shows the call's notification, or removes it when the call was cancelled. */
    fun record(pm: PushMessage, isCancel: Boolean) {
        if (isCancel) PushHelper.cancelPush(pm) else PushHelper.sendPush(pm, true)
    }

    fun recordMessage(pm: PushMessage) = PushHelper.sendPush(pm, true)
}
