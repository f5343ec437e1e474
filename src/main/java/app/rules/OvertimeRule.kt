package app.rules

import app.duration.DurationParser
import app.model.SplitParts
import app.model.PelriVel
import com.normenix.pelrivel.models.Interval
import com.normenix.pelrivel.models.addons.Overtime
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

class OvertimeRule(var addon: Overtime, private val durationRetriever: DurationCalculator) : AddonRule<Overtime> {
    override fun apply(wt: PelriVel) {
        val start = wt.start ?: return
        val end = wt.end ?: return
        val breakDuration = wt.breakDuration

        // Without thresholds there is nothing to split.
        if (addon.parts.isEmpty()) return

        // Time already worked earlier on the same day counts towards a daily time frame
        val currentDayInter = currentDayInterval(start)
        val currentDayDuration =
            currentDayInter?.let { durationRetriever.toDuration(it) } ?: Duration.ZERO

        addon.parts.forEachIndexed { index, part ->
            val millsAfter = start + if (addon.timeFrame == DurationParser.shiftTimeFrame()) {
                part.duration
            } else {
                part.duration - currentDayDuration
            }
            // For example, a shift from 08:00 to 18:00 with no break and thresholds of 8h at 1.25
            // and 9h at 1.5 gives parts 16:00–17:00 and 17:00–18:00.
            if (millsAfter.isBefore(end - breakDuration)) {
                // The part ends where the next overtime part begins, or at the end of the shift
                val nextPart = addon.parts.getOrNull(index + 1)
                // The parts are read as ascending thresholds. The next threshold, moved later by
                // the break time, ends this part.
                val partEndTime = nextPart
                    ?.takeIf { it.toLocalDateTime(start).isBefore(end - breakDuration) }
                    ?.toLocalDateTime(start)
                    ?.let { it + breakDuration }
                    ?: end
                val newPart = SplitParts.Part(millsAfter, partEndTime, part.rateMultiplier).apply {
                    addons.add(addon)
                }
                wt.parts?.addPart(newPart)
            }
        }
    }

    /**
     * Only a daily time frame counts from midnight up to the shift start. Otherwise nothing is
     * subtracted.
     */
    private fun currentDayInterval(time: LocalDateTime) = if (addon.timeFrame == DurationParser.dailyTimeFrame()) {
        Interval.ofDay(time.toLocalDate()).copy(end = time)
    } else {
        null
    }
}
