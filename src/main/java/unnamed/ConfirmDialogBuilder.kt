/*
 * Builds an AlertDialog from values gathered by a fluent Builder. Every setter returns the
 * builder, and create copies the message, both cancel flags and both buttons into the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * 确认对话框：一段提示文字，加取消、确定两个按钮（只设置了的按钮才显示）
 */
class ConfirmDialogBuilder {

    open class Builder(private val context: Context) {
        private var message: String? = null
        private var messageCentered = false
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private var negativeText: String? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var positiveText: String? = null
        private var positiveListener: DialogInterface.OnClickListener? = null

        fun setMessage(message: String, center: Boolean = false) = apply {
            this.message = message
            messageCentered = center
        }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setCanceledOnTouchOutside(canceled: Boolean) = apply { canceledOnTouchOutside = canceled }

        fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener) = apply {
            negativeText = text
            negativeListener = listener
        }

        fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener) = apply {
            positiveText = text
            positiveListener = listener
        }

        fun create(): Dialog {
            // A button whose text was never set stays null, and AlertDialog shows no button for
            // null text. Unset buttons are therefore left out.
            val dialog = AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .create()
            // This is set on the dialog itself, because AlertDialog.Builder has no such setter.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            if (messageCentered) {
                // The message view is looked up when the dialog is shown, after its content is
                // installed. If the view is not found, the gravity is left unchanged.
                dialog.setOnShowListener { dialog.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER }
            }
            return dialog
        }
    }
}
