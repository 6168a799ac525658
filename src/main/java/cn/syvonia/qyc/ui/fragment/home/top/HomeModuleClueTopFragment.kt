/*
 * Shows the clue top list: loadData asks the shared view model for the clue list, and the two
 * column labels are fixed strings.
 */
package cn.syvonia.qyc.ui.fragment.home.top

class HomeModuleClueTopFragment : BaseHomeModuleTopFragment() {

    companion object {
        fun create() = HomeModuleClueTopFragment()
    }

    override fun loadData() {
        viewModel.loadClueTopList()
    }

    /**
     * Reloading is the same request as the first load.
     */
    override fun reload() {
        loadData()
    }

    override fun getSize1Label(): String {
        return "回店"
    }

    override fun getSize2Label(): String {
        return "线索"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
