/*
 * Home screen that shows the user's modules as a grid of equally sized icon cells. Both loadData
 * and the loading view's reload action ask the presenter for user info. On success the fragment
 * stores the login details, shows the shop name and lists only modules flagged atHome. On failure
 * it switches the loading view to its error state. Tapping a cell logs click_module and navigates
 * to that module. The presenter is attached in initView and detached in onDestroy.
 */
package cn.syvonia.qyc.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.ModuleInfo
import cn.syvonia.qyc.base.bean.UserInfo
import cn.syvonia.qyc.presenter.HomePresenter
import cn.syvonia.qyc.ui.base.QycBaseFragment

import kotlinx.android.synthetic.main.fragment_home_old.*

import unnamed.AppUtils
import unnamed.BaseListAdapter
import unnamed.ToastUtils
import unnamed.Analytics
import unnamed.HomeContract
import unnamed.ModuleNavigator
import unnamed.LoginManager

class HomeFragment : QycBaseFragment(), HomeContract.View {
    companion object Factory {
        fun newInstance() = HomeFragment()
    }

    private val mPresenter by lazy { HomePresenter() }

    /**
     * Assigned in initView, so a presenter callback arriving before then would throw on access.
     */
    private lateinit var mAdapter: BaseListAdapter<ModuleInfo>

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home_old, container, false);
    }

    override fun initView() {
        mPresenter.attachView(this)

        // context!! in convert and the click listener throws if the fragment is detached when
        // they run.
        mAdapter = object : BaseListAdapter<ModuleInfo>(context, R.layout.item_home) {
            override fun convert(view: View, position: Int, data: ModuleInfo) {
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                // Every cell gets the same height, mItemWH, derived from the screen width.
                params.height = mItemWH
                view.layoutParams = params
                view.findViewById<TextView>(R.id.tv_title).text = data.name
                ModuleNavigator.loadIcon(this@HomeFragment.context!!, view.findViewById<ImageView>(R.id.iv_icon), data)
            }
        }
        cv_loadingView.setReloadAction {
            requestModules()
        }

        // With pull-to-refresh off, the loading view's reload action is the only way to retry.
        cv_refreshRecyclerView.setPullRefreshEnabled(false)
        cv_refreshRecyclerView.setOnItemClickListener(object : SyvoniaRefreshRecyclerView.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                val item = mAdapter.getItem(position)
                Analytics.track(getFullClassName(), "click_module", "id" to item.id.toString(), "name" to item.name)
                ModuleNavigator.navigate(context!!, item)
            }
        })
        cv_refreshRecyclerView.setAdapter(mAdapter)
    }

    private fun requestModules() {
        mPresenter.loadUserInfo()
    }

    override fun onSuccess(userInfo: UserInfo) {
        LoginManager.saveUserInfo(userInfo.uid, userInfo.mobilePhoneNo, userInfo.name, userInfo.avatarUrl)
        tv_shopName.text = userInfo.shopName
        // Null when module is null; otherwise every home group is flattened and followed by my,
        // for example home {a:[A,B], b:[C]} with my [D] gives [A,B,C,D], and duplicates are kept.
        val modules = userInfo.module?.let { it.home.values.flatten() + it.my }
        if (modules != null && modules.isNotEmpty()) {
            val list = ArrayList<ModuleInfo>()
            for (item in modules) {
                // Modules without atHome are dropped, so a non-empty source can still yield an
                // empty grid.
                if (item.atHome) {
                    list.add(item)
                }
            }
            mAdapter.setData(list)

        } else {
            mAdapter.clear()
        }
        // Runs on both branches, so an empty result shows an empty grid rather than an error.
        cv_loadingView.hide()
    }

    override fun onFail(message: String) {
        // Leaves the previous list untouched, and the reload action requests again.
        cv_loadingView.showError()
    }

    override fun complete() {
    }

    override fun onError(e: Throwable?) {
    }

    /**
     * The dimension value is truncated toward zero when converted to pixels as an Int.
     */
    private val mItemMargin by lazy { ToastUtils.getDimension(this, R.dimen.dp_14).toInt() }

    // Four items per row with five margins across the screen width
    private val mItemWH by lazy { (AppUtils.getScreenSize().first - mItemMargin * 5) / 4 }

    override fun loadData() {
        requestModules()
    }

    override fun onDestroy() {
        // Detaching first keeps the presenter from calling back into a fragment that is being torn
        // down.
        mPresenter.detachView()
        super.onDestroy()
    }
}
