/*
 * Gives a FlexboxLayout the same placeholder switching as the other placeholder layouts. init
 * reads container attributes into a ViewStyleConfig. Each child's LayoutParams reads the same
 * attributes with the container values as fallbacks and stores them as PlaceholderData. show and
 * hide hand every direct child to applyToView or restoreView. Layout passes trigger a show until
 * the first hide.
 */
package cn.syvonia.qyc.ui.view.placeholder

import android.content.Context
import android.util.AttributeSet
import cn.syvonia.qyc.R
import com.google.android.flexbox.FlexboxLayout
import unnamed.PlaceholderData
import unnamed.PlaceholderParams
import unnamed.ViewStyleConfig

/**
 * 支持占位的[FlexboxLayout]
 */
class PhFlexboxLayout(context: Context, attrs: AttributeSet?) :
    FlexboxLayout(context, attrs) {
    /**
     * Tracks whether children are in the placeholder state: set on a show, cleared on a hide.
     */
    private var showingPlaceholders = false
    /**
     * It is set and cleared together with showingPlaceholders, and hidePlaceholders checks it so a
     * hide without a prior show does nothing.
     */
    private var placeholdersApplied = false
    /**
     * The initializer's true is replaced by the phAutoShow value in the init block at the end of
     * the class, because Kotlin runs initializers in textual order.
     */
    private var showOnLayout = true
    /**
     * It is assigned only in the trailing init block and serves as the fallback for every child's
     * attributes.
     */
    private val placeHolderHandler: ViewStyleConfig
    /**
     * The return type is the nested LayoutParams below, which shadows FlexboxLayout.LayoutParams
     * inside this class, so every XML child carries PlaceholderData.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs, placeHolderHandler)
    }

    fun showPlaceholders() {
        // Later calls return early until a hide, so applyToView runs once per show.
        if (showingPlaceholders) {
            return
        }
        showingPlaceholders = true
        placeholdersApplied = true
        // Only direct children are visited.
        for (i in 0 until childCount) {
            placeHolderHandler.applyToView(getChildAt(i))
        }
    }

    fun hidePlaceholders() {
        // Without a show since the last hide there is nothing to restore, so the call returns.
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
     * Maps one boolean onto show or hide, and either branch is a no-op if that state already
     * holds.
     */
    fun setPlaceholdersShown(placeholdersShown: Boolean) {
        if (placeholdersShown) {
            showPlaceholders()
        } else {
            hidePlaceholders()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Children are positioned by super before the show runs.
        super.onLayout(changed, l, t, r, b)
        // showOnLayout comes from phAutoShow and defaults to true.
        if (!showOnLayout) {
            return
        }
        showPlaceholders()
    }

    class LayoutParams(
        context: Context,
        attrs: AttributeSet?,
        placeHolderHandler: ViewStyleConfig
    ) : FlexboxLayout.LayoutParams(context, attrs), PlaceholderParams {
        override val data: PlaceholderData

        init {
            val style = context.obtainStyledAttributes(
                attrs,
                R.styleable.PhFlexboxLayout
            )
            // The child value wins when present, otherwise the container's value is used. A child
            // with phCircle true under a container with the default false is drawn as a circle per
            // its own data.
            val placeholderEnabled = style.getBoolean(
                R.styleable.PhFlexboxLayout_placeholderEnabled,
                placeHolderHandler.isEnabled
            )
            // getDimension returns a Float, and toInt truncates it: 20.9px becomes 20, and an
            // inherited -3 stays -3.
            val targetWidth = style.getDimension(
                R.styleable.PhFlexboxLayout_phWidth,
                placeHolderHandler.targetWidth
            ).toInt()
            val targetHeight = style.getDimension(
                R.styleable.PhFlexboxLayout_phHeight,
                placeHolderHandler.targetHeight
            ).toInt()
            val cornerRadius = style.getDimension(
                R.styleable.PhFlexboxLayout_phRadius,
                placeHolderHandler.cornerRadius
            )
            val backgroundColor =
                style.getColor(R.styleable.PhFlexboxLayout_phColor, placeHolderHandler.backgroundColor)
            val isCircle =
                style.getBoolean(R.styleable.PhFlexboxLayout_phCircle, placeHolderHandler.isCircle)
            // The TypedArray is recycled only after every attribute has been read into locals.
            style.recycle()
            // The argument order is width, height, radius here, unlike ViewStyleConfig's
            // radius-first order in init.
            data =
                PlaceholderData(placeholderEnabled, targetWidth, targetHeight, cornerRadius, backgroundColor, isCircle)
        }
    }

    init {
        // The container and its children share the PhFlexboxLayout styleable, so container
        // attributes become the children's defaults.
        val style = context.obtainStyledAttributes(attrs, R.styleable.PhFlexboxLayout)
        showOnLayout = style.getBoolean(R.styleable.PhFlexboxLayout_phAutoShow, true)
        val placeholderEnabled = style.getBoolean(R.styleable.PhFlexboxLayout_placeholderEnabled, false)
        val cornerRadius = style.getDimension(R.styleable.PhFlexboxLayout_phRadius, 0f)
        // The default -3 for width and height applies when the attribute is absent, and it
        // propagates to children that also omit it.
        val targetWidth = style.getDimension(R.styleable.PhFlexboxLayout_phWidth, -3f)
        val targetHeight = style.getDimension(R.styleable.PhFlexboxLayout_phHeight, -3f)
        val backgroundColor = style.getColor(
            R.styleable.PhFlexboxLayout_phColor, 0x16000000
        )
        val isCircle = style.getBoolean(R.styleable.PhFlexboxLayout_phCircle, false)
        // Recycling follows the last read. After this the TypedArray must not be touched.
        style.recycle()
        placeHolderHandler =
            ViewStyleConfig(placeholderEnabled, cornerRadius, targetWidth, targetHeight, backgroundColor, isCircle)
    }
}
