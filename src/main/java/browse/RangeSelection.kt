/*
 * Pairs a grouping choice with the start and end dates of a range.
 */
package browse

import org.threeten.bp.LocalDate

data class RangeSelection(val groupBy: GroupBy, val startDate: LocalDate, val endDate: LocalDate)
