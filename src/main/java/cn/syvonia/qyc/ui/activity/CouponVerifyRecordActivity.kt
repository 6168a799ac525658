/*
 * Shows a paged list of coupon verification records, fetched ten at a time from VerifyRepository
 * and drawn through a BaseListAdapter. On creation the adapter is filled with twenty blank records
 * that render as placeholders while `loading` is true, and page 1 is requested. The first
 * successful response clears that flag, so later binds show real data and item clicks open an H5
 * detail page. Pull-to-refresh and the loading view's reload action restart from page 1, while
 * load-more works out the next page from how many items the adapter already holds.
 */
package cn.syvonia.qyc.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.CouponVerifyInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import cn.syvonia.qyc.base.view.LoadingView
import cn.syvonia.qyc.ui.view.placeholder.PhRelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxkotlin.subscribeBy
import io.supercharge.shimmerlayout.ShimmerLayout

import unnamed.BaseListAdapter
import unnamed.DialogUtil
import unnamed.H5Urls
import unnamed.RxSchedulers
import unnamed.SamplingHelper
import unnamed.VerifyRepository
import unnamed.showToast

/**
 *优惠券核销记录
 */
class CouponVerifyRecordActivity : QycBaseActivity() {

    private lateinit var mAdapter: BaseListAdapter<CouponVerifyInfo>
    /**
     * Page number of the request most recently started; showPage reads it to choose between
     * replacing the list and appending to it.
     */
    private var pageIndex = 1
    /**
     * Stays true until the first successful page arrives. While it is true, rows draw
     * placeholders, clicks are ignored and errors go to the LoadingView instead of a toast.
     */
    private var loading: Boolean = true

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, CouponVerifyRecordActivity::class.java)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_verify_record)
        setupViews()
    }

    private fun setupViews() {
        mAdapter = object : BaseListAdapter<CouponVerifyInfo>(this, R.layout.item_coupon_verify_record) {
            @SuppressLint("SetTextI18n")
            override fun convert(view: View, position: Int, data: CouponVerifyInfo) {
                // While loading, `data` is one of the blank dummy records, so only the placeholder
                // shapes are shown.
                if (loading) {
                    view.findViewById<PhRelativeLayout>(R.id.cv_rootPlaceholder).showPlaceHolders()
                } else {
                    view.findViewById<PhRelativeLayout>(R.id.cv_rootPlaceholder).hidePlaceHolders()
                    val titleView = view.findViewById<TextView>(R.id.tv_title)
                    titleView.text = data.name
                    val carNoView = view.findViewById<TextView>(R.id.tv_carNo)
                    carNoView.text = data.carNo
                    val remarksView = view.findViewById<TextView>(R.id.tv_verifyRemarks)
                    remarksView.text = DialogUtil.helper.formatRelativeTime(data.createTime) + " 核销成功"
                    val userAvatar = data.userAvatar
                    // A null or empty avatar sets the default drawable directly; otherwise Glide
                    // loads it circle-cropped and falls back to the same drawable on error.
                    if (TextUtils.isEmpty(userAvatar)) {
                        view.findViewById<ImageView>(R.id.iv_verifyUserAvatar)
                            .setImageResource(R.drawable.ic_def_avatar)
                    } else {
                        Glide.with(this@CouponVerifyRecordActivity)
                            .load(userAvatar)
                            .error(R.drawable.ic_def_avatar)
                            .placeholder(R.drawable.ic_def_avatar)
                            .skipMemoryCache(false)
                            .apply(RequestOptions.circleCropTransform())
                            .into(view.findViewById<ImageView>(R.id.iv_verifyUserAvatar))
                    }
                }
            }
        }
        this.findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).setOnItemClickListener(object : SyvoniaRefreshRecyclerView.OnItemClickListener {
          override fun onItemClick(view: RecyclerView?, itemView: View?, position: Int) {
              // Placeholder rows have no real verification code, so taps on them do nothing.
              if (loading) {
                  return
              }
              val code = mAdapter.getItem(position).code
              SamplingHelper.reportSamplingWithParams(pageName, "click_item", "verifyCode" to code)
              H5Activity.start(
                  this@CouponVerifyRecordActivity,
                  H5Urls.couponVerifyDetailUrl(code),
                  "核销详情",
                  "页面点击"
              )
          }
        })
        this.findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).setOnPullRefreshListener(object : SyvoniaRefreshRecyclerView.OnPullRefreshListener{
            override fun onPullRefresh() {
                loadPage(1)
            }
        })
        this.findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).setOnLoadMoreListener(object :SyvoniaRefreshRecyclerView.OnLoadMoreListener{
            override fun onLoadMore() {
                loadNextPage()
            }
        })
        findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).setAdapter(mAdapter)

        // This reload path is reached after a failed first load; it restarts the shimmer and
        // requests page 1 again.
        findViewById<LoadingView>(R.id.cv_loadingView).setReloadAction {
            findViewById<ShimmerLayout>(R.id.cv_shimmerLayout).startShimmerAnimation()
            loadPage(1)
        }
        // Placeholder items shown while the first page is loading
        val dummyList = ArrayList<CouponVerifyInfo>(10)
        // The twenty blank records only give convert rows to draw placeholders into; their field
        // values are never displayed.
        for (i in 0 until 20) {
            dummyList.add(CouponVerifyInfo(0, "", "", "", 0, null))
        }
        mAdapter.setData(dummyList)
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        // Set before the request so that showPage, run when the response arrives, knows whether
        // this was a first page.
        pageIndex = page
        VerifyRepository.couponVerifyList(page, 10)
            .compose(RxSchedulers.ioToMain()).compose(bindToLifecycle())
            .doFinally {
                // doFinally runs after both success and error, so the shimmer, refresh and
                // load-more indicators stop in either case.
                findViewById<ShimmerLayout>(R.id.cv_shimmerLayout).stopShimmerAnimation()
                findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).stopRefresh()
                findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).finishLoadMore()
            }
            .subscribeBy(onError = {
                if (loading) {
                    // An error before any page has loaded shows the full-screen error state with
                    // its reload action; later errors leave the list in place and only show a
                    // toast.
                    findViewById<LoadingView>(R.id.cv_loadingView).showError()
                } else {
                    // Only an ApiResultFailException supplies the shown message; any other error,
                    // or a null message, falls back to the generic text.
                    val apiFailure: ApiResultFailException? = it as? ApiResultFailException
                    val message = apiFailure?.message ?: "获取数据失败"
                    showToast(message)
                }
            }, onNext = {
                showPage(it.total, it.page ?: emptyList() )
            })
    }

    private fun loadNextPage() {
        // Integer division of the item count gives the next page: 20 items held gives 20 / 10 + 1
        // = 3, and 25 items also gives 3.
        val page = mAdapter.dataSize / 10 + 1
        loadPage(page)
    }

    @SuppressLint("SetTextI18n")
    private fun showPage(total: Int, list: List<CouponVerifyInfo>) {
        // The first successful response ends placeholder mode for binds and clicks.
        loading = false
        findViewById<TextView>(R.id.tv_countTips).text = "共核销${total}条"
        if (pageIndex == 1) {
            // The LoadingView is hidden only when the adapter holds no items at this point.
            if (mAdapter.dataSize == 0) {
                findViewById<LoadingView>(R.id.cv_loadingView).hide()
            }
            // Replaces whatever the adapter held, either the dummy placeholders or the previously
            // loaded list.
            mAdapter.setData(list)
            if (list.isNotEmpty()) {
                findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).setItemViewCacheSize(0)
            }
        } else {
            // Later pages are appended after the items already shown.
            mAdapter.addData(list)
        }
        // Load-more stays enabled while fewer items are held than the server total: with total 25,
        // holding 20 keeps it on and holding 25 turns it off.
        findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).setLoadMoreEnabled(mAdapter.dataSize < total)
    }

}
