/*
 * Shows a paged statistics list filtered by department, month and search keyword. The fields
 * departmentId, monthStartMillis and keyword hold the current filters, and every query goes
 * through loadData to viewModel.queryStatistics, which reads them at call time. Results come back
 * through listLiveData, which either replaces or extends the adapter's rows depending on
 * viewModel.loadType. initViews wires the listeners, selects the current month and shows 20 empty
 * placeholder rows before the first reload, so the placeholders stay visible until the first list
 * arrives.
 */
package cn.syvonia.qyc.ui.activity.dmstatistics

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.component.common.widget.DrawableTextView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import cn.syvonia.qyc.base.view.LoadingView
import cn.syvonia.qyc.ui.view.FilterPopupView
import java.util.Calendar
import unnamed.ActivityDmStatisticsBinding
import unnamed.FilterViewModel
import unnamed.KeyboardUtils
import unnamed.ListItem
import unnamed.SamplingHelper
import unnamed.SimpleTextWatcher
import unnamed.TopListAdapter
import unnamed.MonthPickerDialog

class DmStatisticsActivity : QycMvvmBaseActivity<FilterViewModel, ActivityDmStatisticsBinding>(FilterViewModel::class) {

    companion object {
        /**
         * Starts the screen with no extras or flags; all filters begin at their defaults.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DmStatisticsActivity::class.java))
        }
    }

    //选择的部门id
    private var departmentId: Long? = null

    //搜索关键词
    private var keyword: String? = null

    //选择的月份的第一天时间戳
    private var monthStartMillis: Long = -1

    /**
     * Picked year, -1 until initViews sets the current year; passed to MonthPickerDialog as its
     * initial selection.
     */
    private var year: Int = -1

    /**
     * Picked month, 1-based (1..12), unlike Calendar.MONTH; -1 until initViews sets it.
     */
    private var month: Int = -1

    private val adapter: TopListAdapter by lazy {
        TopListAdapter(this, true)
    }

    private fun initSearch() {
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Trimmed text that is empty becomes a null keyword, so the query runs without a
                // keyword filter. Every text change starts a refreshing query.
                val searchText = s.toString().trim()
                viewModel.setLoadingState(LoadingView.ViewState.LOADING)
                keyword = if (TextUtils.isEmpty(searchText)) null else searchText
                loadData(true)
            }
        })
    }

    /**
     * Clears the view model's state first, then queries with both isRefresh and loadMore true. The
     * LoadingView retry and the first load in initViews use this path.
     */
    private fun reload() {
        viewModel.clear()
        loadData(isRefresh = true, loadMore = true)
    }

    /**
     * loadMore defaults to false. Filter fields must be updated before calling, since their
     * current values are sent.
     */
    private fun loadData(isRefresh: Boolean, loadMore: Boolean = false) {
        viewModel.queryStatistics(departmentId, monthStartMillis, keyword, isRefresh, loadMore)
    }

    override fun observeMessages() {
        super.observeMessages()
        viewModel.listLiveData.observe(this, Observer {
            // The placeholder rows are switched off each time a list arrives.
            adapter.setPlaceholderMode(false)
            // 类型为2时替换全部数据，否则追加
            if (viewModel.loadType == 2) {
                adapter.setData(it)
            } else {
                adapter.addData(it)
            }
            return@Observer
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        mBinding.setViewModel(viewModel)
        findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).setOnPullRefreshListener(object : SyvoniaRefreshRecyclerView.OnPullRefreshListener {
            override fun onPullRefresh() {
                loadData(true)
            }
        })
        findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).setOnLoadMoreListener(object : SyvoniaRefreshRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                loadData(false)
            }
        })
        findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).setAdapter(adapter)

        findViewById<LoadingView>(R.id.cv_loadingView).setReloadAction {
            reload()
        }

        findViewById<FilterPopupView>(R.id.cv_departmentIdFilterPopupView).setOnItemClickListener { index, id ->
            departmentId = id?.toLong()
            SamplingHelper.reportSamplingWithParams(pageName, "switching_department", "result" to viewModel.items.value?.get(index)?.name.toString())
            findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).autoRefresh()
        }

        initSearch()

        //搜索清除点击
        findViewById<FrameLayout>(R.id.fl_searchClearBtn).setOnClickListener {
            // Setting the text to empty fires afterTextChanged, which clears the keyword and
            // reloads.
            findViewById<EditText>(R.id.et_search).setText("")
            KeyboardUtils.hideKeyboard(this)
        }

        //筛选月份按钮点击
        findViewById<DrawableTextView>(R.id.tv_dateFilterBtn).setOnClickListener {
            MonthPickerDialog(
                this,
                year,
                month,
                onConfirm = { pickedYear, pickedMonth ->
                    year = pickedYear
                    month = pickedMonth
                    val monthFormat = "${year}年${month}月"
                    findViewById<DrawableTextView>(R.id.tv_dateFilterBtn).text = monthFormat
                    SamplingHelper.reportSamplingWithParams(pageName,"switching_month","result" to monthFormat)
                    monthStartMillis = Calendar.getInstance().run {
                        set(pickedYear, pickedMonth - 1, 1, 0, 0, 0)
                        timeInMillis
                    }
                    findViewById<SyvoniaRefreshRecyclerView>(R.id.cv_refreshRecyclerView).autoRefresh()
                }
            ).show()
        }
        // Calendar.MONTH 0 (January) is stored as month 1, then converted back with month - 1 to
        // build the first-day timestamp.
        Calendar.getInstance().run {
            year = get(Calendar.YEAR)
            month = get(Calendar.MONTH) + 1
            set(year, month - 1, 1, 0, 0, 0)
            monthStartMillis = timeInMillis
            // 筛选按钮文本显示
            findViewById<DrawableTextView>(R.id.tv_dateFilterBtn).text = "${year}年${month}月"
        }

        // The observer in observeMessages switches placeholder mode off when the first real list
        // arrives.
        adapter.setPlaceholderMode(true)
        // 先填充20条空数据占位
        val placeholders = ArrayList<ListItem>(10).apply {
            repeat(20) {
                add(ListItem(null, 0, "", null, 0, 0, ""))
            }
        }
        adapter.setData(placeholders)
        reload()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_dm_statistics
    }
}
