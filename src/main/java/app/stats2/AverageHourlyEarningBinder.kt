/*
 * Reveals the average hourly earning row and fills it with the amount, formatted as money by the
 * display formatter.
 */
package app.stats2

import android.view.View
import app.common.PropertyBinder
import app.format.DisplayFormatter
import app.ui.binding.StatsBinding

class AverageHourlyEarningBinder(private val formatter: DisplayFormatter) :
	PropertyBinder<AverageHourlyEarning, StatsBinding> {

	override fun bind(prop: AverageHourlyEarning, binding: StatsBinding) {
		binding.avgHourlyEarningContainer.visibility = View.VISIBLE
		binding.avgHourlyEarning.text = formatter.money(prop.earning)
	}

}
