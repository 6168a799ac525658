/*
 * Shows the user's invite documents for recruiting promoters, fed by InviteDocViewModel. initViews
 * sets up the title bar, reload action and adapter, fills the list with two placeholder rows, then
 * asks the view model to load. observeMessages sends each loaded list to the adapter and turns the
 * title bar's right button on or off to match, while the loading flag hides the adapter's actions.
 * The right button opens an InviteCodeDialog built from the first row's icode.
 */
package cn.syvonia.qyc.ui.activity.recruitpromoters

import android.content.Context
import android.content.Intent
import android.view.View
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.InviteDocInfo
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_recruit_promoters.*
import unnamed.BaseUrlManager
import unnamed.DataObserver
import unnamed.InviteCodeDialog
import unnamed.InviteDocAdapter
import unnamed.InviteDocViewModel
import unnamed.RecruitPromotersBinding
import unnamed.SamplingHelper

class RecruitPromotersActivity : QycMvvmBaseActivity<InviteDocViewModel, RecruitPromotersBinding>(
    InviteDocViewModel::class) {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RecruitPromotersActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_recruit_promoters;
    }

    /**
     * Built on first access; the observers and initViews all use this single instance, so every
     * setData call goes to the same list.
     */
    private val adapter by lazy {
        InviteDocAdapter(this, RxPermissions(this))
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun observeMessages() {
        super.observeMessages()
        viewModel.invites.observe(this, DataObserver {
            // The button is on only when at least one invite exists, because its click handler
            // reads row 0.
            cv_titleBar.setRightButtonEnabled(it.isNotEmpty())
            adapter.setData(it)
        })
        viewModel.isLoading().observe(this, DataObserver {
            adapter.actionsHidden = it
        })
    }

    override fun initViews() {
        binding.setViewModel(viewModel)
        // The button stays off until the first invites emission, because the placeholder rows
        // below go straight to the adapter without passing through the observer.
        cv_titleBar.setRightButtonEnabled(false)
        cv_titleBar.setRightButtonClickListener(View.OnClickListener {
            // Without this check, get(0) below would throw on an empty list.
            if (adapter.data.isEmpty()) {
                return@OnClickListener
            }
            SamplingHelper.reportSamplingWithParams(pageName, "click_recruit_code")

            // The URL is the API base plus "v1/invite/show_me_code?iCode=" plus the first row's
            // icode.
            InviteCodeDialog(this@RecruitPromotersActivity, BaseUrlManager.getApiBaseUrl() + "v1/invite/show_me_code?iCode=${adapter.data.get(0).icode}").show()
        })
        // Reloading only requests the invites again; the adapter keeps whatever rows it already
        // shows until new data arrives.
        cv_loadingView.setReloadAction {
            viewModel.loadInvites()
        }
        // With pull-refresh off, invites load only at startup and through the reload action.
        cv_refreshRecyclerView.setPullRefreshEnabled(false)
        cv_refreshRecyclerView.setAdapter(adapter)
        //先展示假数据的骨架
        val list = arrayListOf<InviteDocInfo>()
        // Two placeholder rows (i = 0 and 1) are shown as a skeleton until loadInvites
        // delivers data through setData.
        for (i in 0..1) {
            list.add(InviteDocInfo("", i.toLong(), "", "", "", "", null, "", "", "", ""))
        }
        adapter.setData(list)
        viewModel.loadInvites()
    }
}
