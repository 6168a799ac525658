package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.ui.view.placeholder.PhLinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * One row of a ranking: size1 shows verifiedTotal (back to store / joined), size2 total (clues / DMs).
 * data is the bean the row came from.
 */
data class ListItem(
    val avatar: String?,
    val index: Int,
    val name: String,
    val indexName: String?,
    val total: Int,
    val verifiedTotal: Int,
    val data: Any
)

/**
 * The ranking lists (home tabs, clue ranking, DM ranking); showSize2 shows the second count. In
 * placeholder mode the rows show as blank placeholders until real rows come.
 */
open class TopListAdapter(context: Context, private val showSize2: Boolean) :
    BaseListAdapter<ListItem>(context, R.layout.item_top_common) {

    private var placeholderMode = false

    fun setPlaceholderMode(placeholderMode: Boolean) {
        this.placeholderMode = placeholderMode
    }

    fun isPlaceholderMode() = placeholderMode

    override fun convert(view: View, position: Int, data: ListItem) {
        val root = view.findViewById<PhLinearLayout>(R.id.cv_rootPlaceholder)
        if (placeholderMode) {
            root.showPlaceholders()
            return
        }
        root.hidePlaceholders()
        // index is zero-based
        view.findViewById<TextView>(R.id.tv_index).text = "${data.index + 1}"
        view.findViewById<TextView>(R.id.tv_name).text = data.name
        view.findViewById<TextView>(R.id.tv_size1).text = "${data.verifiedTotal}"
        view.findViewById<TextView>(R.id.tv_size2).text = "${data.total}"
        view.findViewById<TextView>(R.id.tv_size2).visibility = if (showSize2) View.VISIBLE else View.GONE
        Glide.with(view).load(data.avatar).placeholder(R.drawable.ic_def_avatar).error(R.drawable.ic_def_avatar)
            .apply(RequestOptions.circleCropTransform()).into(view.findViewById<ImageView>(R.id.iv_avatar))
    }
}
