/*
 * Turns a module tile into navigation. navigate looks up a NATIVE module's id in a fixed table of
 * start functions, and opens an H5 module's url in H5Activity with the module name as its title
 * argument. loadIcon loads the tile's icon with Glide into the given ImageView.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.ModuleInfo
import cn.syvonia.qyc.base.enums.ModuleKindEnum
import cn.syvonia.qyc.ui.activity.CouponVerifyRecordActivity
import cn.syvonia.qyc.ui.activity.CustomerMessageActivity
import cn.syvonia.qyc.ui.activity.FeedbackActivity
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.QrCodeActivity
import cn.syvonia.qyc.ui.activity.cluemanage.ClueManageActivity
import cn.syvonia.qyc.ui.activity.myadddm.MyAddDMActivity
import cn.syvonia.qyc.ui.activity.sentrewardrecord.SentRewardRecordActivity
import cn.syvonia.qyc.ui.activity.soc.SocActivity
import cn.syvonia.qyc.ui.activity.spreadcluemessage.SpreadClueMessageActivity
import com.bumptech.glide.Glide

/**
 * Opens the screen of a module tile (home groups and the My tab): a NATIVE module by its id, through
 * the screen's own start method; an H5 module's page in H5Activity.
 */
object ModuleNavigator {

    /**
     * Maps a module id to the start call of its screen; ids 6 and 9 both open MyAddDMActivity, and
     * ids not listed, such as 10, have no entry.
     */
    private val nativeScreens = mapOf<Long, (Context) -> Unit>(
        1L to { c: Context -> QrCodeActivity.start(c) }, // 核销
        2L to { c: Context -> ClueManageActivity.start(c) }, // 我的线索
        3L to { c: Context -> CustomerMessageActivity.start(c) }, // 客户来电
        4L to { c: Context -> SocActivity.start(c) }, // 推广
        5L to { c: Context -> SentRewardRecordActivity.start(c) }, // 奖励审核
        6L to { c: Context -> MyAddDMActivity.launch(c) }, // 投放
        7L to { c: Context -> SpreadClueMessageActivity.start(c) }, // 推广消息
        8L to { c: Context -> CouponVerifyRecordActivity.start(c) }, // 核销记录
        9L to { c: Context -> MyAddDMActivity.launch(c) }, // 我的投放
        11L to { c: Context -> FeedbackActivity.start(c) }, // 意见反馈
    )

    fun navigate(context: Context, module: ModuleInfo) {
        when (module.kind) {
            // An id with no entry in the table finds nothing, so the tap does nothing.
            ModuleKindEnum.NATIVE -> nativeScreens[module.id]?.invoke(context)
            // An H5 module without a url is ignored.
            ModuleKindEnum.H5 -> module.url?.let { H5Activity.start(context, it, module.name) }
        }
    }

    fun loadIcon(context: Context, iv: ImageView, module: ModuleInfo) {
        // The default module icon shows while loading and again when the load fails.
        Glide.with(context).load(module.iconUrl).placeholder(R.drawable.ic_home_module_def)
            .error(R.drawable.ic_home_module_def).into(iv)
    }
}
