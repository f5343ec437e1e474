/*
 * Pairs a currency with an integer rank; data-class equality covers both.
 */
package app.model

data class RankedCurrency(
    val currency: Currency2,
    val rank: Int
)
