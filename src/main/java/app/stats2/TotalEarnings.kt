/*
 * Holds a total earnings amount as a statistics property.
 */
package app.stats2

data class TotalEarnings(val earnings: Double) : Property()
