/*
 * Lays out children like a RelativeLayout while switching them into and out of a placeholder look.
 * Attributes read on the container become defaults that each child's PlaceHolderLayoutParams may
 * override, so every child inflated from XML carries its own PlaceholderData. Two flags gate
 * showPlaceHolders and hidePlaceHolders so that each applies its change at most once per cycle.
 * The first layout pass triggers a show unless auto-show is off or a hide has already run. A
 * separate id-to-view map memoizes findViewById lookups.
 */
package cn.syvonia.qyc.ui.view.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import cn.syvonia.qyc.R
import unnamed.PlaceholderData
import unnamed.PlaceholderParams
import unnamed.ViewStyleConfig

class PhRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Holds the container-level values, which every child's layout params use as fallbacks, and
     * does the apply and restore work for each child.
     */
    private val placeHolderHandler: ViewStyleConfig
    private var placeHolderApplied = false // 占位符当前是否处于展示状态
    private var placeHolderShown = false // 占位符是否已展示
    /**
     * Starts from the phAutoShow attribute and stays false for the life of the view once
     * hidePlaceHolders runs.
     */
    private var showOnReady = true // 是否在PhRelativeLayout的子布局准备好后立马加载所有的占位布局

    /**
     * Created lazily by findCachedView, so it is null until the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PhRelativeLayout)
        showOnReady = a.getBoolean(R.styleable.PhRelativeLayout_phAutoShow, true)
        val isEnable = a.getBoolean(R.styleable.PhRelativeLayout_placeholderEnabled, false)
        val cornerRadius = a.getDimension(R.styleable.PhRelativeLayout_phRadius, 0f)
        // Width and height fall back to -3f when unset, and PlaceHolderLayoutParams passes that on
        // as the default for children that set neither.
        val targetWidth = a.getDimension(R.styleable.PhRelativeLayout_phWidth, -3f)
        val targetHeight = a.getDimension(R.styleable.PhRelativeLayout_phHeight, -3f)
        val backgroundColor = a.getColor(R.styleable.PhRelativeLayout_phColor, 0x16000000)
        val isCircle = a.getBoolean(R.styleable.PhRelativeLayout_phCircle, false)
        // All values are copied into locals first, because the TypedArray must not be read after
        // recycle.
        a.recycle()
        placeHolderHandler = ViewStyleConfig(
            isEnable,
            cornerRadius,
            targetWidth,
            targetHeight,
            backgroundColor,
            isCircle
        )
    }

    /**
     * The framework calls this for each child inflated from XML, which is how each such child gets
     * settings merged with this container's defaults.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): PlaceHolderLayoutParams {
        return PlaceHolderLayoutParams(context, attrs, placeHolderHandler)
    }


    fun showPlaceHolders() {
        // placeHolderShown is reset by hidePlaceHolders, so placeholders are applied once per show.
        if (placeHolderShown) return
        placeHolderShown = true
        placeHolderApplied = true
        // Only the direct children present now are styled; a child added while shown stays
        // unstyled until the next hide and show.
        for (i in 0 until childCount) {
            placeHolderHandler.applyToView(getChildAt(i))
        }
    }

    fun hidePlaceHolders() {
        // Restoring happens only after a show, so repeated hides are no-ops.
        if (!placeHolderApplied) return
        placeHolderApplied = false
        // The next show applies them again; a layout pass no longer does.
        placeHolderShown = false
        showOnReady = false
        for (i in 0 until childCount) {
            placeHolderHandler.restoreView(getChildAt(i))
        }
    }

    fun setPlaceHolderVisible(isVisible: Boolean) {
        if (isVisible) {
            showPlaceHolders()
        } else {
            hidePlaceHolders()
        }
    }

    /**
     * The parent layout positions the children before placeholders are applied, and
     * placeHolderShown keeps later layout passes from applying them again.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!showOnReady) return
        showPlaceHolders()
    }


    /**
     * Call this when children are replaced, because a cached view is still returned after it
     * leaves the layout.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A missing id is stored as null, which reads back the same as no entry, so each lookup
        // for an absent view calls findViewById again.
        var v: View? = viewCache!![resId]
        if (v == null) {
            v = this.findViewById(resId)
            viewCache!![resId] = v
        }
        return v
    }

    /**
     * Reads the same styleable as the container, so a child may set any of the ph attributes
     * itself, and anything it omits takes the container's value.
     */
    class PlaceHolderLayoutParams(context: Context, attrs: AttributeSet?, placeHolderHandler: ViewStyleConfig) :
        RelativeLayout.LayoutParams(context, attrs), PlaceholderParams {
        override val data: PlaceholderData

        init {
            val a = context.obtainStyledAttributes(attrs, R.styleable.PhRelativeLayout)
            val isEnable = a.getBoolean(R.styleable.PhRelativeLayout_placeholderEnabled, placeHolderHandler.isEnabled)
            // Dimensions are truncated to whole pixels, for example 12.7f becomes 12 and a
            // fallback of -3f becomes -3.
            val targetWidth =
                a.getDimension(R.styleable.PhRelativeLayout_phWidth, placeHolderHandler.targetWidth).toInt()
            val targetHeight = a.getDimension(
                R.styleable.PhRelativeLayout_phHeight,
                placeHolderHandler.targetHeight
            ).toInt()
            val cornerRadius =
                a.getDimension(R.styleable.PhRelativeLayout_phRadius, placeHolderHandler.cornerRadius)
            val backgroundColor = a.getColor(R.styleable.PhRelativeLayout_phColor, placeHolderHandler.backgroundColor)
            val isCircle = a.getBoolean(R.styleable.PhRelativeLayout_phCircle, placeHolderHandler.isCircle)
            a.recycle()
            data =
                PlaceholderData(isEnable, targetWidth, targetHeight, cornerRadius, backgroundColor, isCircle)
        }

    }
}
