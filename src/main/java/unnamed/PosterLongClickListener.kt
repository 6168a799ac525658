/*
 * Handles a long press on the previewed poster by showing a dialog with cancel, send-to-friend and
 * save-to-album choices. Each choice is an inner listener that reports it to sampling with the
 * item id and dismisses the dialog. The send and save choices then hand the same downloaded file
 * to InviteDocAdapter.shareFile or saveToAlbum.
 */
package unnamed

import android.content.DialogInterface
import android.widget.ImageView
import cn.syvonia.qyc.base.bean.CustomDialogItemInfo
import cn.syvonia.qyc.base.bean.InviteDocInfo
import com.hitomi.tilibrary.transfer.Transferee
import java.io.File

/**
 * A new instance is built for each preview in showPosterPreview, tying that item to its downloaded
 * poster file.
 */
class PosterLongClickListener(private val adapter: InviteDocAdapter, private val info: InviteDocInfo, private val posterFile: File) :
    Transferee.OnTransfereeLongClickListener {


    /**
     * Inner, so it reads info and adapter from the enclosing listener.
     */
    inner class CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            SamplingHelper.reportSamplingWithParams(
                adapter.activity.pageName,
                "long_click_image",
                "id" to info.icodeId.toString(),
                "result" to "取消"
            )
        }
    }

    inner class SendFriendClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Reports before dismissing, unlike the other two choices.
            SamplingHelper.reportSamplingWithParams(
                adapter.activity.pageName,
                "long_click_image",
                "id" to info.icodeId.toString(),
                "result" to "发送给好友"
            )
            dialog.dismiss()
            adapter.shareFile(posterFile)
        }
    }

    inner class SaveImageClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            SamplingHelper.reportSamplingWithParams(
                adapter.activity.pageName,
                "long_click_image",
                "id" to info.icodeId.toString(),
                "result" to "保存图片"
            )
            // The adapter asks for storage permission before it writes the file to the gallery.
            adapter.saveToAlbum(posterFile)

        }
    }

    override fun onLongClick(view: ImageView, path: String, position: Int) {
        // Builds a new dialog on each long press, with the cancel button and the two items in this
        // order. The file the items act on is the one given at construction.
        CustomDialog.Builder(adapter.activity).setCancelButton("取消", CancelClickListener())
            .setItems(
                CustomDialogItemInfo("发送给好友", SendFriendClickListener()),
                CustomDialogItemInfo("保存到相册", SaveImageClickListener())
            ).create()
            .show()
    }
}
