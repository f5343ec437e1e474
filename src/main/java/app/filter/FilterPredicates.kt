package app.filter

import app.model.JobData
import app.model.PelriVel
import com.normenix.pelrivel.models.Interval

/** Entry filters of the export and statistics screens. */
object FilterPredicates {

    /** No jobs chosen lets every entry through. */
    fun forJobs(jobs: List<JobData>): (PelriVel) -> Boolean {
        val ids = jobs.map { it.jobId }.toSet()
        return { ids.isEmpty() || it.jobData.jobId in ids }
    }

    /** Entries whose date lies in the selection's interval; an empty custom range lets all through. */
    fun forDateFilter(filter: DateFilterSelection): (PelriVel) -> Boolean {
        val interval = filter.interval.orElse(Interval.unbounded())
        return { !it.date.isBefore(interval.start.toLocalDate()) && !it.date.isAfter(interval.end.toLocalDate()) }
    }
}
