/*
 * Shows a monthly ranking of clues: a header for the current user (name, rank, clue and back-store
 * counts, avatar) above a paged list. On open it selects the current month, fills the adapter with
 * 20 empty placeholder rows and requests page 1. Pull-to-refresh, the reload action and a month
 * change restart at page 1, while load-more derives the next page from the number of rows held.
 * Each response goes through bindTopInfo, which replaces the list on page 1 and appends on later
 * pages. The page field and the selected month fields are shared state that each request and bind
 * reads.
 */
package cn.syvonia.qyc.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.ClueTopInfo
import cn.syvonia.qyc.base.exception.ApiResultFailException
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_clue_top.*
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxkotlin.subscribeBy
import unnamed.ClueRepository
import unnamed.ListItem
import unnamed.MonthPickerDialog
import unnamed.RxSchedulers
import unnamed.SamplingHelper
import unnamed.TopListAdapter
import unnamed.showToast

class ClueTopActivity: QycBaseActivity() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, ClueTopActivity::class.java))
        }
    }

    private val clueAdapter by lazy {
        TopListAdapter(this, true)
    }
    private var page = 1
    /**
     * Start of the selected month in local time, sent to the repository as the query range; stays
     * -1 until initViews sets it.
     */
    private var selectedMillis = -1L
    private var selectedYear = -1
    private var selectedMonth = -1

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        cv_refreshRecyclerView.setOnPullRefreshListener(object : SyvoniaRefreshRecyclerView.OnPullRefreshListener{
            override fun onPullRefresh() {
                loadPage(1)
            }

        })
        cv_refreshRecyclerView.setOnLoadMoreListener(object : SyvoniaRefreshRecyclerView.OnLoadMoreListener{
            override fun onLoadMore() {
                loadNextPage()
            }

        })
        cv_refreshRecyclerView.setAdapter(clueAdapter)
        cv_loadingView.setReloadAction {
            cv_shimmerLayout.startShimmerAnimation()
            loadPage(1)
        }
        tv_dateFilterBtn.setOnClickListener {
            // The dialog works with 1-based months, so Calendar.set gets month - 1: month 3
            // becomes Calendar index 2.
            MonthPickerDialog(this, selectedYear, selectedMonth, onConfirm = { year, month ->
                selectedYear = year
                selectedMonth = month
                val result = "${year}年${month}月"
                tv_dateFilterBtn.text = result
                //样本统计
                SamplingHelper.reportSamplingWithParams(
                    pageName, "switching_month",
                    "result" to result
                )
                selectedMillis =
                    Calendar.getInstance().also { it.set(year, month - 1, 1, 0, 0, 0) }.timeInMillis
                cv_refreshRecyclerView.autoRefresh()
            }).show()
        }
        val now = Calendar.getInstance()
        selectedYear = now.get(Calendar.YEAR)
        selectedMonth = now.get(Calendar.MONTH) + 1
        now.set(selectedYear, selectedMonth - 1, 1, 0, 0, 0)
        selectedMillis = now.timeInMillis
        tv_dateFilterBtn.text = "${selectedYear}年${selectedMonth}月"

        // Placeholder mode marks that no real data has arrived yet; loadPage's error handler
        // checks it to choose the full error view over a toast.
        clueAdapter.setPlaceholderMode(true)
        clueAdapter.setData(mutableListOf<ListItem>().apply {
            repeat(20) {
                add(
                    ListItem(
                        null,
                        0,
                        "",
                        null,
                        0,
                        0,
                        ""
                    )
                )
            }
        })
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        // Stored before the request so bindTopInfo can tell whether to replace the list or append
        // to it.
        this.page = page
        ClueRepository.clueTopList(selectedMillis, page, 20).compose(RxSchedulers.ioToMain())
            .compose(bindToLifecycle())
            .doFinally {
                cv_shimmerLayout.stopShimmerAnimation()
                cv_refreshRecyclerView.stopRefresh()
                cv_refreshRecyclerView.finishLoadMore()
            }
            .subscribeBy({
                if (clueAdapter.isPlaceholderMode()) {
                    cv_loadingView.showError()
                } else {
                    // Only an ApiResultFailException passes its own message to the toast; any
                    // other error shows the fixed text.
                    val errMsg = (it as? ApiResultFailException)?.message ?: "获取数据失败"
                    showToast(errMsg)
                }
            }) {
                bindTopInfo(it.total, it.rangeTotal, it.current, it.page ?: emptyList())
            }
    }

    private fun loadNextPage() {
        // Page size is 20, so 40 rows held gives 40 / 20 + 1 = 3. A partial last page such as 45
        // rows also gives 3.
        loadPage(clueAdapter.dataSize / 20 + 1)
    }

    @SuppressLint("SetTextI18n")
    private fun bindTopInfo(total: Int, rangeTotal: Int, current: ClueTopInfo?, clueList: List<ClueTopInfo>) {
        cv_rootPlaceholder.hidePlaceholders()
        clueAdapter.setPlaceholderMode(false)
        tv_name.text = current?.name ?: ""
        // The index is zero-based, so index 0 shows as rank 1; a missing current entry or a
        // negative index shows the no-rank text.
        tv_index.text = if (current == null || current.index < 0) "暂无排名" else
            "第${current.index + 1}名"
        tv_clueSize.text = "${current?.total ?: 0}"
        tv_backStoreSize.text = "${current?.verifiedTotal ?: 0}"
        loadAvatar(iv_userAvatar, current?.avatar)

        tv_countTips.text = "共${rangeTotal}条线索"
        if (page == 1) {
            // The size is checked before updateClueList runs, while the rows from the previous
            // load are still in the adapter.
            if (clueAdapter.dataSize == 0) {
                cv_loadingView.hide()
            }
            updateClueList(clueList, false)
            if (clueList.isNotEmpty()) {
                cv_refreshRecyclerView.setItemViewCacheSize(0)
            }
        } else {
            updateClueList(clueList, true)
        }
        // Load-more stays enabled only while fewer rows are held than the server total, for
        // example 40 of 45.
        cv_refreshRecyclerView.setLoadMoreEnabled(clueAdapter.dataSize < total)
    }

    private fun loadAvatar(imageView: ImageView, avatar: String?) {
        if (TextUtils.isEmpty(avatar)) {
            imageView.setImageResource(R.drawable.ic_def_avatar)
        } else {
            Glide.with(this)
                .load(avatar)
                .error(R.drawable.ic_def_avatar)
                .placeholder(R.drawable.ic_def_avatar)
                .skipMemoryCache(false)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView)
        }
    }

    private fun updateClueList(clueList: List<ClueTopInfo>, paging: Boolean) {
        // An empty page yields an empty item list, so a first page with no rows clears the list.
        val itemList = if (clueList.isNullOrEmpty()) emptyList() else
            mutableListOf<ListItem>().apply {
                clueList.forEach {
                    add(ListItem(it.avatar, it.index, it.name, it.indexName, it.total, it.verifiedTotal, it))
                }
            }
        if (paging) {
            clueAdapter.addData(itemList)
        } else {
            clueAdapter.setData(itemList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clue_top)
        // initViews runs after setContentView, because it reaches the layout's views and starts
        // the first request.
        initViews()
    }
}
