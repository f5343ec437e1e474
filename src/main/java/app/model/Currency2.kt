package app.model

import java.util.Currency
import java.util.Locale

/**
 * A currency as the settings show it: ISO code, display name and symbol.
 */
data class Currency2(val code: String, val name: String, val symbol: String) {
    constructor(currency: Currency) : this(currency.currencyCode, currency.displayName, currency.symbol)
}

object Currencies {
    val USD = Currency2(Currency.getInstance("USD"))

    fun all(): List<Currency2> =
        Currency.getAvailableCurrencies().map { Currency2(it) }.sortedBy { it.name }

    /** A symbol as the older first run stores it ("$", "£") finds its currency; anything else unknown falls back to USD. */
    fun find(code: String): Currency2 =
        try { Currency2(Currency.getInstance(code)) } catch (e: IllegalArgumentException) {
            Currency.getAvailableCurrencies().find { it.getSymbol(Locale.US) == code }?.let { Currency2(it) } ?: USD }
}
