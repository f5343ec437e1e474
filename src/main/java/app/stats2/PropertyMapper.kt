package app.stats2

/**
 * Builds every statistics source over the matcher and computes the enabled ones, in display order.
 */
object PropertyMapper {
	fun map(matcher: PropertyPelrivelMatcher): List<Property> = listOf(
		EntryCountSource(matcher),
		TotalEarningsSource(matcher),
		TotalDurationSource(matcher),
		AverageDurationSource(matcher),
		AverageHourlyEarningSource(matcher),
		WeeklyDurationSource(matcher),
		WeeklyEarningSource(matcher),
		MonthlyDurationSource(matcher),
		MonthlyEarningSource(matcher)
	).filter { it.isEnabled() }.map { it.compute() }
}
