package com.normenix.pelrivel.models

import app.monetary.Addon
import com.squareup.moshi.JsonClass
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * An autofill template for new entries, stored as JSON through PelriVelInputJsonAdapter.
 * autoInsert marks the template that a new entry starts from.
 */
@JsonClass(generateAdapter = true)
data class PelriVelInput(
    val id: Long = -1,
    val name: String? = null,
    val jobId: Long? = null,
    val dates: List<LocalDate>? = null,
    val start: LocalTime? = null,
    val end: LocalTime? = null,
    val duration: Duration = Duration.ZERO,
    val addons: List<Addon> = emptyList(),
    val autoInsert: Boolean = false,
) {
    /** True for an auto-insert template that applies today (no dates means every day). */
    fun isValid(): Boolean =
        autoInsert && (dates.isNullOrEmpty() || dates.contains(LocalDate.now()))
}
