/*
 * Shows the user's promoters in a pull-to-refresh list that begins as a shimmer skeleton. On
 * creation the adapter gets ten placeholder rows and the real list is requested. While firstLoad
 * is true every row draws placeholders; the first successful emission clears it and swaps in the
 * real data. Pull-to-refresh and the error view's reload action both go through the same load
 * method.
 */
package cn.syvonia.qyc.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.PromoterInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import cn.syvonia.qyc.ui.activity.recruitpromoters.RecruitPromotersActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_my_promoters.*
import kotlinx.android.synthetic.main.item_my_promoters.view.*
import unnamed.BaseListAdapter
import unnamed.DialogUtil
import unnamed.InviteRepository
import unnamed.RxSchedulers
import unnamed.SamplingHelper
import unnamed.dimenOf
import unnamed.showToast

/**
 * 我的推广员
 */
class MyPromotersActivity : QycBaseActivity() {


    private lateinit var adapter: BaseListAdapter<PromoterInfo>

    /**
     * Shared by the adapter and the load subscriber: it decides placeholder versus real binding,
     * and error screen versus toast on failure.
     */
    private var firstLoad = true

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MyPromotersActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_promoters)
        initViews()
    }


    /**
     * 加载我的推广员
     */
    private fun loadMyPromoters() {
        // In onNext, firstLoad is cleared before setData, so the rows rebound by setData show real
        // fields instead of placeholders.
        InviteRepository.myPromoters()
            .compose(RxSchedulers.ioToMain())
            .compose(bindToLifecycle())
            .doFinally {
                // doFinally runs after success or error, so the shimmer and the pull-refresh
                // indicator stop either way.
                cv_shimmerLayout.stopShimmerAnimation()
                cv_refreshRecyclerView.stopRefresh()
            }
            .subscribeBy(onNext = {
                firstLoad = false
                adapter.setData(it)
            }, onError = {
                if (firstLoad) {
                    // Before any success the list holds only fake rows, so the whole screen
                    // switches to the error state. Once data has shown, a toast is used instead
                    // and the list stays. The toast gives the API message for
                    // ApiResultFailException and the fallback text otherwise.
                    cv_loadingView.showError()
                } else {
                    showToast((it as? ApiResultFailException)?.message ?: "获取数据失败")
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {

        cv_titleBar.setRightButtonClickListener {
            // The sampling event is reported before the recruit screen opens.
            SamplingHelper.reportSamplingWithParams(pageName, "click_recruit_promoters")
            RecruitPromotersActivity.start(this)
        }

        //初始化刷新列表
        cv_refreshRecyclerView.setTopBottomPadding(dimenOf(R.dimen.dp_10).toInt(), 0)
        cv_refreshRecyclerView.setOnPullRefreshListener {
            loadMyPromoters()
        }
        adapter = object : BaseListAdapter<PromoterInfo>(this, R.layout.item_my_promoters) {
            override fun convert(itemView: View, i: Int, data: PromoterInfo) {
                // Placeholder rows only toggle the placeholder overlay; their empty fields are
                // never read here.
                if (firstLoad) {
                    itemView.cv_rootPlaceholder.showPlaceholders()
                } else {
                    itemView.cv_rootPlaceholder.hidePlaceholders()
                    itemView.tv_name.text = data.wxNickName
                    itemView.tv_phone.text = data.mobilePhone
                    itemView.tv_time.text = "注册时间：${DialogUtil.helper.formatRelativeTime(data.registerTime)}"
                    val clueCount = data.clueCount
                    // A clue count of 0 or less hides the label rather than showing a zero count.
                    if (clueCount > 0) {
                        itemView.tv_clueNum.visibility = View.VISIBLE
                        itemView.tv_clueNum.text = "带来线索：$clueCount" + "个"
                    } else {
                        itemView.tv_clueNum.visibility = View.GONE
                    }
                    Glide.with(this@MyPromotersActivity)
                        .load(data.wxAvatarUrl)
                        .placeholder(R.drawable.ic_def_avatar)
                        .error(R.drawable.ic_def_avatar)
                        .skipMemoryCache(false)
                        .apply(RequestOptions.circleCropTransform())
                        .into(itemView.findViewById<ImageView>(R.id.iv_avatar))
                }
            }
        }
        cv_refreshRecyclerView.setAdapter(adapter)

        cv_loadingView.setReloadAction {
            // The shimmer is restarted here because the last load's doFinally stopped it.
            cv_shimmerLayout.startShimmerAnimation()
            loadMyPromoters()
        }
        // Ten blank rows give the skeleton something to draw until the first response replaces
        // them.
        val fakeData = ArrayList<PromoterInfo>(10)
        repeat(10) {
            fakeData.add(PromoterInfo("", null, "", 0, 0))
        }
        adapter.setData(fakeData)
        loadMyPromoters()
    }
}
