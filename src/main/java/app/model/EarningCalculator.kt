package app.model

import app.monetary.isHourly
import app.rules.AddonRule
import app.rules.DurationCalculator
import app.rules.MonetaryRule
import com.normenix.pelrivel.models.addons.Monetary

/**
 * Works out an entry's earnings: the addon rules cut an hourly shift into rated parts (unpaid
 * breaks, overtime tiers, night and weekday rates), the parts are paid at the job rate, and money
 * addons are added or deducted last.
 */
object EarningCalculator {

    /**
     * Applies the rules to wt itself, so its parts hold the paid pieces afterwards; run it once
     * per PelriVel object, as a second run would add the rule parts again.
     */
    fun apply(wt: PelriVel, durationCalculator: DurationCalculator): Double {
        val rules = wt.addons.mapNotNull { AddonRule.create(it, durationCalculator) }
        val rate = wt.earning.rate
        wt.earnedAmount = when (wt.jobData.paySystem) {
            PaySystem.HOURLY -> {
                val parts = wt.parts
                if (parts == null) {
                    rate * DurationMath.toHours(wt.workDuration)
                } else {
                    rules.filter { it !is MonetaryRule }.forEach { it.apply(wt) }
                    parts.split()
                    parts.getParts().forEach { it.computeAmount(rate) }
                    // Breaks given only as a length have no part of their own.
                    val untimedBreak = wt.findBreak()?.parts.orEmpty()
                        .filter { it.interval == null && !it.isPaid }
                        .fold(org.threeten.bp.Duration.ZERO) { sum, p -> sum + p.duration }
                    parts.getParts().sumOf { it.amount } - rate * DurationMath.toHours(untimedBreak)
                }
            }
            PaySystem.FLAT_RATE -> rate
            PaySystem.SALARY -> 0.0
        }
        rules.filterIsInstance<MonetaryRule>().forEach { it.apply(wt) }
        return wt.earnedAmount
    }

    /**
     * Computes the earnings on a fresh copy of wt, so wt itself may be computed again later.
     */
    fun compute(wt: PelriVel, durationCalculator: DurationCalculator): Double {
        val copy = PelriVel(wt.id, wt.date, wt.startTime, wt.endTime, wt.duration, wt.note, wt.jobData)
        copy.addons.addAll(wt.addons)
        return apply(copy, durationCalculator)
    }

    /** What a money addon adds to (or, for a deduction, takes from) the entry, as a positive amount. */
    fun monetaryAmount(wt: PelriVel, monetary: Monetary): Double =
        if (monetary.isHourly()) monetary.baseValue * DurationMath.toHours(wt.workDuration) else monetary.baseValue

    fun monetaryValue(wt: PelriVel, addon: Monetary): Double = monetaryAmount(wt, addon)

    /** The earned amount without the money addons. */
    fun baseEarning(wt: PelriVel): Double =
        wt.earnedAmount - wt.addons.filterIsInstance<Monetary>()
            .sumOf { if (it.isDeduction) -monetaryAmount(wt, it) else monetaryAmount(wt, it) }
}
