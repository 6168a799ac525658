/*
 * Lists invite categories and opens PullNewUserActivity for the tapped one, passing its
 * couponInviteFriendId. initViews builds an inline BindingListAdapter, adds a header view, fills
 * the list with ten placeholder items and asks the view model to load. Each inviteCategories
 * update then replaces the adapter data. While the view model's isLoading is true, items bind only
 * the loading flag and taps are ignored, so placeholders never open the detail page.
 */
package cn.syvonia.qyc.ui.activity.pullnewusercategory

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.InviteCategoryInfo
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import cn.syvonia.qyc.ui.activity.pullnewuser.PullNewUserActivity
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_pull_new_user_category.*
import unnamed.ActivityPullNewUserCategoryBinding
import unnamed.ItemPullNewUserCategoryBinding
import unnamed.PullNewUserCategoryViewModel
import unnamed.SamplingHelper
import unnamed.BindingListAdapter

/**
 * 拉新记录列表
 */
class PullNewUserCategoryActivity : QycMvvmBaseActivity<PullNewUserCategoryViewModel, ActivityPullNewUserCategoryBinding>(PullNewUserCategoryViewModel::class) {

    companion object Launcher {

        fun launch(context: Context) {
            context.startActivity(Intent(context, PullNewUserCategoryActivity::class.java))
        }
    }

    /**
     * 拉新记录的适配器
     */
    private lateinit var mAdapter: BindingListAdapter<InviteCategoryInfo, ItemPullNewUserCategoryBinding>

    /**
     * Loaded from assets when the first item that is not loading is bound, then reused for every
     * price label.
     */
    private val typeface: Typeface by lazy {
        Typeface.createFromAsset(assets, "fonts/TG-TYPE-Bold.otf")
    }

    override fun getLayoutResId() = R.layout.activity_pull_new_user_category

    override fun isImmersionBarEnabled() = true

    override fun observeMessages() {
        super.observeMessages()
        viewModel.inviteCategories.observe(this, Observer<List<InviteCategoryInfo>> {
            mAdapter.setData(it)
        })
    }

    override fun initViews() {
        binding.viewModel = viewModel
        cv_loadingView.setReloadAction {
            viewModel.loadData()
        }

        cv_refreshRecyclerView.setPullRefreshEnabled(false)
        // This lateinit adapter is used by the inviteCategories observer in observeMessages, so it
        // has to be assigned before that LiveData delivers a value.
        mAdapter = object : BindingListAdapter<InviteCategoryInfo, ItemPullNewUserCategoryBinding>(this, R.layout.item_pull_new_user_category) {
            override fun bindItem(binding: ItemPullNewUserCategoryBinding, data: InviteCategoryInfo, position: Int) {
                // The check reads the view model's isLoading at bind time, not anything in the
                // item, so placeholder and real items are told apart only by the view model's
                // state.
                val loading = viewModel.isLoading
                binding.loading = loading
                // When loading, only the flag is set, and the item, cover image and typeface are
                // left untouched for this bind.
                if (!loading) {
                    binding.item = data
                    // While the image is pending, or if it fails to load, ic_def_coupon_bg is
                    // shown in its place.
                    Glide
                        .with(this@PullNewUserCategoryActivity)
                        .load(data.couponBackURL)
                        .error(R.drawable.ic_def_coupon_bg)
                        .placeholder(R.drawable.ic_def_coupon_bg)
                        .skipMemoryCache(false)
                        .into(binding.ivCouponBg)
                    binding.tvCouponPrice.typeface = typeface
                }
            }
        }

        cv_refreshRecyclerView.addHeaderView(View.inflate(this, R.layout.footer_pull_new_user_category, null))
        cv_refreshRecyclerView.setOnItemClickListener(object : SyvoniaRefreshRecyclerView.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                // 占位数据加载中时不响应点击
                if (viewModel.isLoading) {
                    return
                }
                // This id becomes the coupon definition id that PullNewUserActivity passes to its
                // view model, and it is also reported as a string with the click_item sample.
                val id = mAdapter.getItem(position).couponInviteFriendId
                SamplingHelper.reportSamplingWithParams(pageName, "click_item", "id" to id.toString())
                PullNewUserActivity.launch(this@PullNewUserCategoryActivity, id)
            }
        })
        cv_refreshRecyclerView.setAdapter(mAdapter)
        // 数据加载前先用占位条目填充列表
        mAdapter.setData((0 until 10).map {
            // These are ten identical placeholders with a zero numeric field, and taps on them are
            // ignored while isLoading is true.
            InviteCategoryInfo("", "", 0, "", "")
        })
        viewModel.loadData()
    }
}
