/*
 * Enabled only when tracks exist and the date filter is the current or last month. It then hands
 * every matched track and the filter interval's start date to the day-of-month earnings chart.
 */
package app.stats2

import app.filter.DateFilterType

class MonthlyEarningSource(context: PropertyPelrivelMatcher) : StatsSource(context) {
	override fun isEnabled(): Boolean =
		context.workTracks.isNotEmpty() &&
			(context.property.dateFilter.type == DateFilterType.CURRENT_MONTH ||
			context.property.dateFilter.type == DateFilterType.LAST_MONTH)

	override fun compute(): DayOfMonthEarningChart {
		val date = context.property.dateFilter.interval.start.toLocalDate()
		return DayOfMonthEarningChart(context.workTracks, date)
	}
}
