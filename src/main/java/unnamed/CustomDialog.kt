/*
 * Builds a bottom sheet whose content is a vertical column of text rows made by itemView: one row
 * per item, in the order given, then an optional cancel row. Item rows call the item's own
 * listener. The cancel row calls the builder's listener with BUTTON_NEGATIVE, a negative constant,
 * so it cannot be mistaken for an item index.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.CustomDialogItemInfo
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 底部弹出的操作菜单：一列选项，最下面是取消按钮。点击选项时以选项的下标作为 which 回调
 */
class CustomDialog {

    class Builder(private val context: Context) {
        private var items: List<CustomDialogItemInfo> = emptyList()
        private var cancelText: String? = null
        private var cancelListener: DialogInterface.OnClickListener? = null

        /**
         * The varargs are copied into a new list, so a later call replaces the items instead of
         * adding to them.
         */
        fun setItems(vararg items: CustomDialogItemInfo) = apply { this.items = items.toList() }

        fun setCancelButton(text: String, listener: DialogInterface.OnClickListener) = apply {
            cancelText = text
            cancelListener = listener
        }

        fun create(): Dialog {
            val dialog = BottomSheetDialog(context)
            val content = LinearLayout(context)
            content.orientation = LinearLayout.VERTICAL
            content.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color))
            // None of these clicks dismisses the sheet here. A listener that wants it closed must
            // dismiss the dialog it receives.
            items.forEachIndexed { index, item ->
                content.addView(itemView(item.title) { item.listener?.onClick(dialog, index) })
            }
            cancelText?.let { text ->
                val cancelView = itemView(text) { cancelListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE) }
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // The top margin leaves a gap where the bg_color background shows through, which
                // sets the cancel row apart from the items.
                params.topMargin = context.resources.getDimensionPixelSize(R.dimen.dp_8)
                content.addView(cancelView, params)
            }
            dialog.setContentView(content)
            return dialog
        }

        private fun itemView(text: String, onClick: (View) -> Unit) = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            height = context.resources.getDimensionPixelSize(R.dimen.dp_54)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_16))
            setTextColor(ContextCompat.getColor(context, R.color.color_1c1b20))
            setBackgroundColor(Color.WHITE)
            setOnClickListener(onClick)
        }
    }
}
