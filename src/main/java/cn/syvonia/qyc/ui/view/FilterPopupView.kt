/*
 * A text view that acts as a dropdown. It shows the selected ClueType's name and, when clicked,
 * opens a focusable popup below itself that lists every item, with the selected one in the main
 * colour. Picking an item dismisses the popup, updates the selection and the text, and then calls
 * the listener with the index and the item's code.
 */
package cn.syvonia.qyc.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.syvonia.qyc.R
import unnamed.ClueType

/**
 * 下拉筛选：显示当前选中项的名称，点击后在下方弹出全部选项，选中后回调 (下标, key)
 */
class FilterPopupView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var items: List<ClueType> = emptyList()
    private var selectedIndex = 0
    private var itemClickListener: ((index: Int, key: String?) -> Unit)? = null

    init {
        setOnClickListener { showItems() }
    }

    /**
     * 设置选项；尚未选择过时显示第一项
     */
    fun setItems(items: List<ClueType>?) {
        this.items = items ?: emptyList()
        // The selection survives a new list if it still fits. For example, index 2 with a new
        // two-item list falls back to 0.
        if (selectedIndex >= this.items.size) selectedIndex = 0
        // A null or empty list shows empty text, and setItems never calls the listener.
        text = this.items.getOrNull(selectedIndex)?.name ?: ""
    }

    fun setOnItemClickListener(listener: (index: Int, key: String?) -> Unit) {
        itemClickListener = listener
    }

    private fun showItems() {
        // With nothing to pick, no popup opens.
        if (items.isEmpty()) return
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color))
        // The popup is as wide as this view and focusable, so it takes focus and key events such
        // as Back.
        val popup = PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val padding = resources.getDimensionPixelSize(R.dimen.dp_15)
        items.forEachIndexed { index, item ->
            list.addView(TextView(context).apply {
                text = item.name
                setPadding(padding, padding, padding, padding)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_14))
                // Only the currently selected row gets the main colour; the others use
                // color_1c1b20.
                val color = if (index == selectedIndex) R.color.main_color else R.color.color_1c1b20
                setTextColor(ContextCompat.getColor(context, color))
                setOnClickListener {
                    popup.dismiss()
                    selectedIndex = index
                    this@FilterPopupView.text = item.name
                    itemClickListener?.invoke(index, item.code)
                }
            })
        }
        popup.showAsDropDown(this)
    }
}
