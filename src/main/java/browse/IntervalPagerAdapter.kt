/*
 * Pages one BrowseListFragment per tab, handing it the whole interval. Titles and count come from
 * the same tabData list, so position n always pairs a page with its title.
 */
package browse

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import browse2.BrowseListFragment

class IntervalPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val tabData: List<TabData>
) : FragmentStateAdapter(fm, lifecycle),
    TabAdapter {

    override fun createFragment(position: Int): BrowseListFragment {
        return BrowseListFragment.newInstance(tabData[position].interval)
    }

    override fun titleAt(position: Int): String {
        return tabData[position].title
    }

    override fun getItemCount(): Int {
        return tabData.count()
    }
}
