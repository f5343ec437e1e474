/*
 * Reduces dates to the distinct months they touch, each an interval from the given day to month
 * end, sorted by start.
 */
package browse

import com.normenix.pelrivel.models.Interval

import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.TemporalAdjusters

class IntervalSplitter(private val dayOfMonth: Int) {
    fun split(dates: List<LocalDate>): List<Interval> {
        return dates.asSequence().map {
            // Dates in the same month collapse to one value, so the set removes duplicates: 3 and
            // 20 March both become 1 March.
            it.withDayOfMonth(dayOfMonth)
        }
            .toHashSet()
            .map {
                Interval(it, it.with(TemporalAdjusters.lastDayOfMonth()))
            }
            .sortedWith(IntervalComparator())
            .toList()
    }

    private class IntervalComparator : Comparator<Interval> {
        override fun compare(p0: Interval?, p1: Interval?): Int {
            return compareValues(p0?.start, p1?.start)
        }
    }
}
