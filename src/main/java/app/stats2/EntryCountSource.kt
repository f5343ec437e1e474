/*
 * Always enabled; reports how many tracks the matcher holds, including zero.
 */
package app.stats2

class EntryCountSource(context: PropertyPelrivelMatcher) : StatsSource(context) {
	override fun isEnabled() = true

	override fun compute(): EntryCount =
		EntryCount(context.workTracks.size)
}
