/*
 * Binds each batch-add row's picture, time, plate and result tip, and reports plate edits to the
 * screen through two listeners. setEditable redraws every row, so a plate is enabled only when
 * both the flag and the row's own isCanModLicensePlate allow it. The plate dialog's confirm and
 * cancel hand the row's model and position back to the screen.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.BatchAddDMModel
import com.bumptech.glide.Glide

/**
 * The rows of a batch add: picture, time, plate and its tip. While editable, a tap on a plate that
 * may be changed opens the plate input.
 */
class BatchAddDMAdapter(private val activity: Activity) :
    BaseListAdapter<BatchAddDMModel>(activity, R.layout.item_batch_add_dm) {

    private var editable = true
    private var onPlateConfirm: ((model: BatchAddDMModel, index: Int, plate: String) -> Unit)? = null
    private var onPlateCancel: ((model: BatchAddDMModel, index: Int) -> Unit)? = null

    fun setOnPlateConfirmListener(listener: (model: BatchAddDMModel, index: Int, plate: String) -> Unit) {
        onPlateConfirm = listener
    }

    fun setOnPlateCancelListener(listener: (model: BatchAddDMModel, index: Int) -> Unit) {
        onPlateCancel = listener
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
        notifyDataSetChanged()
    }

    override fun convert(view: View, position: Int, data: BatchAddDMModel) {
        Glide.with(activity).load(data.picPath).centerCrop().into(view.findViewById<ImageView>(R.id.iv_pic))
        view.findViewById<TextView>(R.id.tv_time).text = data.createTime
        view.findViewById<TextView>(R.id.tv_licensePlate).apply {
            text = data.licensePlate
            // This is computed at bind time and captured by the click listener below. A later
            // setEditable call therefore takes effect only once notifyDataSetChanged rebinds the
            // row.
            val canEdit = editable && data.isCanModLicensePlate
            isEnabled = canEdit
            setOnClickListener {
                if (!canEdit) return@setOnClickListener
                LicensePlateDialog(activity, onConfirm = { plate -> onPlateConfirm?.invoke(data, position, plate) },
                    licensePlate = data.licensePlate, onCancel = { onPlateCancel?.invoke(data, position) }).show()
            }
        }
        view.findViewById<TextView>(R.id.tv_errTips).apply {
            // A successful add shows its own text in the main color. Otherwise the row's errTips
            // shows in red, and an empty or null tip hides the line.
            text = if (data.isAddSuc) "投放成功" else data.errTips
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            setTextColor(activity.colorOf(if (data.isAddSuc) R.color.main_color else R.color.color_f81515))
        }
    }
}
