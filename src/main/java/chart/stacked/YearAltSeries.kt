/*
 * Stacks each job's worked hours per year over the given list of years.
 */
package chart.stacked

import app.model.PelriVel

class YearAltSeries(data: Map<Long, List<PelriVel>>, years: List<Int>) : StackedSeries<Int>(
    data,
    years,
    xValueMatcher = SeriesMatchers.yearMatcher(),
    yValueSelector = SeriesMatchers.workedHours()
)
