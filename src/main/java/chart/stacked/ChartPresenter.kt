package chart.stacked

import android.view.View

/**
 * Turns a chart's data into a view that shows it.
 */
interface ChartPresenter {
    fun newInstance(config: StackedChartConfig): View
}
