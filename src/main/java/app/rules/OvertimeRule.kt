package app.rules

import app.time.DurationParser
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

        // A threshold counts worked time, so its clock time moves later by the break. For
        // example, 08:00–18:30 with a 30-min break and thresholds of 8h at 1.25 and 9h at 1.5
        // gives parts 16:30–17:30 and 17:30–18:30.
        fun thresholdTime(part: Overtime.Part): LocalDateTime =
            if (addon.timeFrame == DurationParser.shiftTimeFrame()) {
                part.computeEndTime(start)
            } else {
                part.computeEndTime(start) - currentDayDuration
            } + breakDuration

        addon.parts.forEachIndexed { index, part ->
            val millsAfter = thresholdTime(part)
            if (millsAfter.isBefore(end)) {
                // The part ends where the next overtime part begins, or at the end of the shift
                val partEndTime = addon.parts.getOrNull(index + 1)
                    ?.let { thresholdTime(it) }
                    ?.takeIf { it.isBefore(end) }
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
