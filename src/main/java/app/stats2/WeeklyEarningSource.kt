/*
 * Enabled only when tracks exist and the date filter is the current or last week. It then hands
 * every matched track and the filter interval's start date to the weekly earnings chart.
 */
package app.stats2

import app.filter.DateFilterType

class WeeklyEarningSource(context: PropertyPelrivelMatcher) : StatsSource(context) {
	override fun isEnabled(): Boolean =
		context.workTracks.isNotEmpty() &&
			(context.property.dateFilter.type == DateFilterType.CURRENT_WEEK ||
			context.property.dateFilter.type == DateFilterType.LAST_WEEK)

	override fun compute(): WeeklyEarningChart {
		val date = context.property.dateFilter.interval.start.toLocalDate()
		return WeeklyEarningChart(context.workTracks, date)
	}
}
