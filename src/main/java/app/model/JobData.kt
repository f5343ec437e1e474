/*
 * Flattens a job into its id, name, color, earning and pay system, dropping addons and timestamps.
 */
package app.model

data class JobData(
    val jobId: Long,
    val name: String,
    val color: Int,
    val earning: Earning,
    val paySystem: PaySystem
) {
    constructor(job: Job2) : this(
        job.id,
        job.name,
        job.color,
        job.earning,
        job.paySystem
    )
}
