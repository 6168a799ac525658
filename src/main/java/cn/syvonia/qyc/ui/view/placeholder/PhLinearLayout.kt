package cn.syvonia.qyc.ui.view.placeholder

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import cn.syvonia.qyc.R
import unnamed.PlaceholderData
import unnamed.PlaceholderParams
import unnamed.ViewStyleConfig

/**
 * 支持占位的[LinearLayout]
 */
class PhLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Set by showPlaceholders, cleared by hidePlaceholders.
     */
    private var showingPlaceholders = false
    private var placeholdersApplied = false
    private var showOnLayout = true
    private val placeHolderHandler: ViewStyleConfig
    /**
     * Each inflated child receives the parent config as its attribute defaults.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): PlaceholderLinearLayoutParams {
        return PlaceholderLinearLayoutParams(context, attrs, placeHolderHandler)
    }

    fun showPlaceholders() {
        // Repeat calls return without touching children.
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
        // Restoring runs only after a show, so a second hide does nothing.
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
        // super lays children out first, and then placeholders are applied.
        super.onLayout(changed, l, t, r, b)
        if (!showOnLayout) {
            return
        }
        showPlaceholders()
    }

    /**
     * LinearLayout child params that fall back to the parent's values for unset attributes.
     */
    class PlaceholderLinearLayoutParams(
        context: Context,
        attrs: AttributeSet?,
        placeHolderHandler: ViewStyleConfig
    ) :
        LayoutParams(context, attrs), PlaceholderParams {
        override val data: PlaceholderData

        init {
            val style = context.obtainStyledAttributes(
                attrs,
                R.styleable.PhLinearLayout
            )
            val placeholderEnabled = style.getBoolean(
                6,
                placeHolderHandler.isEnabled
            )
            // Fractional dimensions are truncated, e.g. 3.9 becomes 3.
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
        // Indices are positions in R.styleable.PhLinearLayout, so reordering it shifts every read.
        val style = context.obtainStyledAttributes(attrs, R.styleable.PhLinearLayout)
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
