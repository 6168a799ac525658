/*
 * Lists the rewards the user has sent, page by page, and lets the user confirm that a reward is
 * sent. Each load goes through loadData to the view model's loadAwardList. When pageItems emits,
 * the adapter's rows are either replaced or extended, depending on viewModel.loadType. An item's
 * action button opens a confirm dialog that calls sendReward, and rewardCallback then puts the
 * updated item back into its row by id. Pull-refresh and SENT_REWARD push events reload from the
 * first page, while load-more asks for the next one.
 */
package cn.syvonia.qyc.ui.activity.sentrewardrecord

import android.content.Context
import android.content.Intent
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.SentRewardInfo
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import kotlinx.android.synthetic.main.activity_sent_reward_record.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ItemSentRewardRecordBinding
import unnamed.ConfirmDialogBuilder
import unnamed.DataObserver
import unnamed.LoadingDialog
import unnamed.ReceivePushMsgEvent
import unnamed.SamplingHelper
import unnamed.SentRewardListViewModel
import unnamed.BindingListAdapter
import unnamed.SentRewardRecordBinding

class SentRewardRecordActivity : QycMvvmBaseActivity<SentRewardListViewModel,
        SentRewardRecordBinding>(SentRewardListViewModel::class) {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SentRewardRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The dialog is built on the first loading state and hidden rather than dismissed, so the same
     * dialog is shown again for later loads.
     */
    private val loadingDialog by lazy {
        LoadingDialog(this, null, false)
    }

    /**
     * This is assigned in initViews. The pageItems observer and rewardCallback use it, so they
     * must not run before initViews has set it.
     */
    private lateinit var mAdapter : BindingListAdapter<SentRewardInfo, ItemSentRewardRecordBinding>

    override fun getLayoutResId(): Int {
        return R.layout.activity_sent_reward_record
    }


    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * isFirst defaults to false; only the reload action passes true.
     */
    private fun loadData(isPullRefresh: Boolean, isFirst: Boolean = false) {
        viewModel.loadAwardList(isPullRefresh, isFirst)
    }

    /**
     * Both buttons report the user's choice; only the positive button goes on to call sendReward
     * with the item's id.
     */
    private fun showConfirmDialog(info: SentRewardInfo) {
        ConfirmDialogBuilder.Builder(this)
                .setMessage("确认已经核实，并发放奖励？")
                .setNegativeButton("取消") { dialog, which ->
                    SamplingHelper.reportSamplingWithParams(pageName, "click_logout", "result" to "取消")
                    dialog.dismiss()
                }
                .setPositiveButton("确认") { dialog, which ->
                    SamplingHelper.reportSamplingWithParams(pageName, "click_logout", "result" to "确认")
                    dialog.dismiss()
                    viewModel.sendReward(info.id)
                }
                .create().show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePushMsgEvent(event: ReceivePushMsgEvent) {
        // Only SENT_REWARD pushes matter here. The list is fetched again from the first page.
        if (event.pushMsg.event == "SENT_REWARD") {
            loadData(true)
        }
    }

    override fun observeMessages() {
        super.observeMessages()
        viewModel.loadingState.observe(this, DataObserver {
            if (it.isShow) {
                // When the loading state carries no content, the default text is shown.
                loadingDialog.show(it.content ?: "处理中，请稍等...")
            } else {
                loadingDialog.hide()
            }
        })
        viewModel.pageItems.observe(this, DataObserver {
            // When loadType is 2, the whole list is replaced, which also removes the placeholder
            // rows. Any other value appends the page to the rows already shown.
            if (viewModel.loadType == 2) {
                mAdapter.setData(it)
            } else {
                mAdapter.addData(it)
            }
        })
    }

    override fun initViews() {
        mAdapter = object : BindingListAdapter<SentRewardInfo, ItemSentRewardRecordBinding>(this, R.layout.item_sent_reward_record) {

            override fun bindItem(binding: ItemSentRewardRecordBinding, data: SentRewardInfo, position: Int) {
                // Whether the row is a placeholder comes from the view model at each bind, not
                // from the item itself. While placeholders show, no data and no click listener are
                // bound.
                val hideAction = viewModel.isShowPlaceholder()
                binding.setIsPlaceholder(hideAction)
                if (!hideAction) {
                    binding.setSentRewardInfo(data)
                    binding.actionButton.setOnClickListener {
                        showConfirmDialog(data)
                    }
                }
            }
        }
        cv_refreshRecyclerView.setOnPullRefreshListener(object : SyvoniaRefreshRecyclerView.OnPullRefreshListener {

            override fun onPullRefresh() {
                loadData(true)
            }
        })
        cv_refreshRecyclerView.setOnLoadMoreListener(object : SyvoniaRefreshRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                loadData(false)
            }
        })
        cv_refreshRecyclerView.setAdapter(mAdapter)
        cv_loadingView.setReloadAction {
            loadData(true, true)
        }
        // The code looks for the row with the same id as the updated item. If none matches,
        // indexOf(null) gives -1 and nothing changes. For example, an update for id 7 sitting at
        // index 3 replaces data[3] and redraws only that row.
        viewModel.rewardCallback = {
            val index = mAdapter.data.indexOf(mAdapter.data.find { info -> info.id == it.id })
            if (index >= 0) {
                mAdapter.data[index] = it
                mAdapter.notifyItemChanged(index)
            }
        }
        binding.setViewModel(viewModel)
        //先展示假数据的骨架
        val list = arrayListOf<SentRewardInfo>()

        // Ten placeholder rows, all with id 0, make up the skeleton until the first page replaces
        // them.
        for (i in 0..9) {
            list.add(SentRewardInfo(0, null, null, 0, null, null, null, null, null))
        }
        mAdapter.setData(list)
        // The first load is a pull-refresh with isFirst left false.
        loadData(true)
    }
}
