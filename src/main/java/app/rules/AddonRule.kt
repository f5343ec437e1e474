/*
 * Defines a rule that applies one addon to a PelriVel, with a factory choosing the rule class by
 * addon type.
 */
package app.rules

import app.model.PelriVel
import app.monetary.Addon
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay

interface AddonRule<out T : Addon> {
    fun apply(wt: PelriVel)

    companion object Factory {
        // Any other addon type yields null; only OvertimeRule receives the DurationCalculator.
        fun create(addon: Addon, durationRetriever: DurationCalculator): AddonRule<Addon>? =
            when (addon) {
                is Monetary -> MonetaryRule(addon)
                is Overtime -> OvertimeRule(addon, durationRetriever)
                is Break -> BreakRule(addon)
                is WeekDay -> WeekDayRule(addon)
                else -> null
            }
    }
}
