/*
 * Lists clues page by page, filtered by clue type and by month, and opens each clue's detail in an
 * H5 page. The filters live in selectedClueType and selectedTimestamp, and every load passes both
 * to viewModel.loadClues with a refresh flag and a silent flag. Pages come back through pageItems
 * and either replace or extend the adapter data, depending on viewModel.loadType. Until the first
 * page arrives, twenty blank placeholder rows are shown with adapter.isLoading set, and row taps
 * are ignored. A CLUE push event refreshes the clue count and reloads the first page.
 */
package cn.syvonia.qyc.ui.activity.cluemanage

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import unnamed.Analytics
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.component.common.widget.DrawableTextView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.ClueInfo
import unnamed.H5Urls
import unnamed.ReceivePushMsgEvent
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import cn.syvonia.qyc.base.view.LoadingView
import unnamed.ClueManageBinding
import cn.syvonia.qyc.ui.activity.H5Activity
import unnamed.ClueAdapter
import cn.syvonia.qyc.ui.view.FilterPopupView
import unnamed.MonthPickerDialog
import unnamed.ClueViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

/**
 * 线索管理页
 */
class ClueManageActivity : QycMvvmBaseActivity<ClueViewModel, ClueManageBinding>
    (ClueViewModel::class) {

    /**
     * The lambda turns a type code into its display name: an empty code gives "", and an unknown
     * code or types not yet loaded give null.
     */
    private val adapter by lazy {
        ClueAdapter(this) { code ->
            if (TextUtils.isEmpty(code)) "" else viewModel.clueTypes.value?.firstOrNull { it.code == code }?.name
        }
    }

    /**
     * Null means all types; the type popup sets it, and it is sent with every load.
     */
    private var selectedClueType: String? = null
    /**
     * Local-time milliseconds at midnight on the first day of the chosen month, or null for all
     * months.
     */
    private var selectedTimestamp: Long? = null
    /** 用户通过日期筛选器选中的年份（与 selectedMonth 成对出现） */
    private var selectedYear: Int? = null
    /** 用户通过日期筛选器选中的月份（与 selectedYear 成对出现） */
    private var selectedMonth: Int? = null

    override fun getLayoutResId(): Int = R.layout.activity_clue_manage

    override fun isEventBusEnabled(): Boolean = true

    override fun initViews() {
        mBinding.viewModel = viewModel

        val dateFilterBtn = findViewById<DrawableTextView>(R.id.tv_dateFilterBtn)
        // The label starts at all months to match the null selectedTimestamp.
        dateFilterBtn.text = ALL_MONTHS_LABEL

        val refreshRecyclerView = findViewById<SyvoniaRefreshRecyclerView>(
            R.id.cv_refreshRecyclerView
        )
        // Placeholder rows have id 0, so taps while adapter.isLoading is set are dropped before
        // they reach the detail page.
        refreshRecyclerView.setOnItemClickListener { _, _, position ->
            if (adapter.isLoading) return@setOnItemClickListener
            val clue = adapter.getItem(position)
            Analytics.track(
                pageName, "click_item",
                "clueId" to clue.id.toString()
            )
            H5Activity.start(
                this, H5Urls.clueDetailUrl(clue.id),
                "线索详情", "页面点击"
            )
        }
        // isRefresh true restarts paging from the first page; false asks for the next page. Both
        // use the current filters.
        refreshRecyclerView.setOnPullRefreshListener { loadClues(true, false) }
        refreshRecyclerView.setOnLoadMoreListener { loadClues(false, false) }
        refreshRecyclerView.setAdapter(adapter)

        val loadingView = findViewById<LoadingView>(R.id.cv_loadingView)
        // The reload action retries both the clue types and the first page.
        loadingView.setReloadAction { requestFirstPage() }

        val typeFilterPopupView = findViewById<FilterPopupView>(R.id.cv_typeFilterPopupView)
        // Taps before the clue types have loaded are ignored. A null code means all types, and
        // selectedClueType then becomes null.
        typeFilterPopupView.setOnItemClickListener { _, code ->
            val types = viewModel.clueTypes.value ?: return@setOnItemClickListener
            selectedClueType = code
            val typeName = if (code != null) {
                types.firstOrNull { it.code == code }?.name
            } else {
                "全部类型"
            }
            Analytics.track(
                pageName,
                "switching_clue_type",
                "result" to (typeName ?: "unknown")
            )
            // The new type code is stored, and the pull-refresh that autoRefresh runs reloads the
            // list from its first page with it.
            refreshRecyclerView.autoRefresh()
        }

        dateFilterBtn.setOnClickListener {
            // The picker opens at the current selection, or with no year and month when all months
            // are shown. onClear resets all three date fields together. onConfirm turns month 3
            // into Calendar index 2, so selectedTimestamp is that month's day 1 at 00:00:00.
            MonthPickerDialog(
                context     = this,
                initialYear = selectedYear,
                initialMonth = selectedMonth,
                clearText = "选择所有月份",
                onClear = {
                    dateFilterBtn.text = ALL_MONTHS_LABEL
                    Analytics.track(
                        pageName,
                        "switching_month",
                        "result" to ALL_MONTHS_LABEL
                    )
                    selectedTimestamp = null
                    selectedYear  = null
                    selectedMonth = null
                    refreshRecyclerView.autoRefresh()
                },
                onConfirm = { year, month ->
                    selectedYear  = year
                    selectedMonth = month
                    val dateName = "${year}年${month}月"
                    dateFilterBtn.text = dateName
                    Analytics.track(
                        pageName,
                        "switching_month",
                        "result" to dateName
                    )

                    val cal = Calendar.getInstance()
                    cal.set(year, month - 1, 1, 0, 0, 0)
                    selectedTimestamp = cal.timeInMillis
                    refreshRecyclerView.autoRefresh()
                }
            ).show()
        }

        // Twenty blank ClueInfo rows act as a loading skeleton; the first pageItems result clears
        // isLoading and replaces or extends them.
        adapter.isLoading = true
        adapter.setData(mutableListOf<ClueInfo>().apply {
            repeat(20) { add(ClueInfo(0L, "", "", 0L, null, null, null, null, null)) }
        })
        // The first request runs with silent set to true.
        requestFirstPage()
    }

    override fun observeMessages() {
        super.observeMessages()
        // Rows drawn before the types arrived show null names, so a non-empty type list redraws
        // existing rows through the name lambda.
        viewModel.clueTypes.observe(this) { types ->
            if (types.isNotEmpty() && adapter.itemCount > 0) {
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.pageItems.observe(this) { items ->
            adapter.isLoading = false
            // loadType 为 2 时整体替换列表，否则追加
            if (viewModel.loadType == 2) {
                adapter.setData(items)
            } else {
                adapter.addData(items)
            }
        }
    }

    /**
     * The types and the first page are requested together, and the clueTypes observer covers types
     * that arrive after the rows.
     */
    private fun requestFirstPage() {
        viewModel.loadClueTypes()
        loadClues(true, true)
    }

    private fun loadClues(isRefresh: Boolean, silent: Boolean) {
        viewModel.loadClues(selectedClueType, selectedTimestamp, isRefresh, silent)
    }

    /**
     * Handled on the main thread because it reloads data that the list observers apply to the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePushMsgEvent(event: ReceivePushMsgEvent) {
        if (event.pushMsg.event == "CLUE") {
            viewModel.refreshClueCount()
            // Reloads the first page non-silently, using the current type and month filters.
            loadClues(true, false)
        }
    }

    companion object {
        private const val ALL_MONTHS_LABEL = "所有月份"

        fun start(context: Context) {
            val intent = Intent(context, ClueManageActivity::class.java)
            context.startActivity(intent)
        }
    }
}
