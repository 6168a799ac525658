/*
 * Shows one filter's invitees in a pull-to-refresh list, loading pages of 20 through
 * InviteRepository. Page 1 replaces the adapter's data and later pages append to it. The page
 * counter advances only on success. The host set by setMyPullNewCallback supplies the per-filter
 * max ids for the red dots, reloads its counts before a pull reload, and has its tab badge hidden
 * when this tab becomes visible.
 */
package cn.syvonia.qyc.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.MyInviteeInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.ui.base.QycBaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxkotlin.subscribeBy
import unnamed.BaseListAdapter
import unnamed.DialogUtil
import unnamed.FilterTabHost
import unnamed.InviteRepository
import unnamed.RxSchedulers
import unnamed.ToastUtils

/**
 * One tab of my pull-new list: the invitees in one state (filter), page by page. Rows newer than the
 * largest id seen before carry a red dot.
 */
class MyPullNewFragment : QycBaseFragment() {

    companion object {
        private const val KEY_FILTER = "intent_key_filter"
        private const val PAGE_SIZE = 20

        /**
         * The filter travels in the arguments bundle, which Android restores when it recreates the
         * fragment.
         */
        fun newInstance(filter: String) = MyPullNewFragment().apply {
            arguments = Bundle().apply { putString(KEY_FILTER, filter) }
        }
    }

    private var host: FilterTabHost? = null
    private var page = 1
    private lateinit var listView: SyvoniaRefreshRecyclerView

    /**
     * Throws if the arguments or the filter key are missing, so instances must be created through
     * newInstance.
     */
    private val filter: String get() = requireArguments().getString(KEY_FILTER)!!

    private val adapter = object : BaseListAdapter<MyInviteeInfo>(null, R.layout.item_my_pull_new) {
        override fun convert(view: View, position: Int, data: MyInviteeInfo) {
            // With no host, or when the host returns -1, no row gets a dot.
            val maxId = host?.getMaxId(filter) ?: -1L
            // For example, with a max id of 100, a row with id 105 shows the dot and a row with id
            // 100 does not.
            view.findViewById<View>(R.id.view_newDot).visibility =
                if (maxId != -1L && data.id > maxId) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.tv_name).text = data.wxNickName
            view.findViewById<TextView>(R.id.tv_plate).text = data.licensePlate
            // A return-to-shop time takes precedence; when it is null, the registration time is
            // shown instead.
            view.findViewById<TextView>(R.id.tv_time).text = data.backShopTime
                ?.let { "回店时间：${DialogUtil.formatRelativeTime(it)}" }
                ?: "注册时间：${DialogUtil.formatRelativeTime(data.registerTime)}"
            Glide.with(view).load(data.wxAvatarUrl).placeholder(R.drawable.ic_def_avatar)
                .error(R.drawable.ic_def_avatar).apply(RequestOptions.circleCropTransform())
                .into(view.findViewById<ImageView>(R.id.iv_avatar))
        }
    }

    fun setMyPullNewCallback(host: FilterTabHost) {
        this.host = host
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_pull_new, container, false)

    override fun initView() {
        listView = requireView().findViewById(R.id.cv_refreshRecyclerView)
        listView.setAdapter(adapter)
        // The counts (and the max ids the red dots compare with) are reloaded before the list.
        listView.setOnPullRefreshListener { host?.onRefresh { load(1) } ?: load(1) }
        // page holds the last page loaded successfully, so a failed load-more asks for the same
        // page again.
        listView.setOnLoadMoreListener { load(page + 1) }
    }

    override fun loadData() = load(1)

    /**
     * Opening this tab clears its badge on the host.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) host?.hideTabBadge(filter)
    }

    /**
     * page and the adapter change only in onNext. A failure leaves both as they were and shows the
     * ApiResultFailException message, or a fixed fallback text for any other error.
     */
    private fun load(target: Int) {
        // Load-more stays enabled while the adapter holds fewer rows than total. With a total of
        // 45, pages of 20, 20 and 5 bring dataSize to 45 and turn it off.
        InviteRepository.getMyInviteeList(filter, target, PAGE_SIZE)
            .compose(RxSchedulers.ioToMain())
            .doFinally {
                // finishLoadMore ends the load-more state of this list widget, stopRefresh the pull.
                if (target == 1) listView.stopRefresh() else listView.finishLoadMore()
            }
            .subscribeBy(onNext = {
                page = target
                if (target == 1) adapter.setData(it.page) else adapter.addData(it.page)
                listView.setLoadMoreEnabled(adapter.dataSize < it.total)
            }, onError = {
                ToastUtils.showToast(listView.context, (it as? ApiResultFailException)?.message ?: "获取数据失败")
            })
    }
}
