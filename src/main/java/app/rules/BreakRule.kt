/*
 * Adds a zero-rate split part, tagged with the break addon, for each break part whose interval
 * lies inside the worked interval.
 */
package app.rules

import app.model.SplitParts
import app.model.PelriVel
import app.monetary.Addon
import com.normenix.pelrivel.models.addons.Break

class BreakRule(val addon: Break) : AddonRule<Addon> {
    override fun apply(wt: PelriVel) {
        addon.parts.forEach { part ->
            val interval = part.interval ?: return@forEach
            val workInterval = wt.interval
            if (workInterval != null && workInterval.contains(interval)) {
                val breakPart = SplitParts.Part(interval.start, interval.end, 0.0).apply {
                    addons.add(addon)
                }
                wt.parts?.addPart(breakPart)
            }
        }
    }
}
