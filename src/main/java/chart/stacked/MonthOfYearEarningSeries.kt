package chart.stacked

import app.model.PelriVel
import org.threeten.bp.LocalDate

/**
 * X is a month of the year, Y the amount earned in it.
 */
class MonthOfYearEarningSeries(data: Map<Long, List<PelriVel>>, monthsOfYear: List<LocalDate>) : StackedSeries<LocalDate>(
    data,
    monthsOfYear,
    xValueMatcher = SeriesMatchers.monthMatcher(),
    yValueSelector = SeriesMatchers.earnedAmount()
)
