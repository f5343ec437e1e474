package chart.stacked

/**
 * What the x values of a chart stand for.
 */
enum class XAxisType {
    DAY_OF_MONTH, MONTH, DAY_OF_WEEK, YEAR
}
