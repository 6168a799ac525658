/*
 * Builds a modal loading dialog in code: a rounded dark panel with a spinner above a white message
 * line. The message is applied on every show. show(message) replaces the stored message, so later
 * calls to show() use it as well.
 */
package cn.syvonia.qyc.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import cn.syvonia.qyc.R

/**
 * 加载中对话框：转圈加一行提示文字，提示文字为空时只显示转圈
 */
class LoadingDialog(context: Context, private var message: String?, cancelable: Boolean) : Dialog(context) {
    private val messageView = TextView(context)

    init {
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(cancelable)
        // Touches outside the dialog never dismiss it; Back cancels it only when cancelable is
        // true.
        setCanceledOnTouchOutside(false)
        // One dimension drives the layout: the panel padding is dp_20, and the message's top gap
        // and the corner radius are each half of it.
        val padding = context.resources.getDimensionPixelSize(R.dimen.dp_20)
        messageView.setTextColor(Color.WHITE)
        messageView.setPadding(0, padding / 2, 0, 0)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(0xCC1C1B20.toInt())
                cornerRadius = padding / 2f
            }
            addView(ProgressBar(context))
            addView(messageView)
        })
        // Clears the window's own background so that only the rounded panel shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun show() {
        messageView.text = message
        // A null or empty message hides the text view, leaving just the spinner.
        messageView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        super.show()
    }

    fun show(message: String?) {
        this.message = message
        show()
    }
}
