/*
 * Makes a view square by writing the same pixel size into both its width and height layout params.
 * A view that has no layout params yet is left unchanged.
 */
package unnamed

import android.view.View

object ViewUtils {
    /**
     * 把 View 的宽高都设为 sizePx
     */
    fun setViewSize(view: View, sizePx: Int) {
        val params = view.layoutParams ?: return
        params.width = sizePx
        params.height = sizePx
        view.layoutParams = params
    }
}
