/*
 * Describes overtime as a time frame, an increment mode and a list of parts, each pairing a
 * duration with a rate multiplier. Adding a part re-sorts the list by ascending duration, while
 * removal and construction leave the order as given.
 */
package com.normenix.pelrivel.models.addons

import app.monetary.Addon
import app.monetary.IncrementBy
import app.time.DurationParser
import com.squareup.moshi.JsonClass
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.Period

@JsonClass(generateAdapter = true)
data class Overtime(
        val timeFrame: Period = DurationParser.PERIOD_DAY,
        override val incrementBy: IncrementBy = app.monetary.IncrementBy.PERCENTAGE,
        val parts: MutableList<Part>
) : Addon {

    fun addPart(part: Part) {
        parts.add(part)
        // Sorting is skipped for a single element; the sort is stable, so parts with equal
        // durations keep their insertion order.
        if (parts.size > 1) parts.sortWith(PartComparator())
    }

    fun removePart(part: Part) {
        parts.remove(part)
    }

    @JsonClass(generateAdapter = true)
    data class Part(val duration: Duration, val rateMultiplier: Double) : Comparable<Part> {

        override fun compareTo(another: Part): Int = duration.compareTo(another.duration)

        fun computeEndTime(startTime: LocalDateTime): LocalDateTime = startTime.plus(duration)

        override fun toString(): String = "Overtime.Part{rateMultiplier=$rateMultiplier, duration=$duration}"
    }

    /**
     * Casts each argument to Part, so it only works on lists of Part.
     */
    private class PartComparator<T> : Comparator<T> {
        override fun compare(part1: T, part2: T): Int =
                (part1 as Part).duration.compareTo((part2 as Part).duration)

    }
}
