package chart.stacked

import app.model.PelriVel
import org.threeten.bp.LocalDate

/**
 * X = day of month
 * Y = daily worked hours
 */
class DayOfMonthAltSeries(data: Map<Long, List<PelriVel>>, monthsOfYear: List<LocalDate>) : StackedSeries<LocalDate>(
    data,
    monthsOfYear,
    xValueMatcher = SeriesMatchers.dayOfMonthMatcher(),
    yValueSelector = SeriesMatchers.workedHours()
)
