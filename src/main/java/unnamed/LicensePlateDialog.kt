/*
 * Builds dialogs from dialog_license_plate. LicensePlateDialog pre-fills the plate field. Its
 * cancel button dismisses and then calls onCancel, and its confirm button trims the text,
 * rejecting an empty result with a toast. AddDmDialog reuses that layout, retitles it, can hide
 * the plate field, and reveals a batch-import button.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.syvonia.qyc.R

/**
 * The licence-plate input: confirm hands on the trimmed plate (an empty one is refused), cancel
 * closes. AddDmDialog adds the batch import from photos.
 */
open class LicensePlateDialog(
    private val activity: Activity,
    private val onConfirm: (plate: String) -> Unit,
    licensePlate: String? = null,
    private val onCancel: () -> Unit = {}
) : Dialog(activity) {

    // Protected so that AddDmDialog can hide it, and assigned in init before the subclass init
    // runs.
    protected val plateEdit: EditText

    init {
        setContentView(R.layout.dialog_license_plate)
        plateEdit = findViewById(R.id.et_licensePlate)
        plateEdit.setText(licensePlate)
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            onCancel()
        }
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // Trimming means input made only of spaces counts as empty. The dialog then stays open
            // and onConfirm is not called.
            val plate = plateEdit.text.toString().trim()
            if (plate.isEmpty()) {
                activity.showToast("请输入车牌号")
            } else {
                // Dismissing comes before the callback, so the callback runs with the dialog
                // already closed.
                dismiss()
                onConfirm(plate)
            }
        }
    }
}

/**
 * Passes null as the initial plate, so the field starts with no text.
 */
class AddDmDialog(
    activity: Activity,
    onConfirm: (plate: String) -> Unit,
    showLicensePlate: Boolean = true,
    onBatchImport: () -> Unit = {},
    onCancel: () -> Unit = {}
) : LicensePlateDialog(activity, onConfirm, null, onCancel) {

    init {
        findViewById<TextView>(R.id.tv_title).text = "投放DM单"
        plateEdit.visibility = if (showLicensePlate) View.VISIBLE else View.GONE
        // LicensePlateDialog never touches this button. Only this subclass makes it visible, and
        // clicking it dismisses the dialog and then calls onBatchImport.
        findViewById<View>(R.id.btn_batchImport).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                dismiss()
                onBatchImport()
            }
        }
    }
}
