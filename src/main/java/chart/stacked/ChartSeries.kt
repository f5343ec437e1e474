package chart.stacked

/**
 * A chart series over its source data.
 */
abstract class ChartSeries<T>(protected val data: T)
