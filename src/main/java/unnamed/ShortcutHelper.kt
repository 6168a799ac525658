package unnamed

import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import cn.syvonia.qyc.AppApplication
import cn.syvonia.qyc.ui.activity.MainActivity

/**
 * The launcher's dynamic shortcuts. Each opens MainActivity with its action, which
 * MainActivity.handleIntent routes.
 */
object ShortcutHelper {
    private val labels = mapOf(
        "SHORTCUT_ACTION_ADD_DM" to "添加投放",
        "SHORTCUT_ACTION_QR_COUPON_VERIFY" to "扫码核销"
    )

    /** Replaces the shortcuts with these actions; an empty list removes them all. */
    fun setShortcuts(actions: List<String>) {
        val context = AppApplication.instance
        ShortcutManagerCompat.setDynamicShortcuts(context, actions.distinct().map { action ->
            ShortcutInfoCompat.Builder(context, action)
                .setShortLabel(labels[action] ?: action)
                .setIntent(Intent(action, null, context, MainActivity::class.java))
                .build()
        })
    }
}
