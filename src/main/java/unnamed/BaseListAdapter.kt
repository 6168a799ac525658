package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * 单一布局的列表适配器：每行由 layoutRes 生成，数据交给子类绑定。
 * 子类覆写 convert、bindView 或 bindItem 中的一个（三者依次转交）。
 */
abstract class BaseListAdapter<T>(context: Context?, @LayoutRes private val layoutRes: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val data: MutableList<T> = mutableListOf()

    val dataSize: Int
        get() = data.size

    open fun convert(view: View, position: Int, data: T) {}

    open fun bindView(view: View, position: Int, data: T) = convert(view, position, data)

    open fun bindItem(view: View, position: Int, data: T) = bindView(view, position, data)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder.itemView, position, data[position])
    }

    override fun getItemCount() = data.size

    fun dataCount() = data.size

    fun getDataCount() = data.size

    fun getItem(position: Int) = data[position]

    fun getItemData(position: Int) = data[position]

    /** Replaces all rows. */
    fun setData(list: List<T>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    fun setNewData(list: List<T>?) = setData(list)

    fun replaceData(list: List<T>?) = setData(list)

    fun setItems(list: List<T>?) = setData(list)

    fun setDataList(list: List<T>?) = setData(list)

    /** Appends rows after the ones shown. */
    fun addData(list: List<T>?) {
        if (list.isNullOrEmpty()) return
        val start = data.size
        data.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }
}

typealias SimpleAdapter<T> = BaseListAdapter<T>
typealias SimpleListAdapter<T> = BaseListAdapter<T>
typealias BaseRecyclerAdapter<T> = BaseListAdapter<T>
typealias BaseItemAdapter<T> = BaseListAdapter<T>
typealias ItemAdapter<T> = BaseListAdapter<T>
typealias ImagePickerAdapter<T> = BaseListAdapter<T>
typealias ModuleAdapter<T> = BaseListAdapter<T>
