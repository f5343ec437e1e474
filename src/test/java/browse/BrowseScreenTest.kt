/*
 * Opens the browse screen through HomeActivity's drawer, with entries stored in March and May
 * 2024. It then checks the month tabs, the list page, opening a detail from the list, and
 * switching to calendar mode. A second HomeActivity confirms that calendar mode survives a new
 * start. Views are found by walking the window's view tree with views, and the main looper is
 * idled after each action so posted fragment and adapter work completes.
 */
package browse

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.format.DisplayFormatter
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.normenix.pelrivel.PelriVelApp
import com.normenix.pelrivel.R
import com.normenix.pelrivel.ui.home.HomeActivity
import com.normenix.pelrivel.ui.pelrivel.detail.DetailPelrivelActivity
import com.squareup.timessquare.CalendarPickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import settings.AppStore

/** The drawer's browse screen: month tabs, the list and calendar pages, the mode kept across starts. */
@RunWith(RobolectricTestRunner::class)
class BrowseScreenTest {
    private val app = RuntimeEnvironment.getApplication() as PelriVelApp

    /**
     * Collects the root and all its descendants of the given type, depth first and in child order.
     */
    private fun <T : View> views(root: View, type: Class<T>): List<T> = listOfNotNull(type.takeIf { it.isInstance(root) }?.cast(root)) +
        if (root is android.view.ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it), type) } else emptyList()

    /**
     * Selecting the drawer's browse item and idling the looper lets the fragment transaction
     * finish before the caller looks for views.
     */
    private fun openBrowse(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_browse, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun entry(job: Job2, date: LocalDate) =
        PelriVel(date = date, startTime = LocalTime.of(9, 0), endTime = LocalTime.of(13, 0), jobData = JobData(job))

    @Test
    fun monthsShowAsTabsListsAndCalendarsAndTheModeIsKept() {
        AppStore.launchCount = 1
        // Only March and May get entries, and the tab assertion expects no April tab between them.
        val job = Job2("Cafe", earning = Earning(10.0, EarningFrequency.HOURLY)).also { app.pelrivelStore.createJob(it) }
        app.pelrivelStore.addPelriVel(entry(job, LocalDate.of(2024, 3, 7)))
        app.pelrivelStore.addPelriVel(entry(job, LocalDate.of(2024, 5, 20)))

        var activity = openBrowse()
        val tabs = activity.findViewById<TabLayout>(R.id.scroll_view)
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(listOf("March 2024", "May 2024"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The latest month opens first; its list shows the entry with its earnings (4 h at 10 an hour).
        val pager = views(activity.window.decorView, ViewPager2::class.java).single()
        // Index 1 is May, the later of the two months.
        assertEquals(1, pager.currentItem)
        // Only shown texts are checked, since the pager can keep other months' pages attached.
        val shownTexts = views(pager, TextView::class.java).filter { it.isShown }.map { it.text.toString() }
        // 4 h from 09:00 to 13:00 at 10 an hour gives 40.
        assertTrue(shownTexts.toString(), shownTexts.contains(DisplayFormatter(activity).money(40.0)))

        // Tapping March's entry opens its detail.
        tabs.getTabAt(0)!!.select()
        // Two seconds of looper time let the page switch settle before the list is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val list = views(pager, RecyclerView::class.java).first { it.id == R.id.recycler_view && it.isShown }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailPelrivelActivity::class.java.name, detail.component!!.className)
        // The detail must receive the March entry's id in the id extra. The -1 default would mean
        // the extra is absent.
        assertEquals(app.pelrivelStore.allEntries().first { it.date.monthValue == 3 }.id, detail.getLongExtra("id", -1))

        // The calendar choice is idled through so it is saved before the next start.
        shadowOf(activity).clickMenuItem(R.id.show_as_calendar)
        shadowOf(Looper.getMainLooper()).idle()

        // Started again, the screen opens in calendar mode with May's worked day marked.
        activity = openBrowse()
        val calendar = views(activity.window.decorView, CalendarPickerView::class.java).first { it.isShown }
        // The calendar holds java.util.Date values, turned back into local dates in the system
        // zone. Only May 20 is expected, not March 7.
        assertEquals(listOf(LocalDate.of(2024, 5, 20)), calendar.shiftsInfo.map {
            DateTimeUtils.toInstant(it.date).atZone(ZoneId.systemDefault()).toLocalDate()
        })
    }
}
