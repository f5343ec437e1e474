/*
 * Turns dates, times, durations, money and pay-related model objects into display strings, mostly
 * by filling string resources from the given Context. Money goes through one currency formatter
 * whose locale is fixed when the object is built and whose currency comes from AppStore, so
 * refreshCurrency must be called after the currency setting changes. The companion's date
 * formatters read AppStore.locale once, when the class is first loaded, while formatDate reads the
 * date pattern again on every call. The describe methods build on the small helpers money,
 * formatTime, describeDuration and toCents rather than formatting values themselves.
 */
package app.format

import android.content.Context
import android.text.TextUtils
import android.text.format.DateFormat
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.Interval
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import app.model.Earning
import app.model.EarningCalculator
import app.model.EarningFrequency
import app.model.PaySystem
import app.model.PelriVel
import app.filter.DateFilterSelection
import app.filter.DateFilterType
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.roundToInt
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import settings.AppStore
import app.time.DurationParser
import util.ViewUtils

class DisplayFormatter(val ctx: Context) {

    /**
     * The locale is read only here, so a later change to AppStore.locale does not reach this
     * formatter.
     */
    private val currencyFormatter = NumberFormat.getCurrencyInstance(AppStore.locale)
    /**
     * Prints at most two fraction digits and drops trailing zeros, so 3.456 becomes 3.46 and 2.50
     * becomes 2.5.
     */
    private val decimalFormatter = DecimalFormat("##.##")

    companion object {
        val dayFirstDatePattern: String = "dd/MM/yyyy"
        val monthFirstDatePattern: String = "MM/dd/yyyy"
        // Companion formatters capture AppStore.locale once, at class initialisation, and all
        // instances share them.
        val shortMonthDayFormatter = DateTimeFormatter.ofPattern("MMM dd").withLocale(AppStore.locale)
        val fullDateFormatter = DateTimeFormatter.ofPattern("E, d MMMM yyyy").withLocale(AppStore.locale)
        val monthNameFormatter = DateTimeFormatter.ofPattern("MMMM").withLocale(AppStore.locale)
        val monthYearFormatter = DateTimeFormatter.ofPattern("MMMM yyyy").withLocale(AppStore.locale)
        val twelveHourTimeFormatter = DateTimeFormatter.ofPattern("h:mm a").withLocale(AppStore.locale)
        val timeFormatter = DateTimeFormatter.ofPattern("HH:mm").withLocale(AppStore.locale)
        // Used only by exportFileName, giving the month name, an underscore and a two-digit year.
        private val monthYearCodeFormatter = DateTimeFormatter.ofPattern("MMMM_yy").withLocale(AppStore.locale)
        private val isoDateFormatter = DateTimeFormatter.ofPattern("yyyy_MM_dd").withLocale(AppStore.locale)
        private val isoDateParser = DateTimeFormatter.ofPattern("yyyy-MM-dd").withLocale(AppStore.locale)
    }

    init {
        currencyFormatter.minimumFractionDigits = 0
        // The currency comes from the app setting rather than the locale's default, and
        // refreshCurrency repeats this step.
        currencyFormatter.currency = Currency.getInstance(AppStore.currency.code)
    }

    fun describeOvertimePart(part: Overtime.Part): String {
        // A multiplier of 1.5 becomes 150, which fills the percentage argument of the resource.
        val percentage = toCents(part.rateMultiplier)
        val duration = DurationParser.formatHours(part.duration)
        return ctx.getString(R.string.overtime_part_description, percentage, duration)
    }

    // Overtime is summed up by its tiers, one line each.
    fun describeOvertime(overtime: Overtime): String {
        return overtime.parts.joinToString("\n", transform = ::describeOvertimePart)
    }

    /**
     * Fixed filter types map to fixed labels, and only CUSTOM shows its actual date range; the
     * when has no else, so a new DateFilterType needs a branch here.
     */
    fun describeFilter(filter: DateFilterSelection): String {
        return when (filter.type) {
            DateFilterType.ALL_TIME -> ctx.getString(R.string.all_times)
            DateFilterType.LAST_YEAR -> ctx.getString(R.string.last_year)
            DateFilterType.CURRENT_MONTH -> ctx.getString(R.string.current_month)
            DateFilterType.LAST_MONTH -> ctx.getString(R.string.last_month)
            DateFilterType.CURRENT_WEEK -> ctx.getString(R.string.current_week)
            DateFilterType.LAST_WEEK -> ctx.getString(R.string.last_week)
            DateFilterType.CUSTOM -> describeIntervalDates(filter.interval)
            DateFilterType.CURRENT_YEAR -> ctx.getString(R.string.current_year)
        }
    }

