/*
 * Defines a money add-on: a base amount, whether it is a deduction, its kind, and an optional
 * name.
 */
package com.normenix.pelrivel.models.addons

import app.monetary.Addon
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Monetary(
        val baseValue: Double,
        val isDeduction: Boolean,
        val monetaryType: MonetaryType,
        val name: String? = null
) : Addon {
    enum class MonetaryType {
        TIP, TIP_HOURLY, BONUS, TRANSPORTATION, GAS, FOOD, DEPOSIT_HOURLY, OTHER
    }
}
