/*
 * Shows a paged, pull-to-refresh list of DmInfo records from DmListViewModel, filtered by a status
 * key and an optional month start. The filter values live in activity fields. Changing either one
 * calls cv_refreshRecyclerView.autoRefresh(), while pull-refresh reloads with the current filters
 * and load-more asks for more with the same filters. The dmList LiveData either replaces or
 * appends the adapter data, depending on loadType. The conditions LiveData supplies the status
 * labels used when rows are bound. An add dialog leads to single or batch entry, and an AddDmEvent
 * from EventBus reloads the list.
 */
package cn.syvonia.qyc.ui.activity.myadddm

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.syvonia.component.common.util.RxOnActivityResult
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.DmInfo
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.ImagePickerActivity
import cn.syvonia.qyc.ui.activity.adddm.AddDMActivity
import cn.syvonia.qyc.ui.activity.batchadddm.BatchAddDMActivity
import io.reactivex.rxkotlin.subscribeBy
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_my_add_dm.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityMyAddDmBinding
import unnamed.AddDmDialog
import unnamed.AddDmEvent
import unnamed.Analytics
import unnamed.ItemMyDmBinding
import unnamed.DmListViewModel
import unnamed.H5Urls
import unnamed.MonthPickerDialog
import unnamed.BindingListAdapter
import unnamed.ToastUtils

class MyAddDMActivity : QycMvvmBaseActivity<DmListViewModel, ActivityMyAddDmBinding>(DmListViewModel::class) {

    companion object {
        /**
         * Boolean extra read at the end of initViews; when true, the add dialog opens right after
         * the first load is requested.
         */
        const val EXTRA_SHOW_ADD_DM = "intent_key_is_show_add_dm"
        const val ALL_MONTHS_LABEL = "所有月份"

        /**
         * showAddDm defaults to false, so callers that omit it get only the list.
         */
        fun launch(context: Context, showAddDm: Boolean = false) {
            context.startActivity(Intent(context, MyAddDMActivity::class.java).apply {
                putExtra(EXTRA_SHOW_ADD_DM, showAddDm)
            })
        }
    }


    private val rxOnActivityResult by lazy { RxOnActivityResult(this) }


    private lateinit var adapter: BindingListAdapter<DmInfo, ItemMyDmBinding>
    /**
     * Null means no status filter; otherwise it holds the key chosen in the status popup and is
     * passed unchanged to the view model.
     */
    private var statusFilter: String? = null
    /**
     * Start of the chosen month in local time, or null for all months; it is the only month value
     * sent to the view model.
     */
    private var selectedMonthMillis: Long? = null
    /**
     * selectedYear and selectedMonth only preselect the picker when it reopens; they are cleared
     * together with selectedMonthMillis.
     */
    private var selectedYear: Int? = null
    private var selectedMonth: Int? = null

    /**
     * Reloads the status conditions and then the list with a progress indicator; used for the
     * first load and by the loading view's reload action.
     */
    private fun refreshData() {
        viewModel.loadDmStatus()
        loadDmList(true, true)
    }

    /**
     * Always reads the current statusFilter and selectedMonthMillis, so a filter change takes
     * effect on the next call.
     */
    private fun loadDmList(isRefresh: Boolean, showProgress: Boolean = false) {
        viewModel.loadDmList(statusFilter, selectedMonthMillis, isRefresh, showProgress)
    }

    private fun showAddDialog() {
        AddDmDialog(this,
            onConfirm = { licensePlate ->
                Analytics.track(pageName, "click_add_dm", "result" to "确认", "licensePlate" to licensePlate)
                AddDMActivity.start(this, licensePlate)
            },
            showLicensePlate = true,
            onBatchImport = {
                Analytics.track(pageName, "click_add_dm", "result" to "批量导入")
                rxOnActivityResult.startForResult(ImagePickerActivity.createIntent(this))
                    .subscribeBy {
                        // The picker returns the chosen image paths in this extra; the batch
                        // screen opens only when at least one path came back, so a cancelled or
                        // empty pick does nothing.
                        val paths = it.data?.getStringArrayListExtra("intent_key_sel_image_path_list")
                        if (!paths.isNullOrEmpty()) {
                            BatchAddDMActivity.start(this, paths)
                        }
                    }
            },
            onCancel = {
                Analytics.track(pageName, "click_add_dm", "result" to "取消")
            }).show()
    }

    private fun showDateFilterDialog() {
        MonthPickerDialog(this,
            initialYear = selectedYear,
            initialMonth = selectedMonth,
            clearText = "选择所有月份",
            onClear = {
                tv_dateFilterBtn.text = ALL_MONTHS_LABEL
                Analytics.track(pageName, "switching_month", "result" to ALL_MONTHS_LABEL)
                selectedMonthMillis = null
                selectedYear = null
                selectedMonth = null
                cv_refreshRecyclerView.autoRefresh()
            },
            onConfirm = { year, month ->
                selectedYear = year
                selectedMonth = month
                val btnText = "$year" + "年" + month + "月"
                tv_dateFilterBtn.text = btnText
                Analytics.track(pageName, "switching_month", "result" to btnText)
                val cal = Calendar.getInstance()
                cal.set(year, month - 1, 1, 0, 0, 0)
                cal.set(Calendar.MILLISECOND, 0)
                selectedMonthMillis = cal.timeInMillis
                cv_refreshRecyclerView.autoRefresh()
            }).show()
    }

