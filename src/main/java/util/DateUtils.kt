package util

import com.normenix.pelrivel.models.Interval
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.TemporalAdjusters
import settings.AppStore

object DateUtils {
    /** The week holding the date, from the first day of week chosen in the settings. */
    fun intervalFor(date: LocalDate): Interval {
        val start = date.with(TemporalAdjusters.previousOrSame(AppStore.firstDayOfWeek))
        return Interval(start, start.plusDays(6))
    }
}
