/*
 * Makes the total-earnings view visible and shows the amount through the formatter's money
 * formatting.
 */
package app.stats2

import android.view.View
import app.common.PropertyBinder
import app.format.DisplayFormatter
import app.ui.binding.StatsBinding

class TotalEarningsBinder(
	private val formatter: DisplayFormatter
) : PropertyBinder<TotalEarnings, StatsBinding> {
	override fun bind(prop: TotalEarnings, binding: StatsBinding) {
		binding.totalEarnings.visibility = View.VISIBLE
		binding.totalEarnings.text = formatter.money(prop.earnings)
	}

}
