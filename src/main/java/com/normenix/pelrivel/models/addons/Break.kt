/*
 * Models a break as an Addon made of parts, each with an optional interval, a duration and a paid
 * flag, with edits on the part list and a summed duration.
 */
package com.normenix.pelrivel.models.addons

import app.monetary.Addon
import com.normenix.pelrivel.models.Interval
import com.squareup.moshi.JsonClass
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class Break(val parts: MutableList<Part> = mutableListOf()): Addon {
    fun addPart(part: Part) {
        parts.add(part)
    }

    fun applyDate(date: LocalDate) {
        // Builds the redated list first, then clears and refills the same list object, so holders
        // of the parts reference see the new parts.
        parts.map { it.withDate(date) }.let {
            parts.clear()
            parts.addAll(it)
        }
    }

    /**
     * Example: parts of 15 and 30 minutes sum to 45 minutes; no parts gives Duration.ZERO.
     */
    fun totalDuration(): Duration = parts.map { it.duration }.fold(Duration.ZERO, Duration::plus)

    fun removePart(part: Part) {
        parts.remove(part)
    }

    @JsonClass(generateAdapter = true)
    data class Part(val interval: Interval?,
                    val duration: Duration = Duration.ZERO,
                    val isPaid: Boolean = false) {
        constructor(interval: Interval): this(interval, interval.duration)
        constructor(duration: Duration): this(null, duration)

        fun withDate(date: LocalDate) = copy(interval = interval?.withDate(date))
    }
}
