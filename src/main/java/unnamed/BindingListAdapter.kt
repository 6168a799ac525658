/*
 * Adds data binding to BaseListAdapter. The final convert binds the row view, lets the subclass
 * fill it in bindItem, and then runs the bindings.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 数据绑定的单一布局列表适配器：每行的 binding 交给子类的 bindItem
 */
abstract class BindingListAdapter<T, B : ViewDataBinding>(context: Context?, @LayoutRes layoutRes: Int) :
    BaseListAdapter<T>(context, layoutRes) {

    abstract fun bindItem(binding: B, data: T, position: Int)

    final override fun convert(view: View, position: Int, data: T) {
        // The !! throws if the row layout is not a data-binding layout.
        val binding = DataBindingUtil.bind<B>(view)!!
        bindItem(binding, data, position)
        // The bindings are applied now rather than on the next frame, so the row is laid out with
        // its new values.
        binding.executePendingBindings()
    }
}
