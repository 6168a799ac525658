/*
 * Makes a ConstraintLayout that can switch its direct children into a placeholder look and back.
 * Container attributes read in init build one ViewStyleConfig. Each child's layout params read the
 * same attributes again, fall back to the container's values, and keep the result as
 * PlaceholderData. showPlaceholders passes every child to applyToView and hidePlaceholders passes
 * them to restoreView. By default the first layout pass triggers the show.
 */
package cn.syvonia.qyc.ui.view.placeholder

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import cn.syvonia.qyc.R
import unnamed.PlaceholderData
import unnamed.PlaceholderParams
import unnamed.ViewStyleConfig

class PhConstraintLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Guards showPlaceholders so applyToView runs once per show. A child added while this is true
     * is not passed to applyToView until a hide and another show.
     */
    private var showingPlaceholders = false
    private var placeholdersApplied = false
    /**
     * Read from phAutoShow (default true). Nothing shown here sets it back to true once
     * hidePlaceholders clears it.
     */
    private var showOnLayout = true
    /**
     * These are container-wide defaults that every child's layout params fall back to.
     */
    private val placeHolderHandler: ViewStyleConfig

    init {
        // The container reads the same styleable as its children, so an attribute set on the
        // container becomes the default for each child that omits it.
        val style = context.obtainStyledAttributes(
            attrs,
            R.styleable.PhConstraintLayout
        )
        showOnLayout = style.getBoolean(
            R.styleable.PhConstraintLayout_phAutoShow,
            true
        )
        val placeholderEnabled =
            style.getBoolean(R.styleable.PhConstraintLayout_placeholderEnabled, false)
        val cornerRadius =
            style.getDimension(R.styleable.PhConstraintLayout_phRadius, 0F)
        // Width and height default to -3 when unset, and children that also omit them inherit that
        // -3.
        val targetWidth =
            style.getDimension(R.styleable.PhConstraintLayout_phWidth, -3F)
        val targetHeight = style.getDimension(R.styleable.PhConstraintLayout_phHeight, -3F)
        val backgroundColor = style.getColor(
            R.styleable.PhConstraintLayout_phColor,
            0x16000000
        )
        val isCircle =
            style.getBoolean(R.styleable.PhConstraintLayout_phCircle, false)
        // Every value is copied into a local before the TypedArray is recycled, since it must not
        // be read after recycling.
        style.recycle()
        // Here the radius comes before width and height, unlike the PlaceholderData argument order
        // below.
        placeHolderHandler =
            ViewStyleConfig(placeholderEnabled, cornerRadius, targetWidth, targetHeight, backgroundColor, isCircle)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // super runs first, so the children have their positions from this pass before any show.
        super.onLayout(changed, l, t, r, b)
        if (!showOnLayout) {
            return
        }
        showPlaceholders()
    }

    /**
     * This is called for each child inflated from XML, so every such child gets params carrying
     * its own PlaceholderData.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): PlaceholderConstraintLayoutParams {
        return PlaceholderConstraintLayoutParams(context, attrs, placeHolderHandler)
    }

    fun showPlaceholders() {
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
        // This is a no-op unless a show has run since the last hide, so restoreView is not called
        // twice without an applyToView between.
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

    /**
     * Both branches are no-ops when the layout is already in the requested state.
     */
    fun setPlaceholdersShown(placeholdersShown: Boolean) {
        if (placeholdersShown) {
            showPlaceholders()
        } else {
            hidePlaceholders()
        }
    }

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
            // Each child attribute defaults to the container's value. For example, a container
            // phRadius of 8dp with no phRadius on the child gives the child 8dp, while a child
            // setting placeholderEnabled true overrides a container default of false.
            val placeholderEnabled = style.getBoolean(
                R.styleable.PhConstraintLayout_placeholderEnabled,
                placeHolderHandler.isEnabled
            )
            // Width and height are truncated to Int, so 12.7px becomes 12 and the inherited -3
            // stays -3.
            val targetWidth = style.getDimension(
                R.styleable.PhConstraintLayout_phWidth,
                placeHolderHandler.targetWidth
            ).toInt()
            val targetHeight = style.getDimension(
                R.styleable.PhConstraintLayout_phHeight,
                placeHolderHandler.targetHeight
            ).toInt()
            val cornerRadius =
                style.getDimension(R.styleable.PhConstraintLayout_phRadius, placeHolderHandler.cornerRadius)
            val backgroundColor = style.getColor(R.styleable.PhConstraintLayout_phColor, placeHolderHandler.backgroundColor)
            val isCircle =
                style.getBoolean(R.styleable.PhConstraintLayout_phCircle, placeHolderHandler.isCircle)
            style.recycle()
            // PlaceholderData takes width and height before radius, the reverse of
            // ViewStyleConfig's order.
            data = PlaceholderData(placeholderEnabled, targetWidth, targetHeight, cornerRadius, backgroundColor, isCircle)
        }
    }
}
