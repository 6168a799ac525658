/*
 * Shows the invite records tied to one coupon definition id. launch puts the id into the intent,
 * onCreate reads it back, and getViewModelArgs hands it to PullNewUserViewModel. The view model's
 * inviteDocs list feeds InviteDocAdapter, and its loading flag is copied onto the adapter's
 * actionsHidden. initViews fills the list with two placeholder entries and then asks the view
 * model to load; the loading view's reload action calls the same load.
 */
package cn.syvonia.qyc.ui.activity.pullnewuser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.InviteDocInfo
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import kotlinx.android.synthetic.main.activity_pull_new_user.*
import unnamed.ActivityPullNewUserBinding
import unnamed.InviteDocAdapter
import unnamed.PullNewUserViewModel
import androidx.lifecycle.Observer
import com.tbruyelle.rxpermissions2.RxPermissions
import unnamed.showToast

/**
 * 拉新记录第二层列页
 */
class PullNewUserActivity : QycMvvmBaseActivity<PullNewUserViewModel, ActivityPullNewUserBinding>(PullNewUserViewModel::class) {

    companion object Launcher {

        //优惠券的定义id
        const val EXTRA_AWARD_COUPON_DEF_ID = "intent_key_award_coupon_def_id"

        /**
         * The id is stored as a Long extra, and onCreate reads it back with a -1 default, so
         * passing -1 here makes the page close straight away.
         */
        fun launch(context: Context, couponDefId: Long) {
            val intent = Intent(context, PullNewUserActivity::class.java)
            intent.putExtra(EXTRA_AWARD_COUPON_DEF_ID, couponDefId)
            context.startActivity(intent)
        }
    }

    /**
     * 优惠券的定义ID
     */
    private var couponDefId: Long = -1

    /**
     * 列表的适配器
     */
    private val adapter: InviteDocAdapter by lazy {
        // Built on first use, with RxPermissions given this activity for the adapter to use.
        InviteDocAdapter(this, RxPermissions(this))
    }

    override fun getViewModelArgs(): Array<Any>? {
        // Returns the field as it is at call time, so it carries the intent value only if called
        // after onCreate has assigned it.
        return arrayOf(couponDefId)
    }

    override fun getLayoutResId() = R.layout.activity_pull_new_user

    override fun isImmersionBarEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The id is read before super.onCreate so that getViewModelArgs passes the intent value
        // rather than the -1 default, and checked after it. A missing extra leaves -1, and then
        // the page shows a toast and closes.
        couponDefId = intent.getLongExtra(EXTRA_AWARD_COUPON_DEF_ID, -1)
        super.onCreate(savedInstanceState)
        if (couponDefId == -1L) {
            showToast("参数错误(AwardCouponDefId)")
            finish()
            return
        }
    }

    override fun observeMessages() {
        super.observeMessages()
        viewModel.inviteDocs.observe(this, Observer<List<InviteDocInfo>> {
            adapter.setData(it)
        })
        viewModel.loading.observe(this, Observer<Boolean> {
            // Every loading update is mirrored onto the adapter, so its actions are hidden exactly
            // while the view model reports loading.
            adapter.actionsHidden = it
        })
    }

    override fun initViews() {
        binding.viewModel = viewModel
        cv_loadingView.setReloadAction {
            viewModel.loadData()
        }

        cv_refreshRecyclerView.setPullRefreshEnabled(false)
        cv_refreshRecyclerView.setAdapter(adapter)
        // 数据加载前先用占位条目填充列表
        adapter.setData((0 until 2).map {
            // The placeholder ids are 0 and 1 from the range, and every other field is empty or
            // null; they stay until the first inviteDocs update replaces the adapter data.
            InviteDocInfo("", it.toLong(), "", "", "", "", null, "", "", "", "")
        })

        viewModel.loadData()
    }
}
