package app.stats2

import android.view.View
import app.format.DisplayFormatter
import chart.stacked.ChartPresenter
import chart.stacked.StackedChartConfig

/**
 * Turns a chart property into its StackedChartConfig and the presenter's view of it.
 */
abstract class ChartRenderer<P>(
	protected val fmt: DisplayFormatter,
	private val chartPresenter: ChartPresenter
) {
	abstract fun toChartModel(prop: P): StackedChartConfig

	fun render(prop: P): View = chartPresenter.newInstance(toChartModel(prop))
}
