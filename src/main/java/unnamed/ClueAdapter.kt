package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.ClueInfo
import cn.syvonia.qyc.ui.view.placeholder.PhRelativeLayout

/**
 * The clue list's adapter. isLoading is set while the rows are placeholders for the first page.
 */
open class ClueAdapter<T>(context: Context?, @LayoutRes layoutRes: Int) : BaseListAdapter<T>(context, layoutRes) {
    var isLoading = false
}

/**
 * The rows of cluemanage.ClueManageActivity; typeName gives the name of a clue type code.
 */
fun ClueAdapter(context: Context, typeName: (code: String?) -> String?): ClueAdapter<ClueInfo> =
    object : ClueAdapter<ClueInfo>(context, R.layout.item_clue_manage) {
        override fun convert(view: View, position: Int, data: ClueInfo) {
            view.findViewById<PhRelativeLayout>(R.id.cv_rootPlaceholder).setPlaceHolderVisible(isLoading)
            view.findViewById<TextView>(R.id.tv_title).text = data.name
            view.findViewById<TextView>(R.id.tv_carNo).text = data.carNo
            view.findViewById<TextView>(R.id.tv_time).text = if (isLoading) "" else DialogUtil.formatDateTime(data.createTime)
            view.findViewById<TextView>(R.id.tv_channel).text = data.channel ?: ""
            view.findViewById<TextView>(R.id.tv_clueType).text = typeName(data.clueType) ?: ""
        }
    }
