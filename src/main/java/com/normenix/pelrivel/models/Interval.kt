package com.normenix.pelrivel.models

import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.temporal.TemporalAdjusters

/**
 * A span of date-times, start inclusive. A span given by dates runs from the start of the first
 * day to the close of the last one.
 */
data class Interval(val start: LocalDateTime, val end: LocalDateTime) {

    constructor(start: LocalDate, end: LocalDate) : this(start.atStartOfDay(), end.atTime(LocalTime.MAX))

    val duration: Duration
        get() = Duration.between(start, end)

    fun hours(): Double = duration.seconds / 3600.0

    fun overlaps(other: Interval): Boolean = start.isBefore(other.end) && other.start.isBefore(end)

    fun intersect(other: Interval): Interval =
        Interval(maxOf(start, other.start), minOf(end, other.end))

    fun contains(other: Interval): Boolean = !other.start.isBefore(start) && !other.end.isAfter(end)

    /** The smallest interval holding both. */
    fun combine(other: Interval): Interval =
        Interval(minOf(start, other.start), maxOf(end, other.end))

    fun orElse(other: Interval): Interval = if (this == empty()) other else this

    /** The same times and length, starting on the given date. */
    fun withDate(date: LocalDate): Interval {
        val newStart = date.atTime(start.toLocalTime())
        return Interval(newStart, newStart.plus(duration))
    }

    companion object {
        private val UNBOUNDED = Interval(LocalDateTime.MIN, LocalDateTime.MAX)
        private val EMPTY = Interval(LocalDateTime.MIN, LocalDateTime.MIN)

        fun ofDay(date: LocalDate) = Interval(date, date)

        fun ofDate(date: LocalDate) = ofDay(date)

        fun fromDate(date: LocalDate) = ofDay(date)

        fun monthOf(date: LocalDate) =
            Interval(date.withDayOfMonth(1), date.with(TemporalAdjusters.lastDayOfMonth()))

        fun unbounded() = UNBOUNDED

        fun allTime() = UNBOUNDED

        fun empty() = EMPTY

        /** An end not after the start falls on the next day, so 22:00–06:00 spans the night. */
        fun create(date: LocalDate, start: LocalTime, end: LocalTime): Interval {
            val from = date.atTime(start)
            val to = if (end.isAfter(start)) date.atTime(end) else date.plusDays(1).atTime(end)
            return Interval(from, to)
        }
    }
}
