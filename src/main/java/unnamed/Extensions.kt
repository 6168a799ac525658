/*
 * One-line extension shortcuts: each passes its receiver to ToastUtils for toasts, colours and
 * dimensions, or to getString for strings.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Context.showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) = ToastUtils.showToast(this, message, duration)

/**
 * JvmName is needed because this function and the Context extension above share one JVM static
 * signature (Context, String, int).
 */
@JvmName("showToastIn")
fun showToast(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT) = ToastUtils.showToast(context, message, duration)

fun Context.colorOf(@ColorRes res: Int): Int = ToastUtils.getColor(this, res)

fun Context.dimenOf(@DimenRes res: Int): Float = ToastUtils.getDimension(this, res)

fun Context.stringOf(@StringRes res: Int): String = getString(res)

fun Fragment.getDimen(@DimenRes res: Int): Float = ToastUtils.getDimension(this, res)

fun View.getDimen(@DimenRes res: Int): Float = ToastUtils.getDimension(this, res)
