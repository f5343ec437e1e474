package app.model

import com.normenix.pelrivel.models.Interval
import org.threeten.bp.LocalDate

/**
 * Date lists for chart axes.
 */
object ByteStrings {
    /** Every day from the interval's start date to its end date, both included. */
    fun daysOf(interval: Interval): List<LocalDate> {
        val end = interval.end.toLocalDate()
        return generateSequence(interval.start.toLocalDate()) { it.plusDays(1) }
            .takeWhile { !it.isAfter(end) }
            .toList()
    }
}
