/*
 * Gives a FrameLayout placeholder switching for its direct children. init turns container
 * attributes into one ViewStyleConfig, and each child's params resolve their own PlaceholderData
 * from the same attributes with those values as defaults. showPlaceholders sends each child to
 * applyToView and hidePlaceholders sends each child to restoreView. A layout pass calls show until
 * the first hide, after which only explicit calls change the state.
 */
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
    /**
     * It always matches showingPlaceholders, and it lets hidePlaceholders skip when no show has
     * happened since the last hide.
     */
    private var placeholdersApplied = false
    /**
     * Holds phAutoShow (default true) and gates the show in onLayout.
     */
    private var showOnLayout = true
    /**
     * Holds the container defaults, built once in init, that children's params inherit.
     */
    private val placeHolderHandler: ViewStyleConfig
    /**
     * Each XML child gets params that resolve its PlaceholderData against placeHolderHandler.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): PlaceholderFrameLayoutParams {
        return PlaceholderFrameLayoutParams(context, attrs, placeHolderHandler)
    }

    fun showPlaceholders() {
        // Repeated calls, including every later layout pass, return here until a hide.
        if (showingPlaceholders) {
            return
        }
        showingPlaceholders = true
        placeholdersApplied = true
        // A child added after the show is not passed to applyToView until hide and show run again.
        for (i in 0 until childCount) {
            placeHolderHandler.applyToView(getChildAt(i))
        }
    }

    fun hidePlaceholders() {
        // A hide without a preceding show has nothing to restore.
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

    /**
     * Either branch does nothing if the layout is already in that state.
     */
    fun setPlaceholdersShown(placeholdersShown: Boolean) {
        if (placeholdersShown) {
            showPlaceholders()
        } else {
            hidePlaceholders()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The show runs after super, so it follows this pass's child positioning.
        super.onLayout(changed, l, t, r, b)
        if (!showOnLayout) {
            return
        }
        showPlaceholders()
    }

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
            // A child attribute overrides the container's value, and an absent one inherits it.
            // For example, a container phColor with no child phColor leaves the child with the
            // container colour.
            val placeholderEnabled = style.getBoolean(
                R.styleable.PhFrameLayout_placeholderEnabled,
                placeHolderHandler.isEnabled
            )
            // Truncated to Int: 15.6px becomes 15, and an inherited -3 stays -3.
            val targetWidth = style.getDimension(
                R.styleable.PhFrameLayout_phWidth,
                placeHolderHandler.targetWidth
            ).toInt()
            val targetHeight = style.getDimension(
                R.styleable.PhFrameLayout_phHeight,
                placeHolderHandler.targetHeight
            ).toInt()
            val cornerRadius = style.getDimension(
                R.styleable.PhFrameLayout_phRadius,
                placeHolderHandler.cornerRadius
            )
            val backgroundColor =
                style.getColor(R.styleable.PhFrameLayout_phColor, placeHolderHandler.backgroundColor)
            val isCircle =
                style.getBoolean(R.styleable.PhFrameLayout_phCircle, placeHolderHandler.isCircle)
            // Values are already in locals, so recycling here is safe for what follows.
            style.recycle()
            data =
                PlaceholderData(placeholderEnabled, targetWidth, targetHeight, cornerRadius, backgroundColor, isCircle)
        }
    }

    init {
        // Uses the same PhFrameLayout styleable as the children, so container values become their
        // fallbacks.
        val style = context.obtainStyledAttributes(attrs, R.styleable.PhFrameLayout)
        showOnLayout = style.getBoolean(R.styleable.PhFrameLayout_phAutoShow, true)
        val placeholderEnabled = style.getBoolean(R.styleable.PhFrameLayout_placeholderEnabled, false)
        val cornerRadius = style.getDimension(R.styleable.PhFrameLayout_phRadius, 0f)
        // -3 is the width and height used when the attribute is absent, and children that omit it
        // inherit it.
        val targetWidth = style.getDimension(R.styleable.PhFrameLayout_phWidth, -3f)
        val targetHeight = style.getDimension(R.styleable.PhFrameLayout_phHeight, -3f)
        val backgroundColor = style.getColor(
            R.styleable.PhFrameLayout_phColor, 0x16000000
        )
        val isCircle = style.getBoolean(R.styleable.PhFrameLayout_phCircle, false)
        style.recycle()
        // ViewStyleConfig takes the radius second, before width and height, unlike
        // PlaceholderData's order.
        placeHolderHandler =
            ViewStyleConfig(placeholderEnabled, cornerRadius, targetWidth, targetHeight, backgroundColor, isCircle)
    }
}
