/*
 * Stacks each job's worked hours over day-of-week x values, and passes a day-of-week label
 * selector to the base series.
 */
package chart.stacked

import app.model.PelriVel
import org.threeten.bp.LocalDate

class DayOfWeekAltSeries(data: Map<Long, List<PelriVel>>, daysOfWeeks: List<LocalDate>) : StackedSeries<LocalDate>(
    data,
    daysOfWeeks,
    xValueMatcher = SeriesMatchers.dayOfWeekMatcher(),
    yValueSelector = SeriesMatchers.workedHours(),
    xLabelSelector = SeriesMatchers.dayOfWeekLabel()
)
