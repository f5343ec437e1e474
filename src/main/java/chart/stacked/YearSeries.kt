/*
 * Stacks each job's earned amount per year over the given list of years.
 */
package chart.stacked

import app.model.PelriVel

class YearSeries(data: Map<Long, List<PelriVel>>, years: List<Int>) : StackedSeries<Int>(
    data,
    years,
    xValueMatcher = SeriesMatchers.yearMatcher(),
    yValueSelector = SeriesMatchers.earnedAmount()
)
