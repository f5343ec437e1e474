package app.stats2

import chart.stacked.ChartPresenter
import chart.stacked.StackedChartConfig
import app.format.DisplayFormatter
import com.normenix.pelrivel.R

class WeeklyEarningChartRenderer(fmt: DisplayFormatter, chartPresenter: ChartPresenter) :
	ChartRenderer<WeeklyEarningChart>(fmt, chartPresenter) {
	/**
	 * The week's first day goes into the title; the tracks' earnings are stacked per weekday.
	 */
	override fun toChartModel(prop: WeeklyEarningChart): StackedChartConfig {
		val dayStr: String = prop.firstDayOfWeek.format(DisplayFormatter.shortMonthDayFormatter)
		val chartTitle =
			fmt.ctx.getString(R.string.weekly_earning_chart_title, dayStr)
		return StackedChartConfig.ofDayOfWeek(chartTitle, prop.data)
	}
}
