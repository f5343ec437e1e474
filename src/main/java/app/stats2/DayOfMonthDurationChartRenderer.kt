/*
 * Turns a DayOfMonthDurationChart into a stacked chart config. The month name, taken from the
 * first day, fills the title string resource, and the tracks are laid out by day of month.
 */
package app.stats2

import chart.stacked.ChartPresenter
import chart.stacked.StackedChartConfig
import app.format.DisplayFormatter
import com.normenix.pelrivel.R

class DayOfMonthDurationChartRenderer(fmt: DisplayFormatter, chartPresenter: ChartPresenter) :
	ChartRenderer<DayOfMonthDurationChart>(fmt, chartPresenter) {
	override fun toChartModel(prop: DayOfMonthDurationChart): StackedChartConfig {
		val dayStr: String = DisplayFormatter.monthNameFormatter.format(prop.firstDayOfMonth)
		val chartTitle =
			fmt.ctx.getString(R.string.monthly_duration_chart_title, dayStr)
		return StackedChartConfig.ofDayOfMonthAlt(chartTitle, prop.data)
	}
}
