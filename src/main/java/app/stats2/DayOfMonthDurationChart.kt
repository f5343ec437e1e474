/*
 * Holds the tracks and the month's first day for a day-of-month duration chart.
 */
package app.stats2

import app.model.PelriVel
import org.threeten.bp.LocalDate

data class DayOfMonthDurationChart(val data: List<PelriVel>, val firstDayOfMonth: LocalDate) :
	Property()
