package chart.stacked

import android.content.Context
import android.view.View

/**
 * The home and statistics screens' chart presenter: each config becomes a stacked bar chart.
 */
class HomeNavigator(private val context: Context) : ChartPresenter {
    override fun newInstance(config: StackedChartConfig): View = StackedBarChartView(context, config)
}
