/*
 * Tells whether a Monetary is hourly. Only DEPOSIT_HOURLY and TIP_HOURLY qualify.
 */
package app.monetary

import com.normenix.pelrivel.models.addons.Monetary

fun Monetary.isHourly() : Boolean {
    return when (monetaryType) {
        Monetary.MonetaryType.DEPOSIT_HOURLY, Monetary.MonetaryType.TIP_HOURLY -> true
        else -> false
    }
}