    override fun getLayoutResId() = R.layout.activity_my_add_dm

    override fun isEventBusEnabled() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewAddDmEvent(event: AddDmEvent) {
        // Reloads without a progress indicator after an entry is added on another screen.
        loadDmList(true)
    }

    override fun observeMessages() {
        super.observeMessages()
        // Labels may arrive after rows are already bound, so existing rows are rebound to fill in
        // their status text; an empty list is ignored.
        viewModel.conditions.observe(this) {
            if (it.isNotEmpty()) {
                if (adapter.itemCount > 0) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
        viewModel.dmList.observe(this) {
            // A loadType of 2 replaces the adapter contents; any other value appends the new
            // items.
            if (viewModel.loadType == 2) {
                adapter.setData(it)
            } else {
                adapter.addData(it)
            }
        }
    }

    override fun initViews() {
        mBinding.setViewModel(viewModel)
        tv_dateFilterBtn.text = ALL_MONTHS_LABEL
        cv_titleBar.setRightButtonClickListener {
            showAddDialog()
        }
        adapter = object : BindingListAdapter<DmInfo, ItemMyDmBinding>(this, R.layout.item_my_dm) {

            override fun bindItem(binding: ItemMyDmBinding, data: DmInfo, position: Int) {
                // While loading, a row only shows its loading state and no item data is bound,
                // which is how the ten placeholder rows render.
                val loadState = viewModel.isLoading
                binding.setLoading(loadState)
                if (!loadState) {
                    val list = viewModel.conditions.value
                    binding.setItem(data)
                    // Only these four statuses get a label, looked up by key in the conditions
                    // list; a missing list or key, or any other status, gives empty text.
                    val status = when (data.status) {
                        "VERIFIED", "PAY", "LOTTERY", "COUPON" -> {
                            list?.firstOrNull { it.key == data.status }?.label ?: ""
                        }
                        else -> ""
                    }
                    binding.setStatusText(status)
                    // VERIFIED and PAY use main_color, LOTTERY and COUPON share a fixed ARGB
                    // value, and other statuses get 0.
                    val color = when (data.status) {
                        "VERIFIED" -> ToastUtils.getColor(this@MyAddDMActivity, R.color.main_color)
                        "PAY" -> ToastUtils.getColor(this@MyAddDMActivity, R.color.main_color)
                        "LOTTERY" -> 0x500E0E19
                        "COUPON" -> 0x500E0E19
                        else -> 0
                    }
                    binding.setStatusColor(color)
                }


            }
        }
        //设置监听
        cv_refreshRecyclerView.setOnItemClickListener(object : SyvoniaRefreshRecyclerView.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                // Taps are ignored while loading, because rows may still be placeholders with id
                // 0.
                if (viewModel.isLoading) {
                    return
                }
                val item = adapter.getItem(position)
                Analytics.track(pageName, "click_item", "id" to item.id.toString())
                H5Activity.start(this@MyAddDMActivity, H5Urls.dmDetailUrl(item.id), "DM单投放信息", "页面点击")
            }
        })

        cv_refreshRecyclerView.setOnPullRefreshListener(object : SyvoniaRefreshRecyclerView.OnPullRefreshListener {
            override fun onPullRefresh() {
                loadDmList(true)
            }
        })
        cv_refreshRecyclerView.setOnLoadMoreListener(object : SyvoniaRefreshRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                loadDmList(false)
            }
        })
        cv_refreshRecyclerView.setAdapter(adapter)
        cv_loadingView.setReloadAction {
            refreshData()
        }
        cv_statusFilterPopupView.setOnItemClickListener { _, key ->
            val list = viewModel.conditions.value
            // The filter is only applied once conditions have loaded; before that the tap leaves
            // statusFilter unchanged. A null key means all statuses.
            if (list != null) {
                statusFilter = key
                val status = if (key == null) "全部状态" else list.firstOrNull { it.key == key }?.label
                Analytics.track(pageName, "switching_status", "result" to (status ?: ""))
                cv_refreshRecyclerView.autoRefresh()
            }
        }
        tv_dateFilterBtn.setOnClickListener {
            showDateFilterDialog()
        }
        //先填充10条占位数据，加载中时显示
        adapter.setData((0..9).map { DmInfo(0L, "", null, null, 0L) })
        //手动刷新一下
        refreshData()
        // Checked after refreshData, so the dialog opens over a list that is already loading.
        if (intent.getBooleanExtra(EXTRA_SHOW_ADD_DM, false)) {
            showAddDialog()
        }
    }

}
