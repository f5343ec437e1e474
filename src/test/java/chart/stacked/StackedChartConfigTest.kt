/*
 * Feeds two jobs' entries on the same day to StackedChartConfig. It checks one stack per day of
 * March, with each job as its own segment in its own color.
 */
package chart.stacked

import app.model.Earning
import app.model.EarningFrequency
import app.model.JobData
import app.model.PaySystem
import app.model.PelriVel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/** Entries of two jobs stack as two segments, earnings or hours as the factory says. */
class StackedChartConfigTest {
    private fun job(id: Long, color: Int) = JobData(id, "Job $id", color, Earning(10.0, EarningFrequency.HOURLY), PaySystem.HOURLY)

    /**
     * The earned amounts are set directly. The 50 for a 2 h entry at 10 an hour shows the chart
     * reads earnedAmount, not the rate.
     */
    private val entries = listOf(
        PelriVel(1, LocalDate.of(2024, 3, 5), LocalTime.of(8, 0), LocalTime.of(12, 0), jobData = job(1, 0xFF0000FF.toInt())).apply { earnedAmount = 40.0 },
        PelriVel(2, LocalDate.of(2024, 3, 5), LocalTime.of(9, 0), LocalTime.of(11, 0), jobData = job(2, 0xFFFF0000.toInt())).apply { earnedAmount = 50.0 })

    @Test
    fun twoJobsStackPerDayWithEarningsOrHours() {
        val daily = StackedChartConfig.ofDayOfMonth("t", entries)
        // There are 31 points, one per day of March; index 4 is the 5th.
        assertEquals(31, daily.entries.size)
        assertEquals(listOf(40.0, 50.0), daily.entries[4].y)
        assertEquals(listOf(0xFF0000FF.toInt(), 0xFFFF0000.toInt()), daily.colors)
        // The alternate factory stacks hours instead: 08–12 gives 4 and 09–11 gives 2.
        assertEquals(listOf(4.0, 2.0), StackedChartConfig.ofDayOfMonthAlt("t", entries).entries[4].y)
    }
}
