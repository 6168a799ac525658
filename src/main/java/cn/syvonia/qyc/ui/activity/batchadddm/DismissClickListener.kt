/*
 * Stateless dialog button listener that only dismisses its own dialog.
 */
package cn.syvonia.qyc.ui.activity.batchadddm

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
