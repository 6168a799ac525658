/*
 * Shows a paged, pull-to-refresh list of spread-clue messages backed by
 * SpreadClueMessageViewModel. initViews fills the adapter with ten placeholder rows and requests
 * the first page; each pageItems emission either replaces or extends the adapter's data. Every
 * change to the data or to read flags reruns updateReadButton. Tapping a row marks it read and
 * navigates by its type and param, and a STAFF_CLUE push received over EventBus triggers a
 * refresh.
 */
package cn.syvonia.qyc.ui.activity.spreadcluemessage

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.syvonia.component.common.widget.SyvoniaRefreshRecyclerView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.bean.SpreadClueMessageInfo
import cn.syvonia.qyc.base.enums.PushMessageTypeEnum
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseActivity
import cn.syvonia.qyc.ui.activity.H5Activity
import cn.syvonia.qyc.ui.activity.MyPromotersActivity
import kotlinx.android.synthetic.main.activity_spread_clue_message.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivitySpreadClueMessageBinding
import unnamed.Analytics
import unnamed.ItemSpreadClueBinding
import unnamed.ReceivePushMsgEvent
import unnamed.BindingListAdapter
import unnamed.SpreadClueMessageViewModel

class SpreadClueMessageActivity :
    QycMvvmBaseActivity<SpreadClueMessageViewModel, ActivitySpreadClueMessageBinding>(SpreadClueMessageViewModel::class) {

    companion object launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, SpreadClueMessageActivity::class.java))
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Assigned in initViews; because it is lateinit, reading it any earlier (for example from the
     * pageItems observer) throws.
     */
    private lateinit var adapter: BindingListAdapter<SpreadClueMessageInfo, ItemSpreadClueBinding>

    override fun getLayoutResId(): Int {
        return R.layout.activity_spread_clue_message
    }

    /**
     * Only the loading view's reload action passes true for isShowPlaceholder; refresh, load-more
     * and push refreshes use the default false.
     */
    private fun requestData(isRefresh: Boolean, isShowPlaceholder: Boolean = false) {
        viewModel.requestMessageList(isRefresh, isShowPlaceholder)
    }

    private fun handleItemClick(position: Int) {
        // The row is marked read locally even when msgId is null, but in that case the view model
        // is not told.
        val data = adapter.getItem(position)
        data.msgId?.let {
            viewModel.markRead(it)
        }
        data.isRead = true
        adapter.notifyItemChanged(position)
        updateReadButton()
        val pushMsgType = data.type
        // A null param is logged as an empty string, and the let block below is then skipped, so
        // no screen opens.
        Analytics.track(pageName, "click_item", *arrayOf("id" to data.resId.toString(), "name" to data.title, "type" to (data.param
            ?: "")))
        data.param?.let {
            when (pushMsgType) {
                // For NATIVE messages, only the param INVITE_A2B leads anywhere (the promoters
                // list); H5 messages open param as the URL with the item title, and other types do
                // nothing.
                PushMessageTypeEnum.NATIVE -> when (it) {
                    "INVITE_A2B" -> {
                        MyPromotersActivity.start(this)
                    }
                    else -> {

                    }
                }

                PushMessageTypeEnum.H5 -> H5Activity.start(this, it, data.title, "页面点击")

                else -> {
                }
            }
        }
    }

    private fun updateReadButton() {
        // The button is enabled when at least one row is unread, so an empty list or an all-read
        // list disables it.
        cv_titleBar.setRightButtonEnabled(adapter.data.any { !it.isRead })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePushMsgEvent(event: ReceivePushMsgEvent) {
        if (event.pushMsg.event == "STAFF_CLUE") {
            requestData(true)
        }
    }

    override fun observeMessages() {
        super.observeMessages()
        viewModel.pageItems.observe(this, Observer {
            // A loadType of 2 replaces all rows, including the initial placeholders; any other
            // value appends the page to the current rows.
            if (viewModel.loadType == 2) {
                adapter.setData(it)
            } else {
                adapter.addData(it)
            }
            updateReadButton()
        })
    }

    override fun initViews() {
        mBinding.setViewModel(viewModel)
        adapter = object : BindingListAdapter<SpreadClueMessageInfo, ItemSpreadClueBinding>(this, R.layout.item_spread_clue) {
            override fun bindItem(binding: ItemSpreadClueBinding, item: SpreadClueMessageInfo, position: Int) {
                // Placeholder state is read from the view model each time a row binds; while it is
                // on, the item itself is not bound.
                val isPlaceholder = viewModel.isShowPlaceholder()
                binding.setIsPlaceholder(isPlaceholder)
                if (!isPlaceholder) binding.setItem(item)
            }
        }

        cv_titleBar.setRightButtonEnabled(false)
        cv_titleBar.setRightButtonClickListener {
            Analytics.track(pageName, "click_all_read")
            // Rows are flagged read and redrawn before markAllRead is sent, and updateReadButton
            // then disables the button because no unread row remains.
            adapter.data.forEach {
                it.isRead = true
            }
            adapter.notifyDataSetChanged()
            updateReadButton()
            viewModel.markAllRead()
        }

        cv_refreshRecyclerView.setOnPullRefreshListener(object : SyvoniaRefreshRecyclerView.OnPullRefreshListener {
            override fun onPullRefresh() {
                requestData(true)
            }
        })
        cv_refreshRecyclerView.setOnLoadMoreListener(object : SyvoniaRefreshRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                requestData(false)
            }
        })
        cv_refreshRecyclerView.setOnItemClickListener(object : SyvoniaRefreshRecyclerView.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                // Clicks are ignored while placeholders are showing, since placeholder rows carry
                // a null msgId and param.
                if (viewModel.isShowPlaceholder()) return
                handleItemClick(position)
            }
        })
        cv_refreshRecyclerView.setAdapter(adapter)

        cv_loadingView.setReloadAction { requestData(true, true) }

        // Placeholder items shown until the first page arrives
        adapter.setData((0 until 10).map {
            SpreadClueMessageInfo(null, null, "", "", PushMessageTypeEnum.NOTHING, null, 0L)
        })
        requestData(true)
    }
}
