/*
 * Provides the shared base for the home top-list fragments. It binds a ListViewModel, writes the
 * subclass's two column labels and feeds each emission of the view model's items into a
 * TopListAdapter. Subclasses choose which list loadData fetches and what reload does.
 */
package cn.syvonia.qyc.ui.fragment.home.top

import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.ui.base.QycMvvmBaseFragment
import kotlinx.android.synthetic.main.fragment_home_module_common_top.*
import unnamed.ListBindingBase
import unnamed.ListViewModel
import unnamed.TopListAdapter

abstract class BaseHomeModuleTopFragment : QycMvvmBaseFragment<ListViewModel, ListBindingBase>(ListViewModel::class) {

    override fun getLayoutResId(): Int = R.layout.fragment_home_module_common_top

    /**
     * Creation is lazy so requireContext is first called in initView, when the fragment is
     * attached.
     */
    private val adapter: TopListAdapter by lazy { TopListAdapter(requireContext(), true) }

    abstract fun getSize1Label(): String

    abstract fun getSize2Label(): String

    override fun initView() {
        mBinding.setViewModel(viewModel)

        tv_size1Label.text = getSize1Label()
        tv_size2Label.text = getSize2Label()

        // With nested scrolling disabled, the list does not take nested-scroll events from an
        // enclosing scrolling container.
        cv_topListRecyclerView.isNestedScrollingEnabled = false
        cv_topListRecyclerView.adapter = adapter
    }

    override fun observeMessages() {
        super.observeMessages()
        viewModel.items.observe(viewLifecycleOwner) {
            // Each emission replaces the whole adapter data set.
            adapter.setData(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Lets an owner refresh any top list without knowing which kind it is.
     */
    abstract fun reload()

}
