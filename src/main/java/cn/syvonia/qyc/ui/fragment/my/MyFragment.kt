package cn.syvonia.qyc.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.syvonia.component.common.widget.SelectorButton
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.ModuleInfo
import cn.syvonia.qyc.base.bean.UserInfo
import cn.syvonia.qyc.base.view.LoadingView
import cn.syvonia.qyc.presenter.MyPresenter
import cn.syvonia.qyc.ui.activity.LoginActivity
import cn.syvonia.qyc.ui.activity.UserInfoActivity
import cn.syvonia.qyc.ui.base.QycBaseFragment
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppDialog
import unnamed.BaseItemAdapter
import unnamed.EventTracker
import unnamed.ModuleHelper
import unnamed.MyContract
import unnamed.UserManager
import unnamed.WechatLoginEvent
import unnamed.agm
import unnamed.ahw
import unnamed.cmu
import unnamed.dmp

class MyFragment : QycBaseFragment(), MyContract.View {


    private val mPresenter by lazy {
        MyPresenter()
    }

    private lateinit var mAdapter: BaseItemAdapter<ModuleInfo>

    companion object {

        fun newInstance() = MyFragment()
    }

    override fun createContentView(
        inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?
    ):View {
        // Paired with dmp.axS().fi(this) in onDestroy.
        dmp.axS().fg(this)
        return inflater.inflate(R.layout.fragment_my,container,false)
    }

    override fun initView() {
        // Attached before any loadUserInfo call so the callbacks below have a view; detached in
        // onDestroy.
        mPresenter.attachView(this)
        mAdapter = object :BaseItemAdapter<ModuleInfo>(context,R.layout.item_my){
            override fun bindItem(view: View,position: Int,data: ModuleInfo) {
                view.findViewById<TextView>(R.id.tv_title).text = data.name
                // Throws if the fragment is detached when an item is bound.
                ModuleHelper.loadIcon(this@MyFragment.context!!,view.findViewById<ImageView>(R.id.iv_icon),data)
            }
        }
        requireView().run {
            findViewById<LoadingView>(R.id.cv_loadingView).setOnClickReloadListener {
                loadUserInfo()
            }
            findViewById<RelativeLayout>(R.id.rl_userDetailContainer).setOnClickListener {
                EventTracker.track(fullClassName,"click_user_info")
                UserInfoActivity.start(requireActivity())
            }
            findViewById<SelectorButton>(R.id.btn_logout).setOnClickListener {
                logout()
            }



            findViewById<FamiliarRecyclerView>(R.id.cv_familiarRecyclerView).setOnItemClickListener { _, _, position ->
                val moduleInfo = mAdapter.getItem(position)
                EventTracker.track(fullClassName,"click_module","id" to moduleInfo.id.toString(),"name" to moduleInfo.name)
                // Throws if the fragment is detached when the click arrives.
                ModuleHelper.openModule(this@MyFragment.context!!,moduleInfo)
            }
        }


        requireView().findViewById<FamiliarRecyclerView>(R.id.cv_familiarRecyclerView).apply {
            adapter = mAdapter
        }
        val userName = UserManager.userName;
        val mobile = UserManager.getMobile();
        // Both cached name and mobile are required to show the header early; if either is null or
        // empty, the loading view keeps its full-screen layout until the request returns.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(mobile)) {
            requireView().findViewById<LoadingView>(R.id.cv_loadingView).showLoading()
        } else {
            showUserInfo(userName!!,mobile!!,UserManager.userAvatar)
            // Place the loading view below the user detail container
            requireView().findViewById<LoadingView>(R.id.cv_loadingView).let {
                // With cached data already shown, the loading view is moved under the header so
                // the header stays visible during the refresh.
                val params = it.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW,R.id.rl_userDetailContainer)
                it.layoutParams = params
            }
        }
        // Runs on every initView, even when cached values are shown, so the header and module list
        // are refreshed from the server.
        loadUserInfo()

    }

    private fun loadUserInfo() {
        mPresenter.requestUserInfo()
    }

    private fun showUserInfo(userName: String,mobile: String,userAvatar: String?) {
        requireView().apply {
            findViewById<TextView>(R.id.tv_name).text = userName
            findViewById<TextView>(R.id.tv_phone).text = mobile
            // A null or empty avatar URL falls back to the default drawable.
            if (TextUtils.isEmpty(userAvatar)) {
                findViewById<ImageView>(R.id.iv_avatar).setImageResource(R.drawable.ic_def_avatar)
            } else {
                agm.aP(this@MyFragment.context).dh(userAvatar).jv(R.drawable.ic_def_avatar)
                    .jt(R.drawable.ic_def_avatar).cE(false).c(ahw.RESULT).c(cmu(this@MyFragment.context))
                    .i(findViewById<ImageView>(R.id.iv_avatar))
            }
        }
    }


    private fun logout() {
        AppDialog.Builder(requireActivity())
            .setMessage("确定退出吗？")
            .setNegativeButton("取消") { dialogInterface: DialogInterface,i: Int ->
                EventTracker.track(fullClassName,"click_logout","result" to "取消")
                dialogInterface.dismiss()
            }
            .setPositiveButton("确定") { dialogInterface: DialogInterface,i: Int ->
                EventTracker.track(fullClassName,"click_logout","result" to "确定")
                mPresenter.logout()
                UserManager.logout()
                dialogInterface.dismiss()
                // Runs after the local state is cleared and the dialog dismissed. This fragment's
                // activity is not finished here.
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

    override fun onUserInfoLoaded(userInfo: UserInfo) {
        // Caches the result so the next initView can fill the header before the request completes.
        UserManager.saveUserInfo(userInfo.uid,userInfo.mobilePhoneNo,userInfo.name,userInfo.avatarUrl)
        showUserInfo(userInfo.name,userInfo.mobilePhoneNo,userInfo.avatarUrl)
        val moduleList = ArrayList<ModuleInfo>()
        // A null or empty module list leaves moduleList empty, which hides the list below. Modules
        // with atHome set are left out of this screen.
        userInfo.modules?.apply {
            if (this.isNotEmpty()) {
                this.forEach {
                    if (!it.atHome)
                        moduleList.add(it)
                }
            }
        }
        mAdapter.setItems(moduleList)
        requireView().findViewById<FamiliarRecyclerView>(R.id.cv_familiarRecyclerView).apply {
            visibility = if (moduleList.isEmpty()) View.GONE else View.VISIBLE
        }
        // The loading view is hidden only on success. On failure it shows an error whose reload
        // click calls loadUserInfo again.
        requireView().findViewById<LoadingView>(R.id.cv_loadingView).hide()
    }

    override fun complete() {

    }

    override fun onFailure(e: Throwable?) {
    }

    override fun onLoadFailed(message: String) {
        requireView().findViewById<LoadingView>(R.id.cv_loadingView).showError()

    }

    override fun onDestroy() {
        mPresenter.detachView()
        dmp.axS().fi(this);
        super.onDestroy()
    }
}
