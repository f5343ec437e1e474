package app.store

import app.common.DefaultDurationCalculator
import app.data.records.AppDatabase
import app.data.records.Job2 as JobRow
import app.model.Earning
import app.model.EarningCalculator
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PaySystem
import app.model.PelriVel
import app.monetary.Addon
import app.rules.DurationCalculator
import com.normenix.pelrivel.models.Interval
import com.squareup.sqldelight.Query
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * The app's one repository of jobs and work entries over the SQLDelight database. Addons are kept
 * as JSON rows of the addon table; saving an entry stores the earnings computed for it.
 */
class PelrivelStore(
    private val database: AppDatabase,
    private val jsonStore: JsonStore,
    private val durationCalculator: DurationCalculator
) {
    private val entries = database.pelrivelQueries
    private val jobs = database.jobQueries
    private val addons = database.addonQueries

    /* ---------------- jobs ---------------- */

    fun observeJobs(): Flow<List<Job2>> = jobs.selectAll().changes().map { it.map(::toJob) }

    fun getJob(id: Long): Job2 = toJob(jobs.selectWithId(id).executeAsOne())

    /** Stores a new job and sets its id. */
    fun createJob(job: Job2) = database.transaction {
        if (job.isDefault) jobs.clearAll()
        jobs.insert(job.name, job.color, job.isDefault, job.paySystem, job.earning.rate,
            job.earning.frequency, job.lastUsed)
        // getCounts is SELECT last_insert_rowid().
        job.id = jobs.counts.executeAsOne()
        job.getAddons().forEach { addons.insertTask(jsonStore.typeOf(it), jsonStore.toJson(it), job.id) }
    }

    fun updateJob(job: Job2) = database.transaction {
        if (job.isDefault) jobs.clearAll()
        jobs.insertWithId(job.id, job.name, job.color, job.isDefault, job.paySystem, job.earning.rate,
            job.earning.frequency, job.lastUsed, Instant.now())
        addons.deleteTask(job.id)
        job.getAddons().forEach { addons.insertTask(jsonStore.typeOf(it), jsonStore.toJson(it), job.id) }
    }

    /** How many jobs exist: 0 until the first job is made. */
    fun observeTotalTime(): Flow<Long> = jobs.totals.changes().map { it.single() }

    /* ---------------- entries ---------------- */

    fun allEntries(): List<PelriVel> = entries.mapAll(::toPelriVel).executeAsList()

    fun worktracks(): Flow<List<PelriVel>> = entries.mapAll(::toPelriVel).changes()

    fun observeEarnings(): Flow<Double> = worktracks().map { list -> list.sumOf { it.earnedAmount } }

    /** The latest entries, newest first. */
    fun observeJobTracks(limit: Int): Flow<List<PelriVel>> =
        entries.mapById(limit.toLong(), ::toPelriVel).changes()

    /**
     * Entries dated inside the interval. The dates are compared as text, so an unbounded interval
     * is cut to the years 1 to 9999, whose ISO text sorts like the dates.
     */
    fun observeWorkTracks(interval: Interval): Flow<List<PelriVel>> = entries.mapReports(
        maxOf(interval.start.toLocalDate(), FIRST_DAY), minOf(interval.end.toLocalDate(), LAST_DAY), ::toPelriVel
    ).changes()

    fun observeWorkedDates(): Flow<List<LocalDate>> = entries.dates.changes()

    /** The entry with its earnings broken into the paid parts; nothing once it is deleted. */
    fun observeItem(id: Long): Flow<PelriVel> = entries.mapByIdAlt(id, ::toPelriVel).changes()
        .mapNotNull { list -> list.firstOrNull()?.also { applyEarnings(it) } }

    fun getPelriVel(id: Long): PelriVel = entries.mapByIdAlt(id, ::toPelriVel).executeAsOne()

    fun deleteItem(id: Long) = database.transaction {
        addons.deleteSession(id)
        entries.deleteById(id)
    }

    /** Stores a new entry with its computed earnings and sets its id. */
    fun addPelriVel(wt: PelriVel) {
        wt.earnedAmount = computeEarnings(wt)
        database.transaction {
            entries.insert(wt.jobData.jobId, wt.date, wt.startTime?.toString(), wt.endTime?.toString(),
                wt.duration, wt.earning.rate, wt.earning.frequency, wt.note, wt.jobData.paySystem, wt.earnedAmount)
            // getIds is SELECT last_insert_rowid().
            wt.id = entries.ids.executeAsOne()
            saveAddons(wt)
            jobs.insertAt(Instant.now(), wt.jobData.jobId)
        }
    }

    fun updatePelriVel(wt: PelriVel) {
        wt.earnedAmount = computeEarnings(wt)
        database.transaction {
            entries.insertWithId(wt.id, wt.jobData.jobId, wt.date, wt.startTime?.toString(),
                wt.endTime?.toString(), wt.duration, wt.earning.rate, wt.earning.frequency, wt.note,
                wt.jobData.paySystem, wt.earnedAmount)
            addons.deleteSession(wt.id)
            saveAddons(wt)
        }
    }

    private fun saveAddons(wt: PelriVel) =
        wt.addons.forEach { addons.updateTask(jsonStore.typeOf(it), jsonStore.toJson(it), wt.id) }

    private fun computeEarnings(wt: PelriVel): Double = synchronized(durationCalculator) {
        bindEntries(wt)
        EarningCalculator.compute(wt, durationCalculator)
    }

    private fun applyEarnings(wt: PelriVel) = synchronized(durationCalculator) {
        bindEntries(wt)
        EarningCalculator.apply(wt, durationCalculator)
    }

    /** Earlier work on the day is looked up among the other stored entries. */
    private fun bindEntries(wt: PelriVel) {
        (durationCalculator as? DefaultDurationCalculator)?.entries = { allEntries().filter { it.id != wt.id } }
    }

    /* ---------------- rows ---------------- */

    private fun addonsOf(rows: List<app.data.records.Addon>): List<Addon> = rows.mapNotNull { jsonStore.fromJson(it.data) }

    private fun toJob(row: JobRow): Job2 =
        Job2(row.name, row.id, Earning(row.earningRate, row.earningFrequency), row.paySystem,
            color = row.color, isDefault = row.isDefault, lastModified = row.lastModified, lastUsed = row.lastUsed)
            .apply { addAddons(addonsOf(addons.getSessions(row.id).executeAsList())) }

    @Suppress("UNUSED_PARAMETER")
    private fun toPelriVel(
        id: Long, jobId: Long, date: LocalDate, start: String?, end: String?, duration: Duration,
        rate: Double, frequency: EarningFrequency, paySystem: PaySystem, notes: String?,
        totalEarning: Double, name: String, color: Int
    ): PelriVel = PelriVel(id, date, start.toTime(), end.toTime(), duration, notes,
        JobData(jobId, name, color, Earning(rate, frequency), paySystem)).apply {
        earnedAmount = totalEarning
        addons.addAll(addonsOf(this@PelrivelStore.addons.getSessionsByUser(id).executeAsList()))
    }

    private companion object {
        val FIRST_DAY: LocalDate = LocalDate.of(1, 1, 1)
        val LAST_DAY: LocalDate = LocalDate.of(9999, 12, 31)
    }

    private fun String?.toTime(): LocalTime? = if (isNullOrEmpty()) null else LocalTime.parse(this)

    /** The query's rows now and after every change of the tables it reads. */
    private fun <T : Any> Query<T>.changes(): Flow<List<T>> = callbackFlow {
        val listener = object : Query.Listener {
            override fun queryResultsChanged() {
                trySend(Unit)
            }
        }
        addListener(listener)
        trySend(Unit)
        awaitClose { removeListener(listener) }
    }.conflate().map { executeAsList() }
}
