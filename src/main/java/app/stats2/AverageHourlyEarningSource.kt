package app.stats2

import app.model.PaySystem

class AverageHourlyEarningSource(context: PropertyPelrivelMatcher) : StatsSource(context) {
	/**
	 * No job filter means every job, so the jobs of the matched tracks are checked then. all() is
	 * true for an empty list, so isNotEmpty is needed to stay disabled without jobs.
	 */
	override fun isEnabled(): Boolean {
		val jobs = context.property.jobData.ifEmpty { context.workTracks.map { it.jobData } }
		val hourlyJobs = jobs.all { job ->
			job.paySystem == PaySystem.HOURLY
		}
		return hourlyJobs && jobs.isNotEmpty()
	}

	override fun compute(): AverageHourlyEarning {
		val totalEarnings = context.workTracks.fold(0.0, { acc, wt ->
			acc + wt.earnedAmount
		})
		// Sub-minute parts are dropped by toMinutes; 90 minutes become 1.5 hours.
		val totalHours = context.workTracks.fold(0L, { acc, wt ->
			acc + wt.workDuration.toMinutes()
		}) / 60.0

		// Without this check, zero hours would give Infinity or NaN.
		val averageHourlyEarning = if (totalHours == 0.0) {
			0.0
		} else {
			totalEarnings / totalHours
		}

		return AverageHourlyEarning(averageHourlyEarning)
	}

}
