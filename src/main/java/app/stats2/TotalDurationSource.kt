/*
 * Always enabled; sums the work durations of all matched tracks, starting from Duration.ZERO so
 * that an empty list yields zero.
 */
package app.stats2

import org.threeten.bp.Duration

class TotalDurationSource(context: PropertyPelrivelMatcher) : StatsSource(context) {
	override fun isEnabled() = true

	override fun compute(): TotalDuration {
		val totalDuration = context.workTracks.fold(Duration.ZERO, { acc, wt ->
			acc.plus(wt.workDuration)
		})

		return TotalDuration(totalDuration)
	}

}