    /**
     * Re-reads the currency code so that money() follows a changed setting without rebuilding the
     * formatter; the locale is not re-read.
     */
    fun refreshCurrency() {
        currencyFormatter.currency = Currency.getInstance(AppStore.currency.code)
    }

    // Turns a rate multiplier into a whole percentage.
    private fun toCents(value: Double): Int {
        // Rounds to the nearest whole number, so 0.125 gives 13 because 12.5 rounds up; a NaN
        // multiplier makes roundToInt throw.
        return (value * 100).roundToInt()
    }

    fun formatDate(localDate: LocalDate): String {
        // A new formatter is built on each call, so a changed AppStore.dateFormat takes effect at
        // once; an invalid pattern there throws here.
        return DateTimeFormatter.ofPattern(AppStore.dateFormat).withLocale(AppStore.locale).format(localDate)
    }

    fun money(amount: Double): String {
        return currencyFormatter.format(amount)
    }

    fun formatNumber(amount: Number): String {
        return decimalFormatter.format(amount)
    }

    fun formatTime(time: LocalTime?): String {
        // A missing time renders as the R.string.empty resource instead of failing.
        if (time == null) {
            return ctx.getString(R.string.empty)
        }
        // The 12- or 24-hour choice follows the device setting, not AppStore.
        return if (DateFormat.is24HourFormat(ctx))
            ViewUtils.format24Hour(time)
        else
            ViewUtils.format12Hour(time)
    }

    fun splitWithComma(list: List<String>): String {
        // Joins with a bare comma and no space, as in Mon,Tue.
        return TextUtils.join(",", list)
    }

    fun describeWeekDayAddon(addon: WeekDay): String {
        val percentage = toCents(addon.increaseRate)
        // When allDays is set it wins, and the daysOfWeek entries are ignored.
        val days = if (addon.allDays) {
            ctx.getString(R.string.any_week_day)
        } else {
            // Day names are short forms in the app's locale, not the device locale.
            splitWithComma(addon.daysOfWeek.map { it.getDisplayName(TextStyle.SHORT, AppStore.locale) })
        }
        return ctx.getString(R.string.day_of_week_addon_description,
                percentage,
                days,
                formatTime(addon.startTime),
                formatTime(addon.endTime))
    }

    fun describeDuration(duration: Duration): String {
        val hours = DurationParser.wholeHours(duration)
        val minutes = DurationParser.remainingMinutes(duration)
        // The hours-and-minutes form is used only when there is a leftover minute part; otherwise
        // only the hours are shown.
        return if (minutes > 0)
            ctx.getString(R.string.abbreviation_hours_minutes, hours, minutes)
        else
            ctx.getString(R.string.abbreviation_hours, hours)
    }

    fun describeHours(duration: Duration): String {
        // Any leftover minutes are dropped here, unlike in describeDuration.
        val hours = DurationParser.wholeHours(duration)
        return ctx.getString(R.string.abbreviation_hours, hours)
    }

    fun describeEarning(paySystem: PaySystem, earning: Earning): String {
        return when (paySystem) {
            // Hourly pay always uses the hourly summary, whatever earning.frequency holds.
            PaySystem.HOURLY -> ctx.getString(R.string.earning_summary_hourly, money(earning.rate))
            PaySystem.SALARY -> {
                val resource = when (earning.frequency) {
                    EarningFrequency.HOURLY -> R.string.earning_summary_hourly
                    EarningFrequency.DAILY -> R.string.earning_summary_daily
                    EarningFrequency.WEEKLY -> R.string.earning_summary_weekly
                    EarningFrequency.MONTHLY -> R.string.earning_summary_monthly
                    EarningFrequency.YEARLY -> R.string.earning_summary_yearly
                }
                ctx.getString(resource, money(earning.rate))
            }
            // Flat rate ignores the earning completely and shows a fixed label.
            PaySystem.FLAT_RATE -> ctx.getString(R.string.earning_summary_flat_rate)
        }
    }

