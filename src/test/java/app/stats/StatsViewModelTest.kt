package app.stats

import android.content.Context
import app.filter.DateFilterSelection
import app.filter.DateFilterType
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import app.stats2.AverageDuration
import app.stats2.AverageHourlyEarning
import app.stats2.DayOfMonthDurationChart
import app.stats2.DayOfMonthEarningChart
import app.stats2.EntryCount
import app.stats2.Property
import app.stats2.TotalDuration
import app.stats2.TotalEarnings
import app.store.TestStores
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import settings.AppStore

/** The statistics the sources compute for the filtered entries of two jobs. */
@RunWith(RobolectricTestRunner::class)
class StatsViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val firstOfMonth = LocalDate.now().withDayOfMonth(1)

    private fun entry(job: Job2, date: LocalDate, start: Int, end: Int) =
        PelriVel(date = date, startTime = LocalTime.of(start, 0), endTime = LocalTime.of(end, 0), jobData = JobData(job))

    /** Values of the properties, charts as their type, in the mapper's order. */
    private fun StatsViewModel.figures(): List<Any> = runBlocking { stats().first() }.properties.map { p: Property ->
        when (p) {
            is EntryCount -> p.count
            is TotalEarnings -> p.earnings
            is TotalDuration -> p.duration
            is AverageDuration -> p.duration
            is AverageHourlyEarning -> Math.round(p.earning * 100) / 100.0
            else -> p.javaClass.simpleName
        }
    }

    @Test
    fun jobAndDateFiltersChangeTheFiguresOfTwoJobs() {
        AppStore.init(context)
        val store = TestStores.newStore(context)
        val cafe = Job2("Cafe", earning = Earning(10.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        val shop = Job2("Shop", earning = Earning(20.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        store.addPelriVel(entry(cafe, firstOfMonth, 8, 12))
        store.addPelriVel(entry(shop, firstOfMonth, 9, 11))
        store.addPelriVel(entry(shop, firstOfMonth.plusDays(1), 10, 13))
        store.addPelriVel(entry(cafe, firstOfMonth.minusMonths(1), 8, 10))
        val vm = StatsViewModel(store)

        // This month, all jobs: the hourly average shows without a job filter.
        assertEquals(listOf(3, 140.0, Duration.ofHours(9), Duration.ofHours(3), 15.56,
            DayOfMonthDurationChart::class.java.simpleName, DayOfMonthEarningChart::class.java.simpleName), vm.figures())

        vm.setJobData(listOf(JobData(shop)))
        assertEquals(listOf(2, 100.0, Duration.ofHours(5), Duration.ofMinutes(150), 20.0), vm.figures().take(5))

        vm.setJobData(emptyList())
        vm.setDateFilter(DateFilterSelection(DateFilterType.LAST_MONTH))
        assertEquals(listOf(1, 20.0, Duration.ofHours(2)), vm.figures().take(3))
    }
}
