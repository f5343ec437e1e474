package app.filter

import com.normenix.pelrivel.models.Interval
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.TemporalAdjusters
import settings.AppStore

/**
 * A chosen date range. The interval of a named range is taken from today when the selection is
 * made; a custom range starts empty until its dates are set.
 */
data class DateFilterSelection(val type: DateFilterType, val interval: Interval = intervalOf(type)) {

    companion object {
        fun intervalOf(type: DateFilterType, today: LocalDate = LocalDate.now()): Interval {
            val weekStart = today.with(TemporalAdjusters.previousOrSame(AppStore.firstDayOfWeek))
            return when (type) {
                DateFilterType.ALL_TIME -> Interval.unbounded()
                DateFilterType.CUSTOM -> Interval.empty()
                DateFilterType.CURRENT_WEEK -> Interval(weekStart, weekStart.plusDays(6))
                DateFilterType.LAST_WEEK -> Interval(weekStart.minusWeeks(1), weekStart.minusDays(1))
                DateFilterType.CURRENT_MONTH -> Interval.monthOf(today)
                DateFilterType.LAST_MONTH -> Interval.monthOf(today.minusMonths(1))
                DateFilterType.CURRENT_YEAR -> Interval(today.withDayOfYear(1), today.with(TemporalAdjusters.lastDayOfYear()))
                DateFilterType.LAST_YEAR -> today.minusYears(1).let {
                    Interval(it.withDayOfYear(1), it.with(TemporalAdjusters.lastDayOfYear()))
                }
            }
        }
    }
}
