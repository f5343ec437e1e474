/*
 * Pairs the chosen jobs with the date filter that statistics use.
 */
package app.stats

import app.filter.DateFilterSelection
import app.model.JobData

data class FiltersSelection(
    val jobData: List<JobData>,
    val dateFilter: DateFilterSelection
)
