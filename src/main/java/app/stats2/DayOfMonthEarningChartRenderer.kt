package app.stats2

import chart.stacked.ChartPresenter
import chart.stacked.StackedChartConfig
import app.format.DisplayFormatter
import com.normenix.pelrivel.R

class DayOfMonthEarningChartRenderer(fmt: DisplayFormatter, chartPresenter: ChartPresenter) :
	ChartRenderer<DayOfMonthEarningChart>(fmt, chartPresenter) {
	/**
	 * The month name goes into the title; the tracks' earnings are stacked per day of the month.
	 */
	override fun toChartModel(prop: DayOfMonthEarningChart): StackedChartConfig {
		val dayStr: String = DisplayFormatter.monthNameFormatter.format(prop.firstDayOfMonth)
		val chartTitle =
			fmt.ctx.getString(R.string.monthly_earning_chart_title, dayStr)
		return StackedChartConfig.ofDayOfMonth(chartTitle, prop.data)
	}
}
