/*
 * A square dialog holding just an ImageView that Glide fills from url; a tap outside dismisses it.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.ImageView
import cn.syvonia.qyc.R
import com.bumptech.glide.Glide

/**
 * Shows the invite-code picture that the server draws for url (v1/invite/show_me_code?iCode=...).
 */
class InviteCodeDialog(activity: Activity, url: String) : Dialog(activity) {
    init {
        // The side is dp_154 truncated to whole pixels and then doubled; for example, 154.5 px
        // gives 308.
        val size = ToastUtils.getDimension(activity, R.dimen.dp_154).toInt() * 2
        val imageView = ImageView(activity)
        setContentView(imageView, ViewGroup.LayoutParams(size, size))
        setCanceledOnTouchOutside(true)
        Glide.with(activity).load(url).placeholder(R.drawable.shape_poster_pic_bg).into(imageView)
    }
}
