/*
 * Pairs the job selection with the date filter used for export.
 */
package app.export

import app.filter.DateFilterSelection

data class ConfigSelection(
    val jobsSelection: JobSelection,
    val dateFilter: DateFilterSelection
)
