package cn.syvonia.qyc.ui.fragment.home.top

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AddDmEvent
import unnamed.ae4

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
        // This runs before the base view setup and is undone in onDestroy, not onDestroyView.
        ae4.f().t(this)
        super.initView()
    }

    override fun onDestroy() {
        ae4.f().y(this)
        super.onDestroy()
    }

    /**
     * A new DM reloads this ranking on the main thread, as HomeFragment reloads its promotion
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewAddDmEvent(event: AddDmEvent) {
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
