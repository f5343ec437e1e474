/*
 * Pages one ContentFragment per tab, each opened at its interval's start date, and supplies tab
 * titles. Every position indexes straight into tabData, so pages, titles and count stay aligned.
 */
package browse

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import content.ContentFragment

class DayPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val tabData: List<TabData>
) : FragmentStateAdapter(fm, lifecycle),
    TabAdapter {

    override fun createFragment(position: Int): ContentFragment {
        return ContentFragment.newInstance(tabData[position].interval.start.toLocalDate())
    }

    override fun titleAt(position: Int): String {
        return tabData[position].title
    }

    override fun getItemCount(): Int {
        return tabData.count()
    }
}
