/*
 * Holds a mean earning per worked hour as a statistics property.
 */
package app.stats2

data class AverageHourlyEarning(val earning: Double) : Property()
