/*
 * Gives a ViewPager its pages and their titles, matched by position, from a fixed fragment list
 * and a title array.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 标题加页面的 ViewPager 适配器。只有当前页会走到 onResume，BaseFragment 在首次 onResume 时才加载数据。
 * 标题直接从传入的数组读取，改动数组元素后 notifyDataSetChanged 即可刷新标题。
 */
class TabPagerAdapter(
    fm: FragmentManager,
    private val titles: Array<String>,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /**
     * The titles array needs at least as many entries as there are fragments. getCount follows
     * fragments.size, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
