package app.stats2

import org.threeten.bp.Duration

/**
 * Average worked duration per matched track.
 */
data class AverageDuration(val duration: Duration) : Property()
