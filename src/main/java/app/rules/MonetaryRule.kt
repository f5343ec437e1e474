/*
 * Adds a monetary addon's value to the earned amount, or subtracts it for a deduction.
 */
package app.rules

import app.model.DurationMath
import app.model.PelriVel
import app.monetary.isHourly
import com.normenix.pelrivel.models.addons.Monetary

class MonetaryRule(val addon: Monetary) : AddonRule<Monetary> {
    override fun apply(wt: PelriVel) {
        // An hourly value is multiplied by worked hours, so 2.5 over 8 hours gives 20.0.
        val amount = if (addon.isHourly()) {
            addon.baseValue * DurationMath.toHours(wt.workDuration)
        } else {
            addon.baseValue
        }

        wt.earnedAmount = if (addon.isDeduction) {
            wt.earnedAmount - amount
        } else {
            wt.earnedAmount + amount
        }
    }
}
