/*
 * Shows the user's avatar, a clickable list of modules and a logout button, all fed by
 * UserInfoViewModel. initView wires the click handlers and the adapter, shows the cached user,
 * then starts a refresh. observeMessages pushes the view model's avatar URL and module list into
 * the views. Three EventBus event types trigger the same refresh, and the fragment stays
 * registered from initView until onDestroy.
 */
package cn.syvonia.qyc.ui.fragment.my

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.syvonia.component.common.widget.SelectorButton
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.ModuleInfo
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseFragment
import cn.syvonia.qyc.base.view.LoadingView
import cn.syvonia.qyc.ui.activity.UserInfoActivity
import cn.syvonia.qyc.ui.activity.login.LoginActivity
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ConfirmDialogBuilder
import unnamed.BaseListAdapter
import unnamed.Analytics
import unnamed.FragmentMyBinding
import unnamed.LoginSuccessEvent
import unnamed.ModuleNavigator
import unnamed.UserInfoChangedEvent
import unnamed.UserInfoViewModel
import unnamed.WechatLoginEvent

/**
 * The My tab, driven by UserInfoViewModel (cached user, then fresh user info and the modules not
 * at home; logout).
 */
class MyFragment : QycMvvmBaseFragment<UserInfoViewModel, FragmentMyBinding>(UserInfoViewModel::class) {

    /**
     * Built in initView. The item-click handler and the modules observer both read it, so both
     * rely on initView having run first.
     */
    private lateinit var mAdapter: BaseListAdapter<ModuleInfo>

    companion object {

        fun newInstance() = MyFragment()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_my

    override fun initView() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        mBinding.setViewModel(viewModel)
        // Each row shows the module name, and ModuleNavigator loads the row's icon into iv_icon
        // from the same ModuleInfo.
        mAdapter = object :BaseListAdapter<ModuleInfo>(context,R.layout.item_my){
            override fun convert(view: View,position: Int,data: ModuleInfo) {
                view.findViewById<TextView>(R.id.tv_title).text = data.name
                ModuleNavigator.loadIcon(this@MyFragment.context!!,view.findViewById<ImageView>(R.id.iv_icon),data)
            }
        }
        requireView().run {
            findViewById<LoadingView>(R.id.cv_loadingView).setReloadAction {
                loadUserInfo()
            }
            findViewById<RelativeLayout>(R.id.rl_userDetailContainer).setOnClickListener {
                Analytics.track(pageName,"click_user_info")
                UserInfoActivity.start(requireActivity())
            }
            findViewById<SelectorButton>(R.id.btn_logout).setOnClickListener {
                logout()
            }



            // The position indexes the adapter's data as last set by the modules observer. The
            // click is tracked with the module's id and name before navigating.
            findViewById<FamiliarRecyclerView>(R.id.cv_familiarRecyclerView).setOnItemClickListener { _, _, position ->
                val moduleInfo = mAdapter.getItem(position)
                Analytics.track(pageName,"click_module","id" to moduleInfo.id.toString(),"name" to moduleInfo.name)
                ModuleNavigator.navigate(this@MyFragment.context!!,moduleInfo)
            }
        }


        requireView().findViewById<FamiliarRecyclerView>(R.id.cv_familiarRecyclerView).apply {
            adapter = mAdapter
        }
        // Fills the view model from the cache first, so there is something to show before the
        // network refresh started at the end of initView.
        viewModel.loadCachedUser()
        // Reads the loading LiveData once instead of observing it. Only true shows the loading
        // view now; false or a value not yet set takes the else branch.
        if (viewModel.loading.value == true) {
            requireView().findViewById<LoadingView>(R.id.cv_loadingView).showLoading()
        } else {
            // Place the loading view below the user detail container
            requireView().findViewById<LoadingView>(R.id.cv_loadingView).let {
                val params = it.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW,R.id.rl_userDetailContainer)
                it.layoutParams = params
            }
        }
        // The refresh runs every time, whether or not the cache held a user.
        loadUserInfo()

    }

    /**
     * Left empty because loading starts from initView, the reload action and the event handlers.
     */
    override fun loadData() {
    }

    /**
     * The single refresh path used by the reload action and all three event handlers.
     */
    private fun loadUserInfo() {
        viewModel.refreshUserInfo()
    }

    /**
     * A null or empty URL sets the default avatar directly. Otherwise Glide shows the default
     * while loading and on error, and crops the image to a circle.
     */
    private fun showAvatar(userAvatar: String?) {
        requireView().apply {
            if (TextUtils.isEmpty(userAvatar)) {
                findViewById<ImageView>(R.id.iv_avatar).setImageResource(R.drawable.ic_def_avatar)
            } else {
                Glide.with(this@MyFragment).load(userAvatar).error(R.drawable.ic_def_avatar)
                    .placeholder(R.drawable.ic_def_avatar).skipMemoryCache(false).apply(RequestOptions.circleCropTransform())
                    .into(findViewById<ImageView>(R.id.iv_avatar))
            }
        }
    }


    /**
     * Only the positive button logs out. Both buttons record the choice in analytics and then
     * dismiss the dialog.
     */
    private fun logout() {
        ConfirmDialogBuilder.Builder(requireActivity())
            .setMessage("确定退出吗？")
            .setNegativeButton("取消") { dialogInterface: DialogInterface,i: Int ->
                Analytics.track(pageName,"click_logout","result" to "取消")
                dialogInterface.dismiss()
            }
            .setPositiveButton("确定") { dialogInterface: DialogInterface,i: Int ->
                Analytics.track(pageName,"click_logout","result" to "确定")
                // Clears the push token, checks the session and then clears the local session.
                viewModel.logout()
                dialogInterface.dismiss()
                // The login screen is started as soon as viewModel.logout() returns. This
                // fragment's activity is not finished here.
                LoginActivity.start(requireActivity())
            }
            .create()
            .show()
    }

    //接收微信登陆成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatLoginEvent(event: WechatLoginEvent) {
        loadUserInfo()
    }

    // A new login, or a name or avatar change, shows the user the server now has.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        loadUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChangedEvent(event: UserInfoChangedEvent) {
        loadUserInfo()
    }

    override fun observeMessages() {
        super.observeMessages()
        // Every new URL goes through showAvatar, so a null or empty value falls back to the
        // default avatar.
        viewModel.avatarUrl.observe(viewLifecycleOwner) { showAvatar(it) }
        // The modules of the My tab (UserInfo.module.my); an empty list hides the list. The loading
        // view follows viewModel.viewState (binding): hidden on success, the error view on failure.
        viewModel.modules.observe(viewLifecycleOwner) { moduleList ->
            mAdapter.setData(moduleList)
            requireView().findViewById<FamiliarRecyclerView>(R.id.cv_familiarRecyclerView).apply {
                // For example, zero modules gives GONE, and one or more gives VISIBLE.
                visibility = if (moduleList.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        // Matches the register call in initView. Without it, EventBus keeps holding this fragment
        // and delivering events to it after it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
