/*
 * Runs once after the first layout pass: it unregisters itself, then moves the activity's tips
 * banner up by its own height, which is only known after layout.
 */
package cn.syvonia.qyc.ui.activity

import android.view.View
import android.view.ViewTreeObserver

import kotlinx.android.synthetic.main.activity_image_picker.*

class GlobalLayoutListener(private val view: View, private val observer: ViewTreeObserver, private val activity: ImagePickerActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // If the stored observer has died, the view's current observer is used to unregister
        // instead.
        if (observer.isAlive) {
            observer.removeOnGlobalLayoutListener(this)
        } else {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
        activity.apply {
            fl_slideMutSelTips.translationY = -fl_slideMutSelTips.height.toFloat()
        }
    }
}
