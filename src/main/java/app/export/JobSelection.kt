/*
 * A chosen job list, plus whether it counts as all jobs.
 */
package app.export

import app.model.Job2

data class JobSelection(val jobs: List<Job2>, val allJobsSelected: Boolean)
