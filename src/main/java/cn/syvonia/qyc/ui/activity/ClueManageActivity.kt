/*
 * Shows a paged list of clues loaded from ClueRepository ten at a time. Pull-to-refresh, the
 * reload action, the first load and a "CLUE" push event all fetch page 1, while load-more fetches
 * the page after the items already shown. loadClues records the requested page in currentPage. The
 * async handlers read that field to decide whether to replace or append the list and how to report
 * an error. Tapping an item logs the click and opens the clue's detail page in H5Activity.
 */
package cn.syvonia.qyc.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.syvonia.component.common.widget.DrawableTextView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.ClueInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.ui.base.QycBaseActivity
import kotlinx.android.synthetic.main.activity_clue_manage.*
import io.reactivex.rxkotlin.subscribeBy
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Analytics
import unnamed.ClueAdapter
import unnamed.ClueRepository
import unnamed.DialogUtil
import unnamed.H5Urls
import unnamed.ReceivePushMsgEvent
import unnamed.RxSchedulers
import unnamed.showToast

class ClueManageActivity : QycBaseActivity() {

    /**
     * This holds the page of the most recent request, and the success and error handlers read it
     * rather than the page argument.
     */
    private var currentPage: Int = 1
    private lateinit var mAdapter: ClueAdapter<ClueInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clue_manage)
        initViews()
    }

    /**
     * Needed for onReceivePushMsgEvent to receive ReceivePushMsgEvent.
     */
    override fun isEventBusEnabled() = true

    private fun initViews() {
        mAdapter = object : ClueAdapter<ClueInfo>(this, R.layout.item_clue_manage) {
            override fun convert(view: View, position: Int, data: ClueInfo) {
                view.findViewById<TextView>(R.id.tv_title).text = data.name
                view.findViewById<TextView>(R.id.tv_carNo).text = data.carNo
                view.findViewById<TextView>(R.id.tv_time).text = DialogUtil.formatDateTime(data.createTime)
                view.findViewById<DrawableTextView>(R.id.tv_channel).text = data.channel ?: ""
            }
        }

        cv_refreshRecyclerView.setLoadMoreEnabled(true)
        cv_refreshRecyclerView.setOnItemClickListener { _, _, position ->
            val clueId = mAdapter.getItem(position).id
            Analytics.track(getFullClassName(), "click_item", "clueId" to clueId.toString())
            H5Activity.start(this, H5Urls.clueDetailUrl(clueId), "线索详情", "页面点击")
        }
        cv_refreshRecyclerView.setOnPullRefreshListener {
            loadClues(1)
        }
        cv_refreshRecyclerView.setOnLoadMoreListener {
            loadNextPage()
        }
        cv_refreshRecyclerView.setAdapter(mAdapter)
        cv_loadingView.setReloadAction { loadClues(1) }
        loadClues(1)
    }

    private fun loadNextPage() {
        // The next page is derived by integer division from the number of items shown. For
        // example, 20 items give 20/10+1 = 3 and 25 items also give 3, so the size 10 must match
        // the page size in loadClues.
        loadClues(mAdapter.dataSize / 10 + 1)
    }

    private fun loadClues(page: Int) {
        currentPage = page
        ClueRepository.clueList(currentPage, 10)
                .compose(RxSchedulers.ioToMain())
                .doFinally {
                    cv_refreshRecyclerView.stopRefresh()
                    cv_refreshRecyclerView.finishLoadMore()
                }
                .subscribeBy(
                        onError = { error ->
                            if (currentPage == 1 && mAdapter.dataSize == 0) {
                                cv_loadingView.showError()
                            } else {
                                val message = (error as? ApiResultFailException)?.message ?: "获取数据失败"
                                showToast(message)
                            }
                        },
                        onSuccess = { clueListResponse ->
                            showClues(clueListResponse.total, clueListResponse.monthTotal, clueListResponse.page
                                    ?: ArrayList())
                        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePushMsgEvent(event: ReceivePushMsgEvent) {
        // Only messages whose event is "CLUE" reload the list, always from page 1.
        if (event.pushMsg.event == "CLUE") {
            loadClues(1)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showClues(total: Int, monthTotal: Int, clues: List<ClueInfo>) {
        tv_countTips.text = "本月$monthTotal" + "条，总共$total" + "条"
        // Page 1, from the first load or a refresh, replaces the adapter data, and later pages are
        // appended.
        if (currentPage == 1) {
            // The loading view is hidden only when the list was empty before, as on the first
            // successful load.
            if (mAdapter.dataSize == 0) {
                cv_loadingView.hide()
            }
            mAdapter.setData(clues)
            if (clues.isNotEmpty()) {
                cv_refreshRecyclerView.scrollToPosition(0)
            }
        } else {
            mAdapter.addData(clues)
        }
        // Load-more stays enabled while fewer than total items are shown. For example, with total
        // 23, 20 shown keeps it on and 23 shown turns it off.
        cv_refreshRecyclerView.setLoadMoreEnabled(mAdapter.dataSize < total)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ClueManageActivity::class.java))
        }
    }
}
