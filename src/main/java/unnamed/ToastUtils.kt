package unnamed

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Toasts and the resource lookups that go with them.
 */
object ToastUtils {

    /**
     * An empty message shows nothing; duration takes Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    fun showToast(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext, message, duration).show()
    }

    /**
     * Does nothing once the fragment is detached.
     */
    fun showFragmentToast(fragment: Fragment, message: String?) {
        fragment.context?.let { showToast(it, message) }
    }

    fun getDimension(context: Context, @DimenRes res: Int): Float = context.resources.getDimension(res)

    fun getDimension(view: View, @DimenRes res: Int): Float = getDimension(view.context, res)

    fun getDimension(fragment: Fragment, @DimenRes res: Int): Float = getDimension(fragment.requireContext(), res)

    fun getColor(context: Context, @ColorRes res: Int): Int = ContextCompat.getColor(context, res)

    fun getColor(view: View, @ColorRes res: Int): Int = getColor(view.context, res)
}
