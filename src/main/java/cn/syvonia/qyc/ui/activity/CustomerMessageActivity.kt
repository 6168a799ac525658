/*
 * Shows a paged list of customer call messages and reloads or extends it through pull-to-refresh
 * and load-more. initViews builds the adapter, wires the list and loading view to loadPage, fills
 * the list with twenty shimmering placeholder rows and requests page 1. loadPage fetches one page
 * of twenty items, stores the page number, and hands the result to showPage. showPage either
 * replaces or appends rows. The shared loading flag tells the adapter whether to draw placeholders
 * and tells the error handler which way to report a failure.
 */
package cn.syvonia.qyc.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.CustomerMessageInfo
import cn.syvonia.qyc.base.enums.CustomerMessageStateEnum
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import cn.syvonia.qyc.base.view.LoadingView
import cn.syvonia.qyc.ui.view.placeholder.PhRelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxkotlin.subscribeBy
import io.supercharge.shimmerlayout.ShimmerLayout
import unnamed.AppUtils
import unnamed.DialogUtil
import unnamed.RxSchedulers
import unnamed.BaseListAdapter
import unnamed.ToastUtils
import unnamed.UserRepository

class CustomerMessageActivity : QycBaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CustomerMessageActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Holds placeholder rows at first, then the fetched messages; its dataSize drives the next
     * page number and the load-more switch.
     */
    private lateinit var mAdapter: BaseListAdapter<CustomerMessageInfo>

    /**
     * The page of the latest request, read by showPage to choose between replacing and appending
     * rows.
     */
    private var page: Int = 1
    /**
     * Stays true until the first page arrives, so every row bound before then is drawn as a
     * shimmering placeholder.
     */
    private var loading = true

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        mAdapter = object : BaseListAdapter<CustomerMessageInfo>(this, R.layout.item_customer_message) {
            override fun convert(itemView: View, index: Int, data: CustomerMessageInfo) {
                if (loading) {
                    itemView.findViewById<PhRelativeLayout>(R.id.cv_rootPlaceholder).showPlaceHolders()
                    itemView.findViewById<ShimmerLayout>(R.id.cv_shimmerLayout).startShimmerAnimation()
                } else {
                    itemView.findViewById<PhRelativeLayout>(R.id.cv_rootPlaceholder).hidePlaceHolders()
                    itemView.findViewById<ShimmerLayout>(R.id.cv_shimmerLayout).stopShimmerAnimation()
                    itemView.findViewById<TextView>(R.id.tv_title).text = data.consumerName
                    // A FIN row shows its duration, with a null duration counted as 0, and one
                    // title color; any other state shows a fixed text and a different title color.
                    when (data.state) {
                        CustomerMessageStateEnum.FIN -> {
                            itemView.findViewById<TextView>(R.id.tv_content).text =
                                    "时长：${AppUtils.formatDuration(data.durationTime ?: 0L)}"
                            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(ToastUtils.getColor(this@CustomerMessageActivity, R.color.color_0e0e19))
                        }
                        else -> {
                            itemView.findViewById<TextView>(R.id.tv_content).text = "未接通"
                            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(ToastUtils.getColor(this@CustomerMessageActivity, R.color.color_f81515))
                        }
                    }
                    itemView.findViewById<TextView>(R.id.tv_time).text = DialogUtil.helper.formatDateTime(data.createTime)
                    Glide.with(this@CustomerMessageActivity).load(data.consumerAvatarUrl)
                        .placeholder(R.drawable.ic_def_avatar).error(R.drawable.ic_def_avatar)
                        .skipMemoryCache(false).apply(RequestOptions.circleCropTransform())
                        .into(itemView.findViewById<ImageView>(R.id.iv_avatar))
                }
            }

        }
        findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).apply {
            setOnPullRefreshListener(object : SyvoniaRefreshRecyclerView.OnPullRefreshListener {
                override fun onPullRefresh() {
                    loadPage(1)
                }
            })

            setOnLoadMoreListener(object : SyvoniaRefreshRecyclerView.OnLoadMoreListener {
                override fun onLoadMore() {
                    loadNextPage()
                }
            })

            setAdapter(mAdapter)
        }
        findViewById<LoadingView>(R.id.cv_loadingView).setReloadAction {
            loadPage(1)
        }
        // placeholder items shown with the shimmer effect until the first page arrives
        val tempItems = mutableListOf<CustomerMessageInfo>()
        // Twenty rows matches the page size, so the placeholder list looks like one full page.
        repeat(20) {
            tempItems.add(CustomerMessageInfo("", null, 0L, 0L, CustomerMessageStateEnum.FIN))
        }
        mAdapter.setData(tempItems)
        loadPage(1)
    }

    private fun loadNextPage() {
        // The next page follows from the rows already shown, at twenty per page: 40 rows give 40 /
        // 20 + 1 = 3.
        val page = mAdapter.dataSize / 20 + 1
        loadPage(page)
    }

    private fun loadPage(page: Int) {
        this.page = page
        // The indicators are stopped on both success and error. An error before the first page
        // shows the loading view's error state, whose reload action retries page 1. Later errors
        // only show a toast, using the exception's message when it is an ApiResultFailException
        // and a fixed text otherwise.
        UserRepository.fetchCustomerMessages(page, 20)
            .compose(RxSchedulers.ioToMain())
            .compose(bindToLifecycle())
            .doOnTerminate {
                findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).stopRefresh()
                findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).finishLoadMore()
            }
            .subscribeBy(onNext = { response ->
                showPage(response.total, response.page ?: listOf())
            }, onError = {
                if (loading) findViewById<LoadingView>(R.id.cv_loadingView).showError()
                else AppUtils.showToast((it as? ApiResultFailException)?.message ?: "获取数据失败")
            })
    }

    private fun showPage(total: Int, list: List<CustomerMessageInfo>) {
        loading = false
        // Page 1 replaces everything shown, including the placeholders, so a refresh starts the
        // list over.
        if (page == 1) {
            if (mAdapter.dataSize == 0) {
                findViewById<LoadingView>(R.id.cv_loadingView).hide()
            }
            mAdapter.setData(list)
            if (list.isNotEmpty()) findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).scrollToPosition(
                0
            )
        } else {
            mAdapter.addData(list)
        }
        // Load-more stays on while fewer rows are shown than the server total: 40 rows with a
        // total of 45 keep it on, and 45 rows turn it off.
        findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).setLoadMoreEnabled(mAdapter.dataSize < total)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_message)
        initViews()
    }
}
