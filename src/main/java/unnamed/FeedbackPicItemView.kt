package unnamed

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import cn.syvonia.component.common.util.RxOnActivityResult
import cn.syvonia.qyc.R
import com.bumptech.glide.Glide

/**
 * One picture slot of the feedback form. Empty (no localPicPath), a tap picks a picture from the
 * gallery; filled, it shows the picture and its delete button hands the slot to onRemove.
 * onSelect is told true when the picker opens and false once it has answered.
 */
class FeedbackPicItemView(
    private val activity: FragmentActivity,
    private val onRemove: (FeedbackPicItemView) -> Unit,
    private val onSelect: (FeedbackPicItemView, Boolean) -> Unit
) : FrameLayout(activity) {

    var localPicPath: String? = null
        private set

    private val activityResultHelper by lazy { RxOnActivityResult(activity) }

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_feedback_pic_item, this, true)
        setOnClickListener { if (localPicPath.isNullOrEmpty()) pickPicture() }
        findViewById<View>(R.id.tv_delete).setOnClickListener { onRemove(this) }
    }

    private fun pickPicture() {
        onSelect(this, true)
        activityResultHelper.startForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
            .subscribe { result ->
                val uri = result.data?.data
                if (result.resultCode == Activity.RESULT_OK && uri != null) {
                    showPicture(FileUtils.getFilePath(activity, uri))
                }
                onSelect(this, false)
            }
    }

    private fun showPicture(path: String?) {
        if (path.isNullOrEmpty()) return
        localPicPath = path
        findViewById<View>(R.id.tv_add).visibility = View.GONE
        findViewById<View>(R.id.tv_delete).visibility = View.VISIBLE
        Glide.with(activity).load(path).into(findViewById<ImageView>(R.id.iv_pic))
    }
}
