/*
 * Gives a LinearLayout placeholder switching for its direct children. Container attributes become
 * one ViewStyleConfig in init, and each child's params read the same attributes with that config
 * as defaults and keep a PlaceholderData. showPlaceholders hands each child to applyToView and
 * hidePlaceholders hands each child to restoreView, both guarded so repeated calls are no-ops.
 * Layout passes show placeholders automatically until the first hide.
 */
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
    /**
     * It turns true on show and false on hide, so hidePlaceholders returns early when nothing was
     * applied.
     */
    private var placeholdersApplied = false
    /**
     * Comes from phAutoShow in init. Once hidePlaceholders sets it false, nothing here sets it
     * true again.
     */
    private var showOnLayout = true
    /**
     * Holds the container-wide values used as defaults by each child's params.
     */
    private val placeHolderHandler: ViewStyleConfig
    /**
     * This runs for every child inflated from XML and attaches its resolved PlaceholderData.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): PlaceholderLinearLayoutParams {
        return PlaceholderLinearLayoutParams(context, attrs, placeHolderHandler)
    }

    fun showPlaceholders() {
        // The guard makes layout-triggered and explicit shows share one application per show.
        if (showingPlaceholders) {
            return
        }

        showingPlaceholders = true
        placeholdersApplied = true
        // Only children present now are visited. Later additions wait for a hide followed by
        // another show.
        for (i in 0 until childCount) {
            placeHolderHandler.applyToView(getChildAt(i))
        }
    }

    fun hidePlaceholders() {
        // With no show since the last hide, restoreView is skipped entirely.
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
     * Idempotent in both directions, since each branch checks its own guard.
     */
    fun setPlaceholdersShown(placeholdersShown: Boolean) {
        if (placeholdersShown) {
            showPlaceholders()
        } else {
            hidePlaceholders()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Placeholders are applied after super has laid out the children for this pass.
        super.onLayout(changed, l, t, r, b)
        if (!showOnLayout) {
            return
        }
        showPlaceholders()
    }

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
            // Child attributes take priority and container values fill gaps. A container with
            // placeholderEnabled true makes every child without that attribute enabled too.
            val placeholderEnabled = style.getBoolean(
                R.styleable.PhLinearLayout_placeholderEnabled,
                placeHolderHandler.isEnabled
            )
            // Converted by truncation: 30.4px gives 30, and an inherited -3 gives -3.
            val targetWidth = style.getDimension(
                R.styleable.PhLinearLayout_phWidth,
                placeHolderHandler.targetWidth
            ).toInt()
            val targetHeight = style.getDimension(
                R.styleable.PhLinearLayout_phHeight,
                placeHolderHandler.targetHeight
            ).toInt()
            val cornerRadius = style.getDimension(
                R.styleable.PhLinearLayout_phRadius,
                placeHolderHandler.cornerRadius
            )
            val backgroundColor =
                style.getColor(R.styleable.PhLinearLayout_phColor, placeHolderHandler.backgroundColor)
            val isCircle =
                style.getBoolean(R.styleable.PhLinearLayout_phCircle, placeHolderHandler.isCircle)
            style.recycle()
            // PlaceholderData's order is width, height, radius, unlike ViewStyleConfig's
            // radius-first order.
            data =
                PlaceholderData(placeholderEnabled, targetWidth, targetHeight, cornerRadius, backgroundColor, isCircle)
        }
    }

    init {
        // The children read this same PhLinearLayout styleable, so values here act as their
        // defaults.
        val style = context.obtainStyledAttributes(attrs, R.styleable.PhLinearLayout)
        showOnLayout = style.getBoolean(R.styleable.PhLinearLayout_phAutoShow, true)
        val placeholderEnabled = style.getBoolean(R.styleable.PhLinearLayout_placeholderEnabled, false)
        val cornerRadius = style.getDimension(R.styleable.PhLinearLayout_phRadius, 0f)
        // Width and height fall back to -3 when unset, and that -3 is passed down to children.
        val targetWidth = style.getDimension(R.styleable.PhLinearLayout_phWidth, -3f)
        val targetHeight = style.getDimension(R.styleable.PhLinearLayout_phHeight, -3f)
        val backgroundColor = style.getColor(
            R.styleable.PhLinearLayout_phColor, 0x16000000
        )
        val isCircle = style.getBoolean(R.styleable.PhLinearLayout_phCircle, false)
        // Recycled only after the last attribute has been read.
        style.recycle()
        placeHolderHandler =
            ViewStyleConfig(placeholderEnabled, cornerRadius, targetWidth, targetHeight, backgroundColor, isCircle)
    }
}
