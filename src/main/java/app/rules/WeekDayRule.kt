/*
 * Adds a rate-increased split part wherever the worked interval overlaps one of the addon's weekly
 * time windows. weekIntervals builds those windows around the week containing the shift start, and
 * apply intersects each overlapping window with the worked interval and hands the result to the
 * split parts, tagged with the addon.
 */
package app.rules

import app.model.SplitParts
import app.model.PelriVel
import com.normenix.pelrivel.models.Interval
import com.normenix.pelrivel.models.addons.WeekDay
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDateTime

class WeekDayRule(val addon: WeekDay) : AddonRule<WeekDay> {
    /**
     * with(DayOfWeek) stays inside the Monday-to-Sunday week that contains time, so every unshifted
     * interval starts within that week.
     */
    private fun weekIntervals(time: LocalDateTime): List<Interval> {
        // Builds the same window as the map below, but moved by offset days from the chosen day in
        // this week.
        fun createInterval(day: DayOfWeek, offset: Long) =
            time.with(day).with(addon.startTime).plusDays(offset).let { start ->
                var endTime = time.with(day).with(addon.endTime).plusDays(offset)
                // An end clock time not after the start, such as 22:00 to 06:00, rolls into the
                // next day, so a Friday window ends Saturday 06:00; equal times give a full 24
                // hours.
                if (!endTime.isAfter(start)) {
                    endTime = endTime.plusDays(1)
                }
                Interval(start, endTime)
            }

        return addon.daysOfWeek.map { day ->
            time.with(day).with(addon.startTime).let { start ->
                var endTime = time.with(day).with(addon.endTime)
                if (!endTime.isAfter(start)) {
                    endTime = endTime.plusDays(1)
                }
                Interval(start, endTime)
            }
        }.toMutableList().apply {
            // With every day selected, also cover the days bordering this week
            if (addon.daysOfWeek.size == 7) {
                // For a Sunday-night shift ending Monday 02:00, SUNDAY plus 1 gives next Monday's
                // window, and MONDAY minus 1 covers a shift begun on the previous Sunday.
                add(createInterval(DayOfWeek.SUNDAY, 2))
                add(createInterval(DayOfWeek.SUNDAY, 1))
                add(createInterval(DayOfWeek.MONDAY, -1))
                add(createInterval(DayOfWeek.MONDAY, -2))
            } else {
                // Otherwise take each selected window from the weeks before and after as well
                addon.daysOfWeek.forEach { day ->
                    add(createInterval(day, -7))
                    // Copies shifted by a whole week keep the same weekday.
                    add(createInterval(day, 7))
                }
            }
        }
    }

    override fun apply(wt: PelriVel) {
        // Without a worked interval no parts are added.
        val interval = wt.interval ?: return
        weekIntervals(interval.start).forEach { weekDayInterval ->
            if (interval.overlaps(weekDayInterval)) {
                // Each overlapping window, shifted copies included, yields its own part carrying
                // the addon's increaseRate.
                interval.intersect(weekDayInterval).let { intersection ->
                    val part = SplitParts.Part(
                        intersection.start,
                        intersection.end,
                        addon.increaseRate
                    ).apply { addons.add(addon) }
                    // Nothing is added when parts is null.
                    wt.parts?.addPart(part)
                }
            }
        }
    }
}
