package unnamed

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/**
 * The LayoutParams of a child of a Ph* layout: its placeholder settings, read by ViewStyleConfig.
 */
interface PlaceholderParams {
    val data: PlaceholderData

    /**
     * Keeps what applyToView changed, so that restoreView can put it back.
     */
    fun saveOriginalState(state: OriginalViewState) {
        data.originalState = state
    }
}

/**
 * Placeholder settings of one child. A target size below -2 leaves that size unchanged.
 */
class PlaceholderData(
    val isEnabled: Boolean,
    val targetWidth: Int,
    val targetHeight: Int,
    val cornerRadius: Float,
    val backgroundColor: Int,
    val isCircle: Boolean
) {
    var originalState: OriginalViewState? = null
}

/**
 * What a view looked like before its placeholder was shown. A size of -3 was not changed.
 */
class OriginalViewState(
    val width: Int,
    val height: Int,
    val bg: Drawable?,
    val textColor: ColorStateList?,
    val imageDrawable: Drawable?,
    val compoundDrawables: Array<Drawable?>?
)
