/*
 * Stores four entries over two jobs, then checks the statistics figures and charts as the job and
 * date filters change. Each step waits on a figure before it asserts. The steps depend on each
 * other: the job unchecked in the sheet stays unchecked through a later job addition, and it is
 * checked again at the end.
 */
package com.normenix.pelrivel.ui.statistics

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import app.stats.StatisticsFragment2
import chart.stacked.StackedBarChartView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import com.normenix.pelrivel.R
import com.normenix.pelrivel.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import settings.AppStore

/** From the drawer, the statistics of two jobs' entries, then narrowed by a job and a date chip. */
@RunWith(RobolectricTestRunner::class)
class StatisticsScreenTest {
    /**
     * Polls up to 250 times with a 20 ms sleep between rounds, about five seconds in all. On
     * timeout it returns quietly, and the next assertion reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun twoJobsTotalsAndChartsFollowTheJobAndDateFilters() {
        AppStore.launchCount = 1
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val store = activity.injector
        // Using the first of the month keeps the next-day entry in the same month and puts
        // minusMonths(1) on the first of last month; each range's first and last values are the
        // start and end hours.
        val first = LocalDate.now().withDayOfMonth(1)
        val cafe = Job2("Cafe", earning = Earning(10.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        val shop = Job2("Shop", earning = Earning(20.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        listOf(Triple(cafe, first, 8..12), Triple(shop, first, 9..11), Triple(shop, first.plusDays(1), 10..13),
            Triple(cafe, first.minusMonths(1), 8..10)).forEach { (job, date, hours) ->
            store.addPelriVel(PelriVel(date = date, startTime = LocalTime.of(hours.first, 0),
                endTime = LocalTime.of(hours.last, 0), jobData = JobData(job)))
        }

        activity.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_statistics, 0)
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        fun figures() = listOf(R.id.entry_count, R.id.total_earnings, R.id.total_duration, R.id.avg_duration,
            R.id.avg_hourly_earning).map(::text)
        // The figure view is null until the screen has built its view, and the safe call with ==
        // true keeps the polling going until then.
        idleUntil { activity.findViewById<View>(R.id.entry_count)?.let { text(R.id.entry_count) == "3" } == true }
        // This month: Cafe 4 h × $10 = $40, and Shop (2 h + 3 h) × $20 = $100. That makes $140
        // over 9 h, a 3 h average, and 140 / 9 ≈ $15.56 an hour. Last month's entry is left out.
        assertEquals(listOf("3", "$140", "9h", "3h", "$15.56"), figures())
        val charts = activity.findViewById<ViewGroup>(R.id.charts_container)
        assertEquals(2, (0 until charts.childCount).count { charts.getChildAt(it) is StackedBarChartView })

        val screen = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single()
        activity.findViewById<View>(R.id.filter_button).performClick()
        idleUntil { screen.childFragmentManager.fragments.isNotEmpty() }
        val sheet = (screen.childFragmentManager.fragments.single() as StatisticsFragment2).requireView()
        val jobChips = sheet.findViewById<ChipGroup>(R.id.chip_group_jobs)
        idleUntil { jobChips.childCount == 2 }
        // The first chip unchecks Cafe, which leaves Shop's 5 h and $100: a 2 h 30 m average and
        // $20 an hour.
        jobChips.getChildAt(0).performClick()
        idleUntil { text(R.id.entry_count) == "2" }
        assertEquals(listOf("2", "$100", "5h", "2h 30m", "$20"), figures())
        // A job added while the sheet is open rebuilds the chips and keeps the unchecked one.
        store.createJob(Job2("Bar", earning = Earning(5.0, EarningFrequency.HOURLY)))
        idleUntil { jobChips.childCount == 3 }
        // Expected to time out; this gives any recount the full polling time to show up before the
        // assertion.
        idleUntil { text(R.id.entry_count) != "2" }
        assertEquals("2", text(R.id.entry_count))

        sheet.findViewById<View>(R.id.chip_last_month).performClick()
        jobChips.getChildAt(0).performClick()
        idleUntil { text(R.id.entry_count) == "1" }
        // Last month with Cafe checked again leaves only Cafe's entry from 8:00 to 10:00: one
        // entry, 2 h × $10 = $20.
        assertEquals(listOf("1", "$20", "2h"), figures().take(3))
    }
}
