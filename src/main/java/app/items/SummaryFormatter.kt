/*
 * Turns one PelriVel into three lists of display rows: schedule, earnings and a breakdown by split
 * part, each opening with a TitleItem heading. Labels are string resources resolved through the
 * DisplayFormatter's context, and values are formatted by the same DisplayFormatter from PelriVel
 * fields or EarningCalculator results. The breakdown picks an amount text and icons for each part
 * from its rate multiplier and addons.
 */
package app.items

import app.format.DisplayFormatter
import app.model.EarningCalculator
import app.model.PaySystem
import app.model.PelriVel
import app.monetary.Addon
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay

/**
 * All three row lists are built once, at construction, so later changes to pelrivel are not
 * reflected in them.
 */
class SummaryFormatter(val fmt: DisplayFormatter, val pelrivel: PelriVel) {
    /**
     * These initializers run in declaration order once fmt and pelrivel are assigned, so a builder
     * may use those two but not a row list declared below it.
     */
    val scheduleRows: List<TitledItem> = buildScheduleRows()
    val earningRows: List<TitledItem> = buildEarningRows()
    val breakdownRows: List<TitledItem> = buildBreakdownRows()

    private fun buildScheduleRows(): List<TitledItem> {
        val items = mutableListOf<TitledItem>()
        items.add(TitleItem(fmt.ctx.getString(R.string.schedule)))

        items.add(
            ContentWithImagesItem(
                fmt.ctx.getString(R.string.start),
                fmt.formatTime(pelrivel.startTime)
            )
        )
        items.add(
            ContentWithImagesItem(
                fmt.ctx.getString(R.string.end),
                fmt.formatTime(pelrivel.endTime)
            )
        )
        items.add(
            ContentWithImagesItem(
                fmt.ctx.getString(R.string.duration),
                fmt.describeDuration(pelrivel.workDuration)
            )
        )

        items.addAll(buildBreakRows())

        val note = pelrivel.note
        // A null, empty or whitespace-only note adds no row.
        if (!note.isNullOrBlank()) {
            items.add(ContentWithImagesItem(fmt.ctx.getString(R.string.note), note))
        }

        return items
    }

    private fun buildBreakRows(): List<TitledItem> {
        val items = mutableListOf<TitledItem>()
        // Yields no rows when findBreak returns null or the break has no parts list; otherwise one
        // row per part, all under the same break title.
        pelrivel.findBreak()?.parts?.forEach { breakPart ->
            val interval = breakPart.interval
            // A part with a clock interval shows its start and end times; a part without one falls
            // back to its length.
            if (interval != null) {
                items.add(
                    ContentWithImagesItem(
                        fmt.ctx.getString(R.string.break_title),
                        fmt.describeIntervalTimes(interval)
                    )
                )
            } else {
                items.add(
                    ContentWithImagesItem(
                        fmt.ctx.getString(R.string.break_title),
                        fmt.describeDuration(breakPart.duration)
                    )
                )
            }
        }
        return items
    }

