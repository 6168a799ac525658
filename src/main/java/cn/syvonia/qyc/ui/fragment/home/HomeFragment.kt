/*
 * Hosts the home screen: a top section, a statistics card and a column of module groups, all
 * driven by one PromotionViewModel. A pull-to-refresh, a login event or the reload action calls
 * loadData, which asks the view model for user info. The view model then reports back through the
 * statistics callbacks and the moduleGroups LiveData, which rebuilds the module column and the app
 * shortcuts. EventBus registration in initView is paired with unregistration in onDestroy.
 */
package cn.syvonia.qyc.ui.fragment.home

import android.view.ViewGroup
import android.widget.LinearLayout
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseFragment
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AddDmEvent
import unnamed.FragmentHomeBinding
import unnamed.LoginSuccessEvent
import unnamed.ModuleGroupView
import unnamed.PromotionViewModel
import unnamed.ShortcutHelper
import unnamed.getDimen

class HomeFragment : QycMvvmBaseFragment<PromotionViewModel, FragmentHomeBinding>(PromotionViewModel::class) {

    companion object {
        fun create() = HomeFragment()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_home

    override fun initView() {
        EventBus.getDefault().register(this)

        srl_container.setColorSchemeResources(R.color.main_color)
        cv_loadingView.setReloadAction { loadData() }
        srl_container.setOnRefreshListener {
            // A refresh before the first load has finished reloads nothing; it only clears the
            // view model's loading flag.
            if (viewModel.hasLoaded) {
                cv_top.refreshTopFragments()
                loadData()
            } else {
                viewModel.setLoading(false)
            }
        }

        // Function references let the view model push statistics results and failures straight to
        // the card without going through LiveData.
        viewModel.statisticsCallback = cv_myStatistics::showStatistics
        viewModel.statisticsFailedCallback = cv_myStatistics::showError

        mBinding.setViewModel(viewModel)

        // Placeholder module groups shown until the real modules are loaded
        for (index in 0..1) {
            ll_moduleContainer.addView(ModuleGroupView(requireContext(), true).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Index 0 gets dp_15 and index 1 gets dp_19, the same spacing observeMessages
                    // gives to the first and later real groups.
                    topMargin = getDimen(if (index == 0) R.dimen.dp_15 else R.dimen.dp_19).toInt()
                }
            })
        }
    }

    override fun onDestroy() {
        // Pairs with the register call at the start of initView and runs before the base
        // teardown.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Only user info is requested here; promotion data is reloaded separately when an AddDmEvent
     * arrives.
     */
    override fun loadData() {
        viewModel.loadUserInfo()
    }

    /**
     * MAIN delivers the event on the UI thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewAddDmEvent(event: AddDmEvent) {
        viewModel.loadPromotion()
    }

    /**
     * A new login brings this screen back (MainActivity is singleTask): it reloads as a refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        // Unlike the refresh listener, this handler does not check hasLoaded first.
        cv_top.refreshTopFragments()
        loadData()
    }

    override fun observeMessages() {
        super.observeMessages()
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed.
        viewModel.moduleGroups.observe(viewLifecycleOwner) { groups ->
            val shortcutActions = mutableListOf<String>()
            var isFirstModule = true
            if (groups.isNotEmpty()) {
                ll_moduleContainer.removeAllViews()

                // Groups are added in the map's entry order: the first gets a dp_15 top margin and
                // each later one gets dp_19.
                groups.entries.forEach { (groupTitle, modules) ->
                    ll_moduleContainer.addView(ModuleGroupView(requireContext(), false, groupTitle, modules).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = getDimen(if (isFirstModule) R.dimen.dp_15 else R.dimen.dp_19).toInt()
                        }

                    })
                    // Module id 6 adds the add-DM shortcut and id 1 adds the coupon-verify
                    // shortcut. The same id appearing in two groups adds its action twice.
                    modules.forEach {
                        if (it.id == 6L /* 投放 */) {
                            shortcutActions.add("SHORTCUT_ACTION_ADD_DM")
                        }
                        if (it.id == 1L /* 核销 */) {
                            shortcutActions.add("SHORTCUT_ACTION_QR_COUPON_VERIFY")
                        }
                    }
                    isFirstModule = false
                }
            }
            // The shortcuts are set again on every emission, so they always follow the latest
            // groups.
            ShortcutHelper.setShortcuts(shortcutActions)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
