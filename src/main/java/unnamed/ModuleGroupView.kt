/*
 * Builds a home-page block that lists module entrances in a recycler view, either as a skeleton
 * with four placeholder items and a shimmer or with a real group title and modules. The init block
 * calls initViews once at construction, which inflates the layout, creates the adapter and then
 * fills it. The adapter's convert reads the loading flag, which is cleared only in the
 * non-skeleton branch before data is set. Item clicks report a sampling event and navigate, but
 * only for items with a positive id.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.ModuleInfo
import cn.syvonia.qyc.base.enums.ModuleKindEnum
import cn.syvonia.qyc.ui.fragment.home.HomeFragment
import cn.syvonia.qyc.ui.view.placeholder.PhLinearLayout
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView

import kotlinx.android.synthetic.main.view_home_module_module_entrance.view.*

/**
 * Home page block that shows one group of module entrances, with items sized to fit four per row.
 * In skeleton mode it shows placeholder items and a shimmer instead of real modules.
 */
class ModuleGroupView(
    context: Context,
    private val skeleton: Boolean,
    private val groupName: String = "",
    private val moduleLists: List<ModuleInfo> = emptyList()
) : FrameLayout(context) {

    // Pixel value of dp_14, used five times in mItemWH; for a 1080-pixel screen and a 42-pixel
    // margin, each item is (1080 - 210) / 4 = 217 pixels.
    private val mItemMargin:Int by lazy {
        (ToastUtils.getDimension(context, R.dimen.dp_14)).toInt()
    }

    // Square item size: screen width minus five margins, split over four items
    private val mItemWH:Int by lazy {
        (((AppUtils.getScreenSize()).first - mItemMargin*5)/4)
    }

    // Starts true so skeleton items bind as placeholders; only the non-skeleton path sets it
    // false.
    private var loading:Boolean = true
    private lateinit var mAdapter:BaseListAdapter<ModuleInfo>

    init {
        initViews()
    }

    private fun initViews() {
        // Must come first, since the synthetic views used below are looked up inside this inflated
        // layout.
        inflate(context, R.layout.view_home_module_module_entrance, this)

        mAdapter = object : BaseListAdapter<ModuleInfo>(this@ModuleGroupView.context, R.layout.item_home){
            override fun convert(view: View, position: Int, data: ModuleInfo) {

                if(loading){
                    view.findViewById<PhLinearLayout>(R.id.cv_rootPlaceholder).showPlaceholders()
                }
                else{
                    view.findViewById<PhLinearLayout>(R.id.cv_rootPlaceholder).hidePlaceholders()
                    // Only the height is set, to make the item square against its width; the cast
                    // expects the item root to have margin layout params.
                    val itemLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                    itemLayoutParams.height = mItemWH
                    view.layoutParams = itemLayoutParams

                    view.findViewById<TextView>(R.id.tv_title).text = data.name

                    ModuleNavigator.loadIcon(this@ModuleGroupView.context!!, view.findViewById<ImageView>(R.id.iv_icon), data)
                }
            }
        }

        // Placeholder items (id <= 0) are not clickable
        cv_moduleRecyclerView.setOnItemClickListener(object: FamiliarRecyclerView.OnItemClickListener{
            override fun onItemClick(parent: FamiliarRecyclerView?, view: View?, position: Int) {
                val item = mAdapter.getItem(position)
                if(item.id > 0){
                    SamplingHelper.reportSamplingWithParams(
                        HomeFragment::class.java.canonicalName ?: "unknown_HomeFragment", "click_module",
                        kotlin.Pair("id", item.id.toString()),
                        kotlin.Pair("name", item.name)
                    )
                    ModuleNavigator.navigate(context!!, item)
                }
            }
        })
        cv_moduleRecyclerView.adapter = mAdapter

        if(skeleton){
            adapter@ run {
                // Each placeholder has id -1, so the click listener's id check ignores it.
                mAdapter.setData(IntRange(0, 3).map { ModuleInfo(-1, true, "", ModuleKindEnum.NATIVE,null,null) })
            }

            cv_shimmerLayout.startShimmerAnimation()

            cv_containerPlaceholder.showPlaceholders()
        }
        else{
            tv_moduleName.text = groupName

            tv_moduleName.visibility = if(TextUtils.isEmpty(groupName)) GONE else VISIBLE

            // Cleared before setData so that convert binds the real title and icon.
            loading = false
            if (moduleLists.isNotEmpty()) {
                mAdapter.setData(moduleLists)
            }
            else {
                // With no modules the list is emptied, and only the title can remain visible.
                mAdapter.clear()
            }
        }
    }
}
