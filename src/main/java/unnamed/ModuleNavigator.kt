package unnamed

import android.content.Context
import android.widget.ImageView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.ModuleInfo
import cn.syvonia.qyc.base.enums.ModuleKindEnum
import com.bumptech.glide.Glide

/**
 * Opens the screen of a module tile (home groups and the My tab): a NATIVE module by its id, through
 * the screen's own start method. The old screens call this router ModuleHelper.
 */
object ModuleNavigator {

    private val nativeScreens = mapOf<Long, (Context) -> Unit>(
    )

    fun navigate(context: Context, module: ModuleInfo) {
        when (module.kind) {
            ModuleKindEnum.NATIVE -> nativeScreens[module.id]?.invoke(context)
            ModuleKindEnum.H5 -> Unit
        }
    }

    fun loadIcon(context: Context, iv: ImageView, module: ModuleInfo) {
        Glide.with(context).load(module.iconUrl).placeholder(R.drawable.ic_home_module_def)
            .error(R.drawable.ic_home_module_def).into(iv)
    }
}
