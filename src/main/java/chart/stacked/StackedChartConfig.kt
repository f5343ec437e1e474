/*
 * Builds stacked chart settings from a flat list of tracks, with factories for the day-of-month,
 * month, day-of-week and year axes. Each factory groups the tracks by job id and picks the x
 * values for its axis. It hands both to a StackedSeries subclass, then copies that series' entries
 * and colors next to an XAxis holding the same x value list. Because one list feeds both the
 * series and the axis, every entry's x index points into XAxis.xValues. Because entries and colors
 * come from one series object, they stay in the same job order.
 */
package chart.stacked

import app.model.ByteStrings
import app.model.PelriVel
import app.time.DurationParser
import com.normenix.pelrivel.models.Interval
import org.threeten.bp.LocalDate

/**
 * Holds the title, one stacked bar per x value, one color per stacked job value, and the axis
 * whose xValues the bars index.
 */
data class StackedChartConfig(
    val title: String,
    val entries: List<StackedEntry>,
    val colors: List<Int>,
    val xAxis: XAxis
) {

    companion object {
        /** X is days, Y is amount */
        fun ofDayOfMonth(title: String, data: List<PelriVel>): StackedChartConfig {
            // groupBy keeps each job's tracks in input order and never creates an empty group, so
            // every job key gets a color and a y value in each entry.
            val groupedData = data.groupBy { it.jobData.jobId }
            // Only the first track's date chooses the interval, and today's date is used when data
            // is empty. In that case every entry falls back to a single 0.0.
            val everyDayInMonth = ByteStrings.daysOf(Interval.monthOf(data.firstOrNull()?.date ?: LocalDate.now()))
            val dayOfMonthSeries = DayOfMonthSeries(groupedData, everyDayInMonth)
            // Entry x fields are indices into everyDayInMonth, which is the same list given to
            // XAxis.
            return StackedChartConfig(
                title,
                dayOfMonthSeries.getEntries(),
                dayOfMonthSeries.getColors(),
                XAxis(XAxisType.DAY_OF_MONTH, everyDayInMonth)
            )
        }

        /** X is days, Y is worked hours */
        fun ofDayOfMonthAlt(title: String, data: List<PelriVel>): StackedChartConfig {
            val groupedData = data.groupBy { it.jobData.jobId }
            val everyDayInMonth = ByteStrings.daysOf(Interval.monthOf(data.firstOrNull()?.date ?: LocalDate.now()))
            val dayOfMonthSeries = DayOfMonthAltSeries(groupedData, everyDayInMonth)
            return StackedChartConfig(
                title,
                dayOfMonthSeries.getEntries(),
                dayOfMonthSeries.getColors(),
                XAxis(XAxisType.DAY_OF_MONTH, everyDayInMonth)
            )
        }

        /** X is months, Y is worked hours */
        fun ofMonthOfYear(title: String, data: List<PelriVel>): StackedChartConfig {
            val groupedData = data.groupBy { it.jobData.jobId }
            // The year of the first track, or the current year when data is empty, is passed to
            // DurationParser.monthsOfYear to get the x values.
            val year = data.firstOrNull()?.date?.year ?: LocalDate.now().year
            val months = DurationParser.monthsOfYear(year)
            val monthOfYearSeries = MonthOfYearSeries(groupedData, months)
            return StackedChartConfig(
                title,
                monthOfYearSeries.getEntries(),
                monthOfYearSeries.getColors(),
                XAxis(XAxisType.MONTH, months)
            )
        }

        /** X is months, Y is worked hours */
        fun ofMonthOfYearAlt(title: String, data: List<PelriVel>): StackedChartConfig {
            val groupedData = data.groupBy { it.jobData.jobId }
            val year = data.firstOrNull()?.date?.year ?: LocalDate.now().year
            val months = DurationParser.monthsOfYear(year)
            val monthOfYearSeries = MonthOfYearSeries(groupedData, months)
            return StackedChartConfig(
                title,
                monthOfYearSeries.getEntries(),
                monthOfYearSeries.getColors(),
                XAxis(XAxisType.MONTH, months)
            )
        }

        /** X is days, Y is amount */
        fun ofDayOfWeek(title: String, data: List<PelriVel>): StackedChartConfig {
            val groupedData = data.groupBy { it.jobData.jobId }
            // The week x values are built without looking at the data.
            val everyDayInweek = DurationParser.daysOfWeek()
            val dayOfWeekSeries = DayOfWeekSeries(groupedData, everyDayInweek)
            return StackedChartConfig(
                title,
                dayOfWeekSeries.getEntries(),
                dayOfWeekSeries.getColors(),
                XAxis(XAxisType.DAY_OF_WEEK, everyDayInweek)
            )
        }

        /** X is days, Y is hours of work */
        fun ofDayOfWeekAlt(title: String, data: List<PelriVel>): StackedChartConfig {
            val groupedData = data.groupBy { it.jobData.jobId }
            val everyDayInweek = DurationParser.daysOfWeek()
            val dayOfWeekSeries = DayOfWeekAltSeries(groupedData, everyDayInweek)
            return StackedChartConfig(
                title,
                dayOfWeekSeries.getEntries(),
                dayOfWeekSeries.getColors(),
                XAxis(XAxisType.DAY_OF_WEEK, everyDayInweek)
            )
        }

        /** X is years, Y is amount */
        fun ofYears(title: String, data: List<PelriVel>): StackedChartConfig {
            val groupedData = data.groupBy { it.jobData.jobId }
            // Holds the distinct years present in the data, in first-seen order. The final order
            // is fixed later by sorted().
            val chartYears = data.groupBy { it.date.year }.map { it.key }
            val currentYear = LocalDate.now().year
            // Seeds the axis with the current year, then the loop appends earlier years until
            // there are five. With current year N this gives [N, N-1, N-2, N-3, N-4], even when
            // the data holds no tracks.
            val xValues = mutableListOf(currentYear)
            var minusYears = 1
            while (xValues.size < 5) {
                xValues += currentYear - minusYears
                minusYears++
            }
            xValues += chartYears
            // toSet drops years that appear both in the window and in the data, and sorted() puts
            // them in ascending order. For example, data from N-7 and N gives [N-7, N-4, N-3, N-2,
            // N-1, N], so the years in between are not filled in.
            val distinctXValues = xValues.toSet().sorted()
            val yearSeries = YearSeries(groupedData, distinctXValues)
            return StackedChartConfig(
                title,
                yearSeries.getEntries(),
                yearSeries.getColors(),
                XAxis(XAxisType.YEAR, distinctXValues)
            )
        }

        /** X is years, Y is hours of work */
        fun ofYearsAlt(title: String, data: List<PelriVel>): StackedChartConfig {
            val groupedData = data.groupBy { it.jobData.jobId }
            val chartYears = data.groupBy { it.date.year }.map { it.key }
            val currentYear = LocalDate.now().year
            val xValues = mutableListOf(currentYear)
            var minusYears = 1
            while (xValues.size < 5) {
                xValues += currentYear - minusYears
                minusYears++
            }
            xValues += chartYears
            // Uses the same five-year window and merge as ofYears; only the series class differs.
            val distinctXValues = xValues.toSet().sorted()
            val yearSeries = YearAltSeries(groupedData, distinctXValues)
            return StackedChartConfig(
                title,
                yearSeries.getEntries(),
                yearSeries.getColors(),
                XAxis(XAxisType.YEAR, distinctXValues)
            )
        }
    }
}
