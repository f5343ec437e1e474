package app.stats2

/**
 * Computes one Property from the matched tracks and filters; PropertyMapper keeps only the
 * enabled sources.
 */
abstract class StatsSource(protected val context: PropertyPelrivelMatcher) {
	abstract fun isEnabled(): Boolean

	abstract fun compute(): Property
}
