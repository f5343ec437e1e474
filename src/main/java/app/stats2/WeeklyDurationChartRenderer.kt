/*
 * Builds the stacked chart config for one week. The week's first day, formatted as a short month
 * and day, goes into the title resource, and the tracks are grouped by day of week.
 */
package app.stats2

import chart.stacked.ChartPresenter
import chart.stacked.StackedChartConfig
import app.format.DisplayFormatter
import com.normenix.pelrivel.R

class WeeklyDurationChartRenderer(fmt: DisplayFormatter, chartPresenter: ChartPresenter) :
	ChartRenderer<WeeklyDurationChart>(fmt, chartPresenter) {
	override fun toChartModel(prop: WeeklyDurationChart): StackedChartConfig {
		val dayStr: String = prop.firstDayOfWeek.format(DisplayFormatter.shortMonthDayFormatter)
		val chartTitle =
			fmt.ctx.getString(R.string.weekly_duration_chart_title, dayStr)
		return StackedChartConfig.ofDayOfWeekAlt(chartTitle, prop.data)
	}
}