    private fun buildEarningRows(): List<TitledItem> {
        val items = mutableListOf<TitledItem>()
        items.add(TitleItem(fmt.ctx.getString(R.string.earnings)))

        // HOURLY shows the rate and the calculated base, FLAT_RATE shows only the rate, and any
        // other pay system adds no base rows.
        if (pelrivel.jobData.paySystem == PaySystem.HOURLY) {
            items.add(
                ContentWithImagesItem(
                    fmt.ctx.getString(R.string.hourly_rate),
                    fmt.money(pelrivel.earning.rate)
                )
            )
            items.add(
                ContentWithImagesItem(
                    fmt.ctx.getString(R.string.total_base),
                    fmt.money(EarningCalculator.baseEarning(pelrivel))
                )
            )
        } else if (pelrivel.jobData.paySystem == PaySystem.FLAT_RATE) {
            items.add(
                ContentWithImagesItem(
                    fmt.ctx.getString(R.string.flat_rate),
                    fmt.money(pelrivel.earning.rate)
                )
            )
        }

        // Each monetary addon lands in exactly one group, chosen by isDeduction.
        val additions = pelrivel.addons.filterIsInstance<Monetary>().filter { !it.isDeduction }
        val additionsTotal = additions.sumOf { EarningCalculator.monetaryAmount(pelrivel, it) }
        // A group shows only when its sum exceeds zero: additions worth 5.0 and 0.0 give a 5.0
        // total row plus both detail rows, while a sum of 0.0 hides the heading and its details.
        if (additionsTotal > 0.0) {
            items.add(
                ContentWithImagesItem(
                    fmt.ctx.getString(R.string.additions),
                    fmt.money(additionsTotal)
                )
            )
            additions.forEach { monetary ->
                items.add(
                    ContentItem(
                        fmt.describeMonetaryType(monetary.monetaryType),
                        fmt.formatMonetaryValue(pelrivel, monetary)
                    )
                )
            }
        }

        val deductions = pelrivel.addons.filterIsInstance<Monetary>().filter { it.isDeduction }
        val deductionsTotal = deductions.sumOf { EarningCalculator.monetaryAmount(pelrivel, it) }
        // Deductions follow the same rule, so a group summing to zero or less shows nothing.
        if (deductionsTotal > 0.0) {
            items.add(
                ContentWithImagesItem(
                    fmt.ctx.getString(R.string.deductions),
                    fmt.money(deductionsTotal)
                )
            )
            deductions.forEach { monetary ->
                items.add(
                    ContentItem(
                        fmt.describeMonetaryType(monetary.monetaryType),
                        fmt.formatMonetaryValue(pelrivel, monetary)
                    )
                )
            }
        }

        // The total reads earnedAmount as stored rather than adding up the rows above.
        items.add(
            ContentWithImagesItem(
                fmt.ctx.getString(R.string.total),
                fmt.money(pelrivel.earnedAmount)
            )
        )
        return items
    }

    /**
     * One row per split part, labelled by the part's time interval; when parts or its list is null
     * only the heading remains.
     */
    private fun buildBreakdownRows(): List<TitledItem> {
        val items = mutableListOf<TitledItem>()
        val parts = pelrivel.parts
        items.add(TitleItem(fmt.ctx.getString(R.string.breakdown)))

        parts?.getParts()?.forEach { part ->
            val baseAmount = pelrivel.earning.rate * part.rateMultiplier
            val iconIds = getIconIds(part.addons)

            var amount = when (pelrivel.jobData.paySystem) {
                PaySystem.SALARY -> fmt.ctx.getString(R.string.base_pay)
                else -> fmt.describePercentageAmount(baseAmount, part.rateMultiplier)
            }

            // A part carrying a Break addon is labelled as a break under every pay system,
            // replacing the text chosen above; BreakRule adds such parts with a 0.0 multiplier.
            if (part.addons.filterIsInstance<Break>().isNotEmpty()) {
                amount = fmt.ctx.getString(R.string.break_title)
            }

            items.add(
                ContentWithImagesItem(
                    fmt.describeIntervalTimes(part.interval),
                    amount,
                    iconIds
                )
            )
        }
        return items
    }

    /**
     * Gives at most one icon per addon, in set iteration order: Monetary, Break and Overtime
     * always add one, a WeekDay only when its type is NIGHT, other addons none.
     */
    private fun getIconIds(addons: Set<Addon>): List<Int> {
        val ids = mutableListOf<Int>()
        if (addons.isEmpty()) return emptyList()
        addons.forEach { addon ->
            when (addon) {
                is Monetary -> ids.add(R.drawable.ic_earning)
                is Break -> ids.add(R.drawable.ic_coffee)
                is Overtime -> ids.add(R.drawable.ic_overtime)
                is WeekDay -> {
                    if (addon.weekDayType == WeekDay.WeekDayType.NIGHT) {
                        ids.add(R.drawable.ic_night)
                    }
                }
            }
        }
        return ids
    }
}
