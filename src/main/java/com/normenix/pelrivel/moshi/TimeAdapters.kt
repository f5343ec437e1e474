/*
 * Moshi adapters that write threeten time values, and Interval, as ISO-8601 text. Each fromJson
 * parses exactly what its toJson writes, so values round-trip. Text that does not parse makes
 * fromJson throw DateTimeParseException, which fails the read.
 */
package com.normenix.pelrivel.moshi

import com.normenix.pelrivel.models.Interval
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.Period

/** ISO-8601 text, e.g. "PT8H30M". */
class DurationAdapter {
    @ToJson fun toJson(value: Duration): String = value.toString()
    /**
     * Accepts only the ISO form, such as "PT8H30M". Text like "8:30" throws.
     */
    @FromJson fun fromJson(value: String): Duration = Duration.parse(value)
}

/** ISO-8601 text, e.g. "P1D". */
class PeriodAdapter {
    @ToJson fun toJson(value: Period): String = value.toString()
    @FromJson fun fromJson(value: String): Period = Period.parse(value)
}

/** ISO-8601 text, e.g. "08:00". */
class LocalTimeAdapter {
    @ToJson fun toJson(value: LocalTime): String = value.toString()
    @FromJson fun fromJson(value: String): LocalTime = LocalTime.parse(value)
}

/** ISO-8601 text, e.g. "2024-03-07". */
class LocalDateAdapter {
    @ToJson fun toJson(value: LocalDate): String = value.toString()
    /**
     * Parses a plain date only; a date-time string throws.
     */
    @FromJson fun fromJson(value: String): LocalDate = LocalDate.parse(value)
}

/** {"start": "2024-03-07T12:00", "end": "2024-03-07T12:30"}. */
class IntervalAdapter {
    /**
     * An Interval becomes an object with two ISO date-time strings, keyed "start" and "end".
     */
    @ToJson fun toJson(value: Interval): Map<String, String> =
        mapOf("start" to value.start.toString(), "end" to value.end.toString())

    /**
     * getValue throws NoSuchElementException when either key is missing, so an incomplete object
     * fails instead of producing a partial Interval.
     */
    @FromJson fun fromJson(value: Map<String, String>): Interval =
        Interval(LocalDateTime.parse(value.getValue("start")), LocalDateTime.parse(value.getValue("end")))
}
