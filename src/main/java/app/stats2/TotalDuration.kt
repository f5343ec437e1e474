package app.stats2

import org.threeten.bp.Duration

/**
 * Sum of the matched tracks' worked durations.
 */
data class TotalDuration(val duration: Duration) : Property()
