/*
 * Always enabled; adds up the earned amount of every matched track, giving 0.0 when none match.
 */
package app.stats2

class TotalEarningsSource(context: PropertyPelrivelMatcher) : StatsSource(context) {
	override fun isEnabled() = true

	override fun compute(): TotalEarnings {
		val totalEarnings = context.workTracks.fold(0.0, { acc, wt ->
			acc + wt.earnedAmount
		})

		return TotalEarnings(totalEarnings)
	}
}
