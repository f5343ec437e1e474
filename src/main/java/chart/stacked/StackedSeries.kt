/*
 * Turns each job's tracks into stacked bars, one entry per x value. getEntries checks every track
 * against every x value with xValueMatcher and sums yValueSelector over the matches, giving one
 * value per non-empty job. getColors takes each non-empty job's color from its first track. Both
 * methods walk data through the same non-empty filter, so the nth color belongs to the nth y
 * value.
 */
package chart.stacked

import app.model.PelriVel

abstract class StackedSeries<XType>(
    data: Map<Long, List<PelriVel>>,
    private val xValues: List<XType>,
    private val xValueMatcher: (PelriVel, XType) -> Boolean,
    private val yValueSelector: (PelriVel) -> Double,
    private val xLabelSelector: ((XType) -> Int)? = null
) : ChartSeries<Map<Long, List<PelriVel>>>(data) {

    open fun getColors(): List<Int> {
        val result = mutableListOf<Int>()
        data.filter { it.value.isNotEmpty() }.forEach {
            result += it.value.first().jobData.color
        }
        // Keeps one color for the single 0.0 value that getEntries produces when no job has
        // tracks.
        if (result.isEmpty()) {
            result.add(0)
        }

        return result
    }

    open fun getEntries(): List<StackedEntry> {
        val result = mutableListOf<StackedEntry>()
        // For example, two jobs and three x values give three entries of two values each.
        xValues.forEachIndexed { index, xValue ->
            val dailyJobible = mutableListOf<Double>()
            // Each non-empty job adds one summed value, which is 0.0 when none of its tracks match this x.
            data.filter { it.value.isNotEmpty() }.forEach {
                var earnedToday = 0.0
                it.value
                    .filter { pelriVel -> xValueMatcher(pelriVel, xValue) }
                    .forEach { filtered -> earnedToday += yValueSelector(filtered) }
                dailyJobible += earnedToday
            }
            if (dailyJobible.isNotEmpty()) {
                result += StackedEntry(index, dailyJobible)
            }
            // Without any data, each x value still gets an empty bar
            if (result.size == index) {
                result += StackedEntry(index, listOf(0.0))
            }
        }

        return result
    }
}
