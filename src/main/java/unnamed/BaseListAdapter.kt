/*
 * A RecyclerView adapter that inflates one layout for every row and passes each row's view,
 * position and item to convert, which subclasses override. The list held in data is the only
 * source for getItemCount, getItem and binding. setData and clear redraw every row, while addData
 * reports only the inserted range, so rows already shown keep their state.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * 单一布局的列表适配器：每行由 layoutRes 生成，数据交给子类绑定。
 * 子类覆写 convert。
 */
abstract class BaseListAdapter<T>(context: Context?, @LayoutRes private val layoutRes: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val data: MutableList<T> = mutableListOf()

    val dataSize: Int
        get() = data.size

    open fun convert(view: View, position: Int, data: T) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        convert(holder.itemView, position, data[position])
    }

    override fun getItemCount() = data.size

    fun getItem(position: Int) = data[position]

    /** Replaces all rows. */
    fun setData(list: List<T>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    /** Appends rows after the ones shown. */
    fun addData(list: List<T>?) {
        if (list.isNullOrEmpty()) return
        val start = data.size
        data.addAll(list)
        // start is read before addAll. With 20 rows shown and 5 added, rows 20 to 24 are reported
        // as inserted.
        notifyItemRangeInserted(start, list.size)
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }
}
