package cn.syvonia.qyc.ui.view.placeholder

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import cn.syvonia.qyc.R
import unnamed.PlaceholderData
import unnamed.PlaceholderParams
import unnamed.ViewStyleConfig

/**
 * 支持占位的[FrameLayout]
 */
class PhFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * True from a show until the next hide.
     */
    private var showingPlaceholders = false
    private var placeholdersApplied = false
    private var showOnLayout = true
    private val placeHolderHandler: ViewStyleConfig
    /**
     * Passes this layout's config so child attributes fall back to it.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): PlaceholderFrameLayoutParams {
        return PlaceholderFrameLayoutParams(context, attrs, placeHolderHandler)
    }

    fun showPlaceholders() {
        // Once showing, later calls skip reapplying.
        if (showingPlaceholders) {
            return
        }
        showingPlaceholders = true
        placeholdersApplied = true
        for (i in 0 until childCount) {
            placeHolderHandler.applyToView(getChildAt(i))
        }
    }

    fun hidePlaceholders() {
        // A hide without a preceding show is a no-op.
        if (!placeholdersApplied) {
            return
        }
        placeholdersApplied = false
        // The next show applies them again; a layout pass no longer does.
        showingPlaceholders = false
        showOnLayout = false
        for (i in 0 until childCount) {
            placeHolderHandler.restoreView(getChildAt(i))
        }
    }

    fun setPlaceholdersShown(placeholdersShown: Boolean) {
        if (placeholdersShown) {
            showPlaceholders()
        } else {
            hidePlaceholders()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Positions children via super before placeholders are applied.
        super.onLayout(changed, l, t, r, b)
        if (!showOnLayout) {
            return
        }
        // Guarded inside showPlaceholders, so frequent layout passes stay cheap.
        showPlaceholders()
    }

    /**
     * FrameLayout child params whose unset attributes default to the parent's config.
     */
    class PlaceholderFrameLayoutParams(
        context: Context,
        attrs: AttributeSet?,
        placeHolderHandler: ViewStyleConfig
    ) :
        LayoutParams(context, attrs), PlaceholderParams {
        override val data: PlaceholderData

        init {
            val style = context.obtainStyledAttributes(
                attrs,
                R.styleable.PhFrameLayout
            )
            val placeholderEnabled = style.getBoolean(
                6,
                placeHolderHandler.isEnabled
            )
            // toInt truncates, e.g. 5.5 becomes 5.
            val heightRatio = style.getDimension(
                5,
                placeHolderHandler.heightRatio
            ).toInt()
            val alpha = style.getDimension(
                3,
                placeHolderHandler.alpha
            ).toInt()
            val widthRatio = style.getDimension(
                4,
                placeHolderHandler.widthRatio
            )
            val gravity =
                style.getColor(2, placeHolderHandler.gravity)
            val show =
                style.getBoolean(1, placeHolderHandler.isVisible)
            style.recycle()
            data =
                PlaceholderData(placeholderEnabled, heightRatio, alpha, widthRatio, gravity, show)
        }
    }

    init {
        // Indices follow R.styleable.PhFrameLayout order, so a reordered styleable changes what is
        // read.
        val style = context.obtainStyledAttributes(attrs, R.styleable.PhFrameLayout)
        showOnLayout = style.getBoolean(0, true)
        val placeholderEnabled = style.getBoolean(6, false)
        val widthRatio = style.getDimension(4, 0f)
        val heightRatio = style.getDimension(5, -3f)
        val alpha = style.getDimension(3, -3f)
        val gravity = style.getColor(
            2, 0x16000000
        )
        val show = style.getBoolean(1, false)
        style.recycle()
        placeHolderHandler =
            ViewStyleConfig(placeholderEnabled, widthRatio, heightRatio, alpha, gravity, show)
    }
}
