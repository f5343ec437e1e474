/*
 * Holds the tracks and the week's first day for a weekly duration chart.
 */
package app.stats2

import app.model.PelriVel
import org.threeten.bp.LocalDate

data class WeeklyDurationChart(val data: List<PelriVel>, val firstDayOfWeek: LocalDate) : Property()
