/*
 * Makes the average-duration row visible and fills it with the formatter's description of the
 * computed duration.
 */
package app.stats2

import android.view.View
import app.common.PropertyBinder
import app.format.DisplayFormatter
import app.ui.binding.StatsBinding

class AverageDurationBinder(
	private val formatter: DisplayFormatter
) : PropertyBinder<AverageDuration, StatsBinding> {
	override fun bind(prop: AverageDuration, binding: StatsBinding) {
		binding.avgDurationContainer.visibility = View.VISIBLE
		binding.avgDuration.text = formatter.describeDuration(prop.duration)
	}

}
