/*
 * Makes the entry-count view visible and sets its text to the count as a plain decimal number.
 */
package app.stats2

import android.view.View
import app.common.PropertyBinder
import app.ui.binding.StatsBinding

class EntryCountBinder : PropertyBinder<EntryCount, StatsBinding> {
	override fun bind(prop: EntryCount, binding: StatsBinding) {
		binding.entryCount.visibility = View.VISIBLE
		binding.entryCount.text = prop.count.toString()
	}
}
