/*
 * Describes a pay addon for chosen weekdays and a time window, marked as night or weekend, whose
 * rate increase defaults to a percentage.
 */
package com.normenix.pelrivel.models.addons

import com.squareup.moshi.JsonClass
import app.monetary.Addon
import app.monetary.IncrementBy
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalTime

@JsonClass(generateAdapter = true)
data class WeekDay(
    val daysOfWeek: List<DayOfWeek> = emptyList(),
    val startTime: LocalTime,
    val endTime: LocalTime,
    override val incrementBy: IncrementBy = IncrementBy.PERCENTAGE,
    override val increaseRate: Double,
    val weekDayType: WeekDayType
): Addon {
    /**
     * True only when the list has as many entries as DayOfWeek has values (seven);
     * WeekDayJsonAdapter neither reads nor writes it.
     */
    @Transient
    val allDays = daysOfWeek.size == DayOfWeek.values().size

    enum class WeekDayType { NIGHT, WEEKEND }
}
