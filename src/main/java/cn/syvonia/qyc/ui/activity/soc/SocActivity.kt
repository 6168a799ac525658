/*
 * Hub screen wiring: a title-bar help button opens the help page in H5Activity, the two content
 * cards forward taps to their "more" buttons, and four buttons each log an analytics event under
 * pageName before starting their target activity. initViews binds InviteStatisticsViewModel to the
 * layout and then starts both the statistics and shop-config loads, so the bound views fill in as
 * the results arrive.
 */
package cn.syvonia.qyc.ui.activity.soc

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.MyPromotersActivity
import cn.syvonia.qyc.ui.activity.MyPullNewActivity
import cn.syvonia.qyc.ui.activity.pullnewusercategory.PullNewUserCategoryActivity
import cn.syvonia.qyc.ui.activity.recruitpromoters.RecruitPromotersActivity
import kotlinx.android.synthetic.main.activity_soc.*
import unnamed.Analytics
import unnamed.H5Urls
import unnamed.InviteStatisticsViewModel
import unnamed.ToastUtils
import unnamed.ActivitySocBinding

/**
 * Hub screen with entry points to the pull-new and promoter lists and their actions, all backed by
 * InviteStatisticsViewModel.
 */
class SocActivity : QycMvvmBaseActivity<InviteStatisticsViewModel, ActivitySocBinding>(InviteStatisticsViewModel::class) {

    companion object launcher{
        fun start(context: Context) {
            context.startActivity(Intent(context, SocActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_soc
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The button label and the help page title are the same string; the three dimension
        // resources are read and truncated to Int before being passed.
        cv_titleBar.addDrawableTextButton("帮助", {
            H5Activity.start(this, H5Urls.getHelpUrl(), "帮助", "页面点击")
        }, R.drawable.ic_help, ToastUtils.getDimension(this, R.dimen.dp_13).toInt(),
            ToastUtils.getDimension(this, R.dimen.dp_13).toInt(), ToastUtils.getDimension(this, R.dimen.dp_4).toInt())
        // Taps on a content card act like its "more" button
        cl_myPullNewContentContainer.setOnClickListener { tv_pullNewMoreBtn.performClick() }
        cl_myPromotersContentContainer.setOnClickListener { tv_myPromotersMoreBtn.performClick() }
        // Because the card containers call performClick on these buttons, a card tap logs the same
        // analytics event as a tap on the button itself.
        tv_pullNewMoreBtn.setOnClickListener {
            Analytics.track(pageName, "click_my_pull_new_more")
            MyPullNewActivity.launch(this)
        }
        tv_myPromotersMoreBtn.setOnClickListener {
            Analytics.track(pageName, "click_my_promoters_more")
            MyPromotersActivity.start(this)
        }

        // Each action button tracks its event first and only then starts the next screen.
        btn_pullNew.setOnClickListener {
            Analytics.track(pageName, "click_pull_new")
            PullNewUserCategoryActivity.launch(this)
        }

        btn_recruit.setOnClickListener {
            Analytics.track(pageName, "click_recruit_promoters")
            RecruitPromotersActivity.start(this)
        }

        // Retrying from the loading view reruns only the statistics; the shop config is loaded just once,
        // on creation.
        cv_loadingView.setReloadAction { viewModel.loadInviteeStatistics() }

        // The view model is bound before the loads start, so the layout's bindings can show their
        // results.
        mBinding.setViewModel(viewModel)

        viewModel.loadInviteeStatistics()
        viewModel.loadShopConfig()
    }
}
