package app.common

import app.model.PelriVel
import app.rules.DurationCalculator
import com.normenix.pelrivel.models.Interval
import org.threeten.bp.Duration

/**
 * Answers OvertimeRule's question "how long was worked in this interval already" from the stored
 * entries; the store hands it the entries to look at before each computation.
 */
class DefaultDurationCalculator : DurationCalculator {

    var entries: () -> List<PelriVel> = { emptyList() }

    /** The part of each timed entry that falls inside the interval, summed. */
    override fun toDuration(interval: Interval): Duration =
        entries().mapNotNull { it.interval }
            .filter { it.overlaps(interval) }
            .fold(Duration.ZERO) { sum, worked -> sum + worked.intersect(interval).duration }
}
