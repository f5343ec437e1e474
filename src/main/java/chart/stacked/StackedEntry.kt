/*
 * One stacked bar: x is its index on the axis, and y holds its per-job values.
 */
package chart.stacked

data class StackedEntry(
    val x: Int,
    val y: List<Double>
)
