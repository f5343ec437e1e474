package chart.stacked

import app.model.PelriVel
import org.threeten.bp.LocalDate

/**
 * X = day of month
 * Y = daily earned money
 */
class DayOfMonthSeries(data: Map<Long, List<PelriVel>>, monthsOfYear: List<LocalDate>) : StackedSeries<LocalDate>(
    data,
    monthsOfYear,
    xValueMatcher = SeriesMatchers.dayOfMonthMatcher(),
    yValueSelector = SeriesMatchers.earnedAmount()
)
