/*
 * Pairs the axis kind with the x values that the entries' x indices point into.
 */
package chart.stacked

data class XAxis(
    val type: XAxisType,
    val xValues: List<Any>
)
