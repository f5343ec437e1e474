/*
 * Holds the tracks and the week's first day for a weekly earnings chart.
 */
package app.stats2

import app.model.PelriVel
import org.threeten.bp.LocalDate

data class WeeklyEarningChart(val data: List<PelriVel>, val firstDayOfWeek: LocalDate) : Property()
