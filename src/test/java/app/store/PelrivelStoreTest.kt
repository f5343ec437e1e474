/*
 * Checks PelrivelStore against a real SQLite schema and the app's Moshi set-up. It covers earnings
 * computed on save from breaks, daily overtime and night rates, and jobs and entries surviving a
 * round trip. It also covers the observe flow emitting once per change, and old work.db rows being
 * imported by WorkTrackInputHelper when the new database is created. Each test gets its own store
 * from TestStores, so rows do not carry between tests.
 */
package app.store

import android.content.Context
import app.common.DefaultDurationCalculator
import app.data.records.AppDatabase
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import app.monetary.Addon
import app.parse.DbHelper
import com.normenix.pelrivel.db.OldDatabaseRule
import com.normenix.pelrivel.db.WorkTrackdb
import app.parse.PelriVelParser
import app.parse.WorkTrackInputHelper
import app.time.DurationParser
import com.normenix.pelrivel.models.Interval
import com.normenix.pelrivel.models.PelriVelInput
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import com.normenix.pelrivel.moshi.DurationAdapter
import com.normenix.pelrivel.moshi.IntervalAdapter
import com.normenix.pelrivel.moshi.LocalDateAdapter
import com.normenix.pelrivel.moshi.LocalTimeAdapter
import com.normenix.pelrivel.moshi.PeriodAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.sqldelight.android.AndroidSqliteDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/** Jobs, entries and templates go through the store, its database and the JSON set-up. */
@RunWith(RobolectricTestRunner::class)
class PelrivelStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private val moshi = TestStores.moshi

    private val day = LocalDate.of(2024, 3, 7)

    /**
     * Each call opens a fresh in-memory database.
     */
    private fun newStore() = TestStores.newStore(context)

    private fun inputStore() = InputItemStore(
        context.getSharedPreferences("store_items", Context.MODE_PRIVATE),
        moshi.adapter(PelriVelInput::class.java), "pelrivelInput")

    /**
     * end % 24 lets a caller write 24 for midnight, which is stored as an end time of 00:00.
     */
    private fun entry(job: Job2, start: Int, end: Int, vararg addons: Addon) =
        PelriVel(date = day, startTime = LocalTime.of(start, 0), endTime = LocalTime.of(end % 24, 0), jobData = JobData(job))
            .apply { this.addons.addAll(addons) }

    private fun hourlyJob(rate: Double) = Job2("Cafe", earning = Earning(rate, EarningFrequency.HOURLY))

    @Test
    fun entryWithBreakOvertimeAndNightRateStoresItsEarnings() {
        val store = newStore()
        val job = hourlyJob(10.0).also { store.createJob(it) }
        // These 2 hours on the same day count toward the daily overtime tier of the later entry.
        store.addPelriVel(entry(job, 6, 8))
        // 14:00–24:00 after 2 h worked that day: the 8 h daily tier starts at 20:30 (one break of
        // 30 min later), the night rate at 22:00: 4 h + 0 + 2 h at 10, 1.5 h at 15, 2 h at 18.75.
        val late = entry(job, 14, 24,
            Break(mutableListOf(Break.Part(Interval.create(day, LocalTime.of(18, 0), LocalTime.of(18, 30))))),
            Overtime(DurationParser.daily, parts = mutableListOf(Overtime.Part(Duration.ofHours(8), 1.5))),
            WeekDay(DayOfWeek.values().toList(), LocalTime.of(22, 0), LocalTime.of(6, 0),
                increaseRate = 1.25, weekDayType = WeekDay.WeekDayType.NIGHT))
        store.addPelriVel(late)

        val stored = store.getPelriVel(late.id)
        // 40 + 0 + 20 + 22.5 + 37.5 = 120. Here 18.75 is the 1.5× tier of 15 raised again by the
        // 1.25 night rate.
        assertEquals(120.0, stored.earnedAmount, 1e-9)
        // The add-ons must come back equal after going through the polymorphic JSON adapters.
        assertEquals(late.addons, stored.addons)

        // A Sunday 22:00–06:00 rate reaches into Monday: 02:00–06:00 at 15, 06:00–08:00 at 10.
        val monday = PelriVel(date = LocalDate.of(2024, 3, 11), startTime = LocalTime.of(2, 0),
            endTime = LocalTime.of(8, 0), jobData = JobData(job))
            .apply { addons.add(WeekDay(listOf(DayOfWeek.SUNDAY), LocalTime.of(22, 0), LocalTime.of(6, 0),
                increaseRate = 1.5, weekDayType = WeekDay.WeekDayType.NIGHT)) }
        store.addPelriVel(monday)
        // 4 h at 15 plus 2 h at 10 gives 60 + 20 = 80.
        assertEquals(80.0, store.getPelriVel(monday.id).earnedAmount, 1e-9)
    }

    @Test
    fun jobsAndEntriesRoundTripAndTheFlowsFollowTheChanges() = runBlocking {
        val store = newStore()
        val job = hourlyJob(20.0).apply { addOvertime(Overtime(parts = mutableListOf(Overtime.Part(Duration.ofHours(8), 1.25)))) }
        store.createJob(job)
        assertEquals(job.getAddons(), store.getJob(job.id).getAddons())

        val seen = mutableListOf<List<String?>>()
        // Dispatchers.Unconfined starts the collector at once in this thread, so it is subscribed
        // before the first change.
        val collector = launch(Dispatchers.Unconfined) {
            store.observeWorkTracks(Interval.unbounded()).collect { list -> seen.add(list.map { it.note }) }
        }
        val wt = PelriVel(date = day, duration = Duration.ofHours(2), note = "a", jobData = JobData(job))
        store.addPelriVel(wt)
        // A new PelriVel with the same id replaces the stored one.
        store.updatePelriVel(PelriVel(wt.id, day, duration = Duration.ofHours(3), note = "b", jobData = JobData(job)))
        store.deleteItem(wt.id)
        collector.cancel()

        // One list is expected per state: the empty start, after adding, after updating and after
        // deleting. A skipped or merged emission breaks this.
        assertEquals(listOf(emptyList(), listOf("a"), listOf("b"), emptyList<String?>()), seen)
    }

    @Test
    fun legacyWorkDbRowsAreImportedWhenTheDatabaseIsCreated() {
        // The older version's own helper creates work.db with its schema (addons_type 1 is an add-on).
        OldDatabaseRule.forgetOpenHelper()
        WorkTrackdb.getInstance(context).writableDatabase.apply {
            // Work 3 has a base of 40 and is the default; work 4 has no base salary.
            execSQL("INSERT INTO works (_id, name, color, sal_type, base_salary, is_default) VALUES (3, 'Cafe', -16776961, 1, 40, 1), (4, 'Fair', 0, 6, NULL, 0)")
            // Totals are in seconds: 27000 is 7.5 h and 28800 is 8 h. Day 1 is expected to import
            // as 340, not its stored 325, so its earnings are worked out again rather than copied.
            execSQL("INSERT INTO worktracks (_id, work_id, date, start, end, total, base_salary, comments, money) VALUES (1, 3, '2024-03-07', '9:00', '17:00', 27000, 40, 'old', 325), (2, 4, '2024-03-08', '9:00', '17:00', 28800, NULL, NULL, 250)")
            // Day 1 gets a 30-minute break and an hourly tip of 2; day 2 gets a daily amount of
            // 250.
            execSQL("INSERT INTO worktracks_extras (day_id, break, daily, tip_a) VALUES (1, '12:00,12:30,00:30', NULL, 2), (2, NULL, 250, NULL)")
            execSQL("INSERT INTO addons (day_id, addon_id, amount) VALUES (1, 1, 25)")
            execSQL("INSERT INTO add_templates (auto_insert, name, start, end) VALUES (1, 'Day', '09:00', '17:00')")
        }
        val calculator = DefaultDurationCalculator()
        val helper = WorkTrackInputHelper(context, JsonStore(moshi), calculator,
            PelriVelParser(context, { DbHelper(context) }, inputStore(), moshi))
        // With the helper as the driver's callback, creating the schema runs the import before the
        // store below reads anything.
        val driver = AndroidSqliteDriver(AppDatabase.getSchema(), context, "pelrivel.db", callback = helper)
        val store = PelrivelStore(WorkTrackInputHelper.database(driver), JsonStore(moshi), calculator)

        // 7.5 hours at 40 with an hour tip of 2, and the add-on; the daily pay.
        val (imported, daily) = store.allEntries().sortedBy { it.date }
        // 7.5 h at 40 is 300, plus 7.5 × 2 of tip is 15, plus the add-on of 25, which gives 340.
        assertEquals(listOf("Cafe", 340.0, Duration.ofMinutes(450), "Fair", 250.0), listOf(imported.jobData.name,
            imported.earnedAmount, imported.workDuration, daily.jobData.name, daily.earnedAmount))
        assertEquals(LocalTime.of(9, 0) to "old", imported.startTime to imported.note)
        // Two jobs, two work tracks and one template make 5.
        assertEquals(5L, helper.stats.run { migratedJobs + migratedWorkTracks + migratedAutofills })
    }
}
