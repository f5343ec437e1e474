package app.time

import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.Period
import org.threeten.bp.temporal.TemporalAdjusters
import settings.AppStore

/**
 * Time frames and duration arithmetic shared by the addons, the rules and the screens.
 */
object DurationParser {
    /** The daily overtime time frame, also the default of Overtime.timeFrame. */
    val PERIOD_DAY: Period = Period.ofDays(1)

    val daily: Period = PERIOD_DAY

    val weekly: Period = Period.ofWeeks(1)

    /** A time frame of one shift: thresholds count from the shift start only. */
    private val PERIOD_SHIFT: Period = Period.ZERO

    fun dailyTimeFrame(): Period = daily

    fun shiftTimeFrame(): Period = PERIOD_SHIFT

    /** An end not after the start falls on the next day, so 22:00–06:00 gives 8 hours. */
    fun durationBetween(from: LocalTime, to: LocalTime): Duration {
        val d = Duration.between(from, to)
        return if (d.isNegative || d.isZero) d.plusDays(1) else d
    }

    fun parse(date: LocalDate, start: LocalTime, end: LocalTime): Duration = durationBetween(start, end)

    /** Decimal hours as text ("7.5", "7,5"); throws NumberFormatException on other text. */
    fun parse(text: String): Duration {
        val hours = text.trim().replace(',', '.').toDouble()
        return Duration.ofMinutes(Math.round(hours * 60))
    }

    /** Whole hours of decimal hours: 7.75 gives 7. */
    fun hours(decimalHours: Double): Int = decimalHours.toInt()

    /** Remaining minutes of decimal hours: 7.75 gives 45. */
    fun minutes(decimalHours: Double): Int = Math.round((decimalHours - hours(decimalHours)) * 60).toInt()

    fun wholeHours(duration: Duration): Long = duration.toHours()

    fun remainingMinutes(duration: Duration): Long = duration.toMinutes() % 60

    /** Hours with the minutes as a fraction, e.g. "7.5". */
    fun formatHours(duration: Duration): String {
        val hours = duration.toMinutes() / 60.0
        return if (hours % 1.0 == 0.0) hours.toLong().toString() else hours.toString()
    }

    fun startOfRange(date: LocalDate): LocalDate = date.withDayOfMonth(1)

    fun endOfRange(date: LocalDate): LocalDate = date.with(TemporalAdjusters.lastDayOfMonth())

    /** The first day of every month of the year. */
    fun monthsOfYear(year: Int): List<LocalDate> = (1..12).map { LocalDate.of(year, it, 1) }

    /** The seven days of the current week, from the first day of week chosen in the settings. */
    fun daysOfWeek(): List<LocalDate> {
        val first = LocalDate.now().with(TemporalAdjusters.previousOrSame(AppStore.firstDayOfWeek))
        return (0L..6L).map { first.plusDays(it) }
    }
}
