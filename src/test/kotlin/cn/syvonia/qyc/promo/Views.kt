package cn.syvonia.qyc.promo

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.lang.reflect.Proxy
import org.robolectric.shadows.ShadowDialog
import unnamed.ShareManager

/** The first shown view under root whose text is text, or null. */
fun View.withText(text: String): View? = when {
    !isShown -> null
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

/** This view and all under it. */
fun View.all(): Sequence<View> = sequenceOf(this) +
    ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())

/** The content of the dialog shown last. */
fun latestDialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

/**
 * WeChat installed (a host program, absent here): what the app hands it is kept, and it takes every request.
 */
fun installWeChat(): List<BaseReq> {
    val sent = mutableListOf<BaseReq>()
    ShareManager.getInstance().wxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
        when {
            m.name == "isWXAppInstalled" -> true
            m.name == "sendReq" -> sent.add(args[0] as BaseReq)
            m.returnType == java.lang.Boolean.TYPE -> false
            m.returnType == Integer.TYPE -> 0
            else -> null
        }
    } as IWXAPI
    return sent
}