    fun exportFileName(selection: DateFilterSelection): String {
        return when (selection.type) {
            DateFilterType.ALL_TIME -> ctx.getString(R.string.exported_all_times_filename)
            // Year exports are named by the year of the interval start, even when the interval
            // runs past it.
            DateFilterType.CURRENT_YEAR, DateFilterType.LAST_YEAR -> ctx.getString(R.string.exported_year_filename,
                    selection.interval.start.year.toString())
            // Month exports use the start date's month name and two-digit year, joined by an
            // underscore.
            DateFilterType.CURRENT_MONTH, DateFilterType.LAST_MONTH -> ctx.getString(R.string.exported_month_filename,
                    monthYearCodeFormatter.format(selection.interval.start.toLocalDate()))
            else -> {
                // Week and custom ranges give the start and end as yyyy_MM_dd, joined by a hyphen,
                // since underscores already sit inside each date.
                val start = isoDateFormatter.format(selection.interval.start.toLocalDate())
                val end = isoDateFormatter.format(selection.interval.end.toLocalDate())
                "$start-$end"
            }
        }
    }

    fun describeFlatRate(rate: Double): String {
        return ctx.getString(R.string.flat_rate_earning, money(rate))
    }

    fun describePercentageAmount(baseValue: Double, percentage: Double): String {
        // A percentage of 1 or less shows the amount alone; 1.5 shows the amount followed by
        // "(150%)", rounded to a whole percent.
        if (percentage <= 1) {
            return money(baseValue)
        }
        // The %% prints a literal percent sign, and the rounded Int fills the second %s.
        return String.format(AppStore.locale, "%s (%s%%)", money(baseValue), (percentage * 100).roundToInt())
    }

    fun describeIntervalDates(interval: Interval): String {
        // Only the date parts are shown, each in the user's date pattern.
        return "${formatDate(interval.start.toLocalDate())} - ${formatDate(interval.end.toLocalDate())}"
    }

    fun describeIntervalTimes(interval: Interval): String {
        // Times go through formatTime, so the device's 12- or 24-hour setting applies.
        return "${formatTime(interval.start.toLocalTime())} - ${formatTime(interval.end.toLocalTime())}"
    }

    fun describeMonetaryType(type: Monetary.MonetaryType): String {
        return when (type) {
            Monetary.MonetaryType.BONUS -> ctx.getString(R.string.bonus)
            Monetary.MonetaryType.TRANSPORTATION -> ctx.getString(R.string.transportation)
            Monetary.MonetaryType.GAS -> ctx.getString(R.string.gas)
            Monetary.MonetaryType.FOOD -> ctx.getString(R.string.food)
            Monetary.MonetaryType.TIP -> ctx.getString(R.string.tip)
            Monetary.MonetaryType.TIP_HOURLY -> ctx.getString(R.string.tip_hourly)
            // DEPOSIT_HOURLY shares the plain deposit label.
            Monetary.MonetaryType.DEPOSIT_HOURLY -> ctx.getString(R.string.deposit)
            Monetary.MonetaryType.OTHER -> ctx.getString(R.string.other)
        }

    }

    fun describeMonetaryAddon(addon: Monetary): String {
        // Shows the addon's base value, not the value EarningCalculator derives;
        // formatMonetaryValue gives that one.
        val amount = formatMonetaryAmount(addon)
        val monetaryType = describeMonetaryType(addon.monetaryType)
        return ctx.getString(R.string.montary_summary, monetaryType, amount)
    }

    fun describeBreakPart(part: Break.Part): String {
        val interval = part.interval
        // A break with a fixed interval shows its clock times; otherwise it shows its duration.
        if (interval != null) {
            return describeIntervalTimes(interval)
        } else {
            return describeDuration(part.duration)
        }
    }

    fun formatMonetaryValue(pelrivel: PelriVel, addon: Monetary): String {
        // The shown amount depends on the given PelriVel, as computed by EarningCalculator, unlike
        // formatMonetaryAmount.
        val value=EarningCalculator.monetaryValue(pelrivel, addon)
        return money(value)
    }

    fun formatMonetaryAmount(addon: Monetary): String {
        return money(addon.baseValue)
    }
}
