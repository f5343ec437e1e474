package chart.stacked

import app.model.PelriVel
import com.normenix.pelrivel.R
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate

/**
 * Which tracks fall on an x value, and which y value each track adds.
 */
object SeriesMatchers {
    /** The track is dated on that very day. */
    fun dayOfMonthMatcher(): (PelriVel, LocalDate) -> Boolean = { wt, day -> wt.date == day }

    /** The track falls on the same weekday, whatever its week. */
    fun dayOfWeekMatcher(): (PelriVel, LocalDate) -> Boolean = { wt, day -> wt.date.dayOfWeek == day.dayOfWeek }

    /** The track falls in the same month of the same year. */
    fun monthMatcher(): (PelriVel, LocalDate) -> Boolean =
        { wt, month -> wt.date.year == month.year && wt.date.month == month.month }

    fun yearMatcher(): (PelriVel, Int) -> Boolean = { wt, year -> wt.date.year == year }

    /** Worked hours (breaks excluded) as a fraction, e.g. 90 minutes give 1.5. */
    fun workedHours(): (PelriVel) -> Double = { wt -> wt.workDuration.toMinutes() / 60.0 }

    fun earnedAmount(): (PelriVel) -> Double = { wt -> wt.earnedAmount }

    /** The string id of the day's short weekday name. */
    fun dayOfWeekLabel(): (LocalDate) -> Int = { day ->
        when (day.dayOfWeek) {
            DayOfWeek.MONDAY -> R.string.day_short_mon
            DayOfWeek.TUESDAY -> R.string.day_short_tue
            DayOfWeek.WEDNESDAY -> R.string.day_short_wed
            DayOfWeek.THURSDAY -> R.string.day_short_thu
            DayOfWeek.FRIDAY -> R.string.day_short_fri
            DayOfWeek.SATURDAY -> R.string.day_short_sat
            else -> R.string.day_short_sun
        }
    }
}
