/*
 * Shows the DM top list. It fetches through the shared view model and listens on EventBus so that
 * adding a DM refreshes the list. Registration happens in initView and unregistration in
 * onDestroy.
 */
package cn.syvonia.qyc.ui.fragment.home.top

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AddDmEvent

class HomeModuleDmTopFragment : BaseHomeModuleTopFragment() {

    companion object {
        fun create() = HomeModuleDmTopFragment()
    }

    override fun loadData() {
        viewModel.loadDmTopList()
    }

    override fun reload() {
        loadData()
    }

    override fun getSize1Label(): String {
        return "参与"
    }

    override fun getSize2Label(): String {
        return "投放"
    }

    override fun initView() {
        // Registration comes before super.initView, so the subscriber is already active when the
        // base sets up the view.
        EventBus.getDefault().register(this)
        super.initView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * HomeFragment also subscribes to AddDmEvent, so a single post refreshes both this list and
     * the home promotion data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewAddDmEvent(event: AddDmEvent) {
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
