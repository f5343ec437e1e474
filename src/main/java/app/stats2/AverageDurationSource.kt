/*
 * Computes the mean work duration over the matched tracks and is always enabled. Minutes are
 * summed, divided by the track count and rebuilt into a Duration through DurationParser's hour and
 * minute split. With no tracks the average is 0 minutes before that split.
 */
package app.stats2

import app.time.DurationParser

class AverageDurationSource(context: PropertyPelrivelMatcher) : StatsSource(context) {
	override fun isEnabled() = true

	override fun compute(): AverageDuration {
		val totalMinutes = context.workTracks.fold(0L, { acc, wt ->
			acc + wt.workDuration.toMinutes()
		})
		// Despite its name this is the mean in whole minutes. For example, 90 and 45 minutes give
		// 135 / 2 = 67, with the remainder dropped.
		val totalHours = if (context.workTracks.isNotEmpty()) {
			totalMinutes / context.workTracks.size
		} else {
			0L
		}

		val hours = totalHours / 60.0

		val hoursPart = DurationParser.hours(hours)
		val minutes = DurationParser.minutes(hours)
		val totalMinutesAvg = (hoursPart * 60 + minutes).toLong()

		return AverageDuration(
			org.threeten.bp.Duration.ofMinutes(totalMinutesAvg)
		)
	}

}
