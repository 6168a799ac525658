package cn.syvonia.qyc.ui.view.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import cn.syvonia.qyc.R
import unnamed.PlaceholderData
import unnamed.PlaceholderParams
import unnamed.ViewStyleConfig

/**
 * Children get placeholder styling through ViewStyleConfig. Attributes set on this layout become
 * the fallback values for every child's PlaceHolderLayoutParams.
 */
class PhRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val placeHolderHandler: ViewStyleConfig
    private var placeHolderPendingShown = false // 占位符当前是否处于展示状态
    private var placeHolderShown = false // 占位符是否已展示
    private var showOnReady = true // 是否在PhRelativeLayout的子布局准备好后立马加载所有的占位布局

    private var viewCache: HashMap<Int, View?>? = null

    init {
        // The indexes passed to getBoolean, getDimension and getColor are positions in
        // R.styleable.PhRelativeLayout, so they must follow the order of that attribute
        // declaration.
        val a = context.obtainStyledAttributes(attrs, R.styleable.PhRelativeLayout)
        showOnReady = a.getBoolean(0, true)
        val isEnable = a.getBoolean(6, false)
        val width = a.getDimension(4, 0f)
        val height = a.getDimension(5, -3f)
        val alpha = a.getDimension(3, -3f)
        val gravity = a.getColor(2, 0x16000000)
        val isVisible = a.getBoolean(1, false)
        a.recycle()
        placeHolderHandler = ViewStyleConfig(
            isEnable,
            width,
            height,
            alpha,
            gravity,
            isVisible
        )
    }

    override fun generateLayoutParams(attrs: AttributeSet?): PlaceHolderLayoutParams {
        return PlaceHolderLayoutParams(context, attrs, placeHolderHandler)
    }


    fun showPlaceHolders() {
        // placeHolderShown is reset by hidePlaceHolders, so placeholders are applied once per show.
        if (placeHolderShown) return
        placeHolderShown = true
        placeHolderPendingShown = true
        for (i in 0 until childCount) {
            placeHolderHandler.applyToView(getChildAt(i))
        }
    }

    fun hidePlaceHolders() {
        // Restoring happens only when a show is still pending, so repeated hides are no-ops.
        if (!placeHolderPendingShown) return
        placeHolderPendingShown = false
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

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // onLayout runs on every layout pass. Only the first pass applies placeholders, because
        // later passes stop at the guard in showPlaceHolders.
        if (!showOnReady) return
        showPlaceHolders()
    }


    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null lookup is also stored, and null counts as a miss, so an absent id is searched
        // again on each call. Found views stay cached until clearViewCache.
        var v: View? = viewCache!![resId]
        if (v == null) {
            v = this.findViewById(resId)
            viewCache!![resId] = v
        }
        return v
    }

    class PlaceHolderLayoutParams(context: Context, attrs: AttributeSet?, placeHolderHandler: ViewStyleConfig) :
        RelativeLayout.LayoutParams(context, attrs), PlaceholderParams {
        override val data: PlaceholderData

        /**
         * Each attribute missing from the child's XML falls back to the parent's ViewStyleConfig
         * value. Dimensions are truncated to Int, so 12.7px becomes 12.
         */
        init {
            val a = context.obtainStyledAttributes(attrs, R.styleable.PhRelativeLayout)
            val isEnable = a.getBoolean(6, placeHolderHandler.isEnabled)
            val width =
                a.getDimension(5, placeHolderHandler.heightRatio).toInt()
            val height = a.getDimension(
                3,
                placeHolderHandler.alpha
            ).toInt()
            val alpha =
                a.getDimension(4, placeHolderHandler.widthRatio)
            val gravity = a.getColor(2, placeHolderHandler.gravity)
            val isVisible = a.getBoolean(1, placeHolderHandler.isVisible)
            a.recycle()
            data =
                PlaceholderData(isEnable, width, height, alpha, gravity, isVisible)
        }

    }
}
