package cn.syvonia.qyc.ui.view.placeholder

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import cn.syvonia.qyc.R
import unnamed.PlaceholderData
import unnamed.PlaceholderParams
import unnamed.ViewStyleConfig

/**
 * ConstraintLayout that applies placeholder styling to its children. Each child's params fall back
 * to this layout's attribute values.
 */
class PhConstraintLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private var showingPlaceholders = false
    private var placeholdersApplied = false
    private var showOnLayout = true
    private val placeHolderHandler: ViewStyleConfig

    init {
        // Attribute indices are positions in R.styleable.PhConstraintLayout, so reordering that
        // styleable shifts every read below.
        val style = context.obtainStyledAttributes(
            attrs,
            R.styleable.PhConstraintLayout
        )
        // Defaults to true, so placeholders are applied on layout unless the attribute turns this
        // off.
        showOnLayout = style.getBoolean(
            0,
            true
        )
        val placeholderEnabled =
            style.getBoolean(6, false)
        val widthRatio =
            style.getDimension(4, 0F)
        val heightRatio =
            style.getDimension(5, -3F)
        val alpha = style.getDimension(3, -3F)
        val gravity = style.getColor(
            2,
            0x16000000
        )
        val show =
            style.getBoolean(1, false)
        style.recycle()
        placeHolderHandler =
            ViewStyleConfig(placeholderEnabled, widthRatio, heightRatio, alpha, gravity, show)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Runs super first so children are positioned before placeholders are applied.
        super.onLayout(changed, l, t, r, b)
        if (!showOnLayout) {
            return
        }
        // The guard in showPlaceholders keeps repeated layout passes from reapplying.
        showPlaceholders()
    }

    /**
     * The inflater calls this for each child and passes the layout-level config as defaults.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): PlaceholderConstraintLayoutParams {
        return PlaceholderConstraintLayoutParams(context, attrs, placeHolderHandler)
    }

    fun showPlaceholders() {
        // Makes repeated calls no-ops once placeholders are showing.
        if (showingPlaceholders) {
            return
        }
        showingPlaceholders = true
        placeholdersApplied = true
        for (i in 0 until this.childCount) {
            placeHolderHandler.applyToView(getChildAt(i))
        }
    }

    fun hidePlaceholders() {
        // Restores only if a show has run since the last hide, so calling hide twice is harmless.
        if (!placeholdersApplied) {
            return
        }
        placeholdersApplied = false
        // The next show applies them again; a layout pass no longer does.
        showingPlaceholders = false
        showOnLayout = false
        for (i in 0 until this.childCount) {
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

    /**
     * Per-child params. Any attribute the child leaves unset takes the parent's value.
     */
    class PlaceholderConstraintLayoutParams(
        context: Context,
        attrs: AttributeSet?,
        placeHolderHandler: ViewStyleConfig
    ) :
        LayoutParams(context, attrs), PlaceholderParams {
        override val data: PlaceholderData

        init {

            val style = context.obtainStyledAttributes(
                attrs,
                R.styleable.PhConstraintLayout
            )
            val placeholderEnabled = style.getBoolean(
                6,
                placeHolderHandler.isEnabled
            )
            // toInt truncates toward zero, e.g. 12.7 becomes 12.
            val heightRatio = style.getDimension(
                5,
                placeHolderHandler.heightRatio
            ).toInt()
            val alpha = style.getDimension(
                3,
                placeHolderHandler.alpha
            ).toInt()
            val widthRatio =
                style.getDimension(4, placeHolderHandler.widthRatio)
            val gravity = style.getColor(2, placeHolderHandler.gravity)
            val show =
                style.getBoolean(1, placeHolderHandler.isVisible)
            style.recycle()
            data = PlaceholderData(placeholderEnabled, heightRatio, alpha, widthRatio, gravity, show)
        }
    }
}
