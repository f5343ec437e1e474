package app.stats2

import android.view.View
import app.common.PropertyBinder
import app.format.DisplayFormatter
import app.ui.binding.StatsBinding

class TotalDurationBinder(
	private val formatter: DisplayFormatter
) : PropertyBinder<TotalDuration, StatsBinding> {
	/**
	 * Reveals the container, then fills the inner text view with the described duration.
	 */
	override fun bind(prop: TotalDuration, binding: StatsBinding) {
		binding.totalDurationContainer.visibility = View.VISIBLE
		binding.totalDuration.text = formatter.describeDuration(prop.duration)
	}
}
