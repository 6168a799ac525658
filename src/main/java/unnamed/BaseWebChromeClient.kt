package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Chrome client for the app's web pages: a page's file input opens the system picker, and the
 * owning activity hands the picker's result back through [handleActivityResult].
 */
open class BaseWebChromeClient(private val activity: Activity) : WebChromeClient() {
    companion object {
        const val REQUEST_CODE_FILE_CHOOSER = 0x1f1
    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onShowFileChooser(webView: WebView, callback: ValueCallback<Array<Uri>>,
                                   params: FileChooserParams): Boolean {
        // A chooser still open gets no files, so the page can ask again.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = callback
        activity.startActivityForResult(Intent.createChooser(params.createIntent(), params.title),
                REQUEST_CODE_FILE_CHOOSER)
        return true
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) return
        // A cancelled pick, or one with no file, hands the page null.
        val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
        filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        filePathCallback = null
    }
}
