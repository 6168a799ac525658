/*
 * Builds a year wheel and a month wheel side by side in an AlertDialog and reports the chosen pair
 * when confirmed; cancel only closes the dialog.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import java.util.Calendar

/**
 * 年月选择对话框。年份可选近十年，月份为 1-12；未给出初始年月时选中当前年月。
 * 给出 clearText 时多一个按钮，点击回调 onClear（例如“选择所有月份”）
 */
class MonthPickerDialog(
    context: Context,
    initialYear: Int? = null,
    initialMonth: Int? = null,
    clearText: String? = null,
    onClear: (() -> Unit)? = null,
    onConfirm: (year: Int, month: Int) -> Unit
) : AlertDialog(context) {

    init {
        val now = Calendar.getInstance()
        val yearPicker = NumberPicker(context).apply {
            maxValue = now.get(Calendar.YEAR)
            // The minimum is derived from the maximum, so the range holds the current year and the
            // ten before it, eleven values in all.
            minValue = maxValue - 10
            value = initialYear ?: maxValue
            wrapSelectorWheel = false
        }
        val monthPicker = NumberPicker(context).apply {
            minValue = 1
            maxValue = 12
            // Calendar.MONTH counts from 0, so adding 1 gives the picker's 1-12 range.
            value = initialMonth ?: (now.get(Calendar.MONTH) + 1)
        }
        setTitle("选择月份")
        setView(LinearLayout(context).apply {
            gravity = Gravity.CENTER
            addView(yearPicker)
            addView(monthPicker)
        })
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> onConfirm(yearPicker.value, monthPicker.value) }
        if (clearText != null) {
            // With a null onClear this button only closes the dialog.
            setButton(BUTTON_NEUTRAL, clearText) { _, _ -> onClear?.invoke() }
        }
    }
}
