package app.parse

import android.content.Context
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PaySystem
import app.model.PelriVel
import app.monetary.Addon
import app.monetary.IncrementBy
import app.time.DurationParser
import com.normenix.pelrivel.models.Interval
import com.normenix.pelrivel.models.PelriVelInput
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import com.normenix.pelrivel.wt.ExtraHours
import com.normenix.pelrivel.wt.NightHours
import com.normenix.pelrivel.wt.PelriVelBreak
import com.squareup.moshi.Moshi
import app.store.InputItemStore
import app.store.PelrivelStore
import javax.inject.Provider
import org.json.JSONObject
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.Period
import org.threeten.bp.format.DateTimeFormatter

/**
 * Moves the old version's data into the new store when the new database is first made: jobs and
 * entries from work.db, autofill templates into the input store. The parse functions read the
 * legacy JSON of templates and addons.
 */
class PelriVelParser(
    private val context: Context,
    private val dbProvider: Provider<DbHelper>,
    private val inputStore: InputItemStore<PelriVelInput>,
    private val moshi: Moshi
) {

    /* ---------------- helpers ---------------- */

    private fun JSONObject.optObject(key: String): JSONObject? =
        if (has(key)) getJSONObject(key) else null

    /**
     * Returns null when "b" is absent; once "b" exists, "c" is required and its absence throws.
     */
    private fun JSONObject.parseDateTime(): LocalDateTime? {
        if (!has("b")) return null

        val date = getJSONObject("b")
        val time = getJSONObject("c")

        // Date fields b/c/d are year, month and day; time fields b/c are hour and minute.
        return LocalDateTime.of(
            date.getInt("b"), date.getInt("c"), date.getInt("d"), time.getInt("b"), time.getInt("c")
        )
    }

    /* ---------------- addons ---------------- */

    fun parseAddon(type: String, json: JSONObject): Addon? =
        when (type) {
            "extra_money" -> parseMonetary(json)
            "overtime" -> parseOvertime(json)
            "break" -> parseBreak(json)
            else -> null
        }

    fun parseBreak(json: JSONObject): Break {
        val parts = json.getJSONArray("a")

        val result = mutableListOf<Break.Part>()

        for (i in 0 until parts.length()) {
            val part = parts.getJSONObject(i)

            val interval = part.getJSONObject("a")

            val from = interval.getJSONObject("a").parseDateTime()
            val to = interval.getJSONObject("b").parseDateTime()

            // Expects an ISO-8601 duration such as "PT30M".
            val duration = Duration.parse(part.getString("b"))

            result.add(
                Break.Part(
                    if (from != null && to != null) Interval(from, to) else null, duration, false
                )
            )
        }

        return Break(result)
    }

    fun parseMonetary(json: JSONObject): Monetary {
        return Monetary(
            json.getDouble("a"),
            json.getBoolean("b"),
            Monetary.MonetaryType.valueOf(json.getString("c"))
        )
    }

    fun parseOvertime(json: JSONObject): Overtime {
        val parts = json.getJSONArray("a")

        val result = mutableListOf<Overtime.Part>()

        for (i in 0 until parts.length()) {
            val part = parts.getJSONObject(i)

            result.add(
                Overtime.Part(
                    Duration.parse(part.getString("c")), part.getDouble("b")
                )
            )
        }

        return Overtime(
            Period.parse(json.getString("b")), IncrementBy.valueOf(json.getString("c")), result
        )
    }

    /* ---------------- work track ---------------- */

    fun parsePelriVelInput(json: JSONObject): PelriVelInput {

        val id = json.getLong("a")

        val name = if (json.has("b")) json.getString("b") else "template"

        // Any failure, such as a missing key or an out-of-range hour, yields null instead of
        // failing the whole record.
        fun parseTime(obj: JSONObject?): LocalTime? = try {
            obj?.let { LocalTime.of(it.getInt("b"), it.getInt("c")) }
        } catch (_: Exception) {
            null
        }

        val from = parseTime(json.optObject("e"))

        val to = parseTime(json.optObject("f"))

        var elapsed = if (json.has("g")) Duration.parse(json.getString("g")) else Duration.ZERO

        val isSick = if (json.has("i")) json.getBoolean("i") else false

        // Derive the duration from start and end when none was stored
        if (from != null && to != null && elapsed == Duration.ZERO) {
            // A stored zero is treated like a missing duration, so it is recomputed from the
            // times.
            elapsed = DurationParser.durationBetween(from = from, to = to)
        }

        val addons = mutableListOf<Addon>()

        if (json.has("h")) {
            val array = json.getJSONArray("h")

            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)

                // Unknown addon types return null and are dropped.
                val addon = parseAddon(obj.getString("type"), obj)

                if (addon != null) addons.add(addon)
            }
        }

        return PelriVelInput(
            id, name, start = from, end = to, duration = elapsed, addons = addons
        )
    }

    /* ---------------- legacy database ---------------- */

    /**
     * Copies the jobs, entries and templates of work.db into store and the input store. Nothing
     * happens when the old file does not exist.
     */
    fun migrate(store: PelrivelStore): MigrationStats {
        val stats = MigrationStats()
        val helper = dbProvider.get()
        if (!helper.exists()) return stats
        val db = helper.getReadableDatabase()
        val jobs = mutableMapOf<Long, Job2>()
        val salTypes = mutableMapOf<Long, Int>()

        db.rawQuery("SELECT _id, name, color, sal_type, base_salary, is_default FROM works", null).use { c ->
            while (c.moveToNext()) {
                stats.legacyJobs++
                val job = Job2(
                    name = c.getString(1) ?: "",
                    earning = Earning(c.getDouble(4), EarningFrequency.HOURLY),
                    paySystem = legacyPaySystem(c.getInt(3)),
                    color = c.getInt(2),
                    isDefault = c.getInt(5) > 0
                )
                db.rawQuery("SELECT extra, night FROM works_extras WHERE work_id = ?", arrayOf(c.getString(0))).use { e ->
                    if (e.moveToFirst()) job.addAddons(legacyRules(e.getString(0), e.getString(1)))
                }
                store.createJob(job)
                jobs[c.getLong(0)] = job
                salTypes[c.getLong(0)] = c.getInt(3)
                stats.migratedJobs++
            }
        }

        // A day's extras row holds its break ("HH:mm,HH:mm,HH:mm" or ",,HH:mm"), its daily pay and
        // the tiers and night windows it was paid by (when its use_ flags are set) and its tips.
        db.rawQuery("SELECT w.work_id, w.date, w.start, w.end, w.total, w.base_salary, w.comments, w._id, e.break, " +
            "e.daily, CASE WHEN w.use_extra > 0 THEN e.extra END, CASE WHEN w.use_night > 0 THEN e.night END, " +
            "e.tip_a, e.tip_b, e.afkada FROM worktracks w LEFT JOIN worktracks_extras e ON e.day_id = w._id", null).use { c ->
            while (c.moveToNext()) {
                stats.legacyWorkTracks++
                val job = jobs[c.getLong(0)] ?: continue
                val rate = when {
                    job.paySystem == PaySystem.FLAT_RATE -> c.getDouble(9)
                    c.isNull(5) -> job.earning.rate
                    else -> c.getDouble(5)
                }
                val date = LocalDate.parse(c.getString(1))
                val start = legacyTime(c.getString(2))
                val dayBreak = legacyBreak(c.getString(8), date, start)
                val entry = PelriVel(
                    date = date,
                    startTime = start,
                    endTime = legacyTime(c.getString(3)),
                    // The old version stores the total in seconds, less the break.
                    duration = Duration.ofSeconds(c.getLong(4)) + (dayBreak?.totalDuration() ?: Duration.ZERO),
                    note = c.getString(6),
                    jobData = JobData(job).copy(earning = job.earning.copy(rate = rate))
                )
                dayBreak?.let(entry.addons::add)
                entry.addons.addAll(legacyTips(salTypes.getValue(c.getLong(0)), c.getDouble(12), c.getDouble(13), c.getDouble(14)).filter { it.baseValue != 0.0 })
                entry.addons.addAll(legacyRules(c.getString(10), c.getString(11)))
                // addons_type gives the sign: 1 an add-on, -1 a deduction.
                db.rawQuery("SELECT a.amount, t.type, t.name FROM addons a JOIN addons_type t ON t._id = a.addon_id " +
                    "WHERE a.day_id = ? AND t.type IN (1, -1)", arrayOf(c.getString(7))).use { a ->
                    while (a.moveToNext()) {
                        entry.addons.add(Monetary(a.getDouble(0), a.getInt(1) < 0, Monetary.MonetaryType.OTHER, a.getString(2)))
                    }
                }
                store.addPelriVel(entry)
                stats.migratedWorkTracks++
            }
        }

        db.rawQuery("SELECT _id, auto_insert, name, start, end FROM add_templates", null).use { c ->
            while (c.moveToNext()) {
                stats.legacyAutofills++
                val start = legacyTime(c.getString(3))
                val end = legacyTime(c.getString(4))
                inputStore.save(
                    PelriVelInput(
                        id = c.getLong(0),
                        name = c.getString(2),
                        start = start,
                        end = end,
                        duration = if (start != null && end != null) DurationParser.durationBetween(start, end) else Duration.ZERO,
                        autoInsert = c.getInt(1) > 0
                    )
                )
                stats.migratedAutofills++
            }
        }
        return stats
    }

    /** Global pay (5) was a salary, daily pay (6) a flat rate per day; the rest were hourly. */
    private fun legacyPaySystem(salType: Int): PaySystem = when (salType) {
        5 -> PaySystem.SALARY
        6 -> PaySystem.FLAT_RATE
        else -> PaySystem.HOURLY
    }

    /**
     * The old extra-hours tiers (worked time from the shift start) as a daily Overtime, and the
     * night windows as night WeekDays on every day, read by the older version's own parsers. The
     * flag of a night window replacing the extra rate has no counterpart and stays behind.
     */
    private fun legacyRules(extra: String?, night: String?): List<Addon> {
        val tiers = ExtraHours(extra, context).parts.map {
            Overtime.Part(Duration.ofMinutes(it.fromHour.millisOfDay / 60_000L), it.percent / 100.0)
        }
        val nights = NightHours(night, context).parts.map {
            WeekDay(DayOfWeek.values().toList(), threeten(it.interval.start.toLocalTime()), threeten(it.interval.end.toLocalTime()),
                increaseRate = it.percent / 100.0, weekDayType = WeekDay.WeekDayType.NIGHT)
        }
        return listOfNotNull(tiers.takeIf { it.isNotEmpty() }?.let { Overtime(parts = it.sorted().toMutableList()) }) + nights
    }

    /**
     * The tips of the old salary types: an hour tip (1, 2) with the afkada per hour (2 only), or a
     * fixed tip (3, 4) with a second one (4 only).
     */
    private fun legacyTips(salType: Int, tipA: Double, tipB: Double, afkada: Double): List<Monetary> = when (salType) {
        1, 2 -> listOfNotNull(Monetary(tipA, false, Monetary.MonetaryType.TIP_HOURLY),
            if (salType == 2) Monetary(afkada, false, Monetary.MonetaryType.DEPOSIT_HOURLY) else null)
        3, 4 -> listOfNotNull(Monetary(tipA, false, Monetary.MonetaryType.TIP),
            if (salType == 4) Monetary(tipB, false, Monetary.MonetaryType.TIP) else null)
        else -> emptyList()
    }

    /** A break with its times (moved to the next day when before the shift start) or its length only. */
    private fun legacyBreak(text: String?, date: LocalDate, start: LocalTime?): Break? {
        val old = PelriVelBreak(text)
        val part = if (old.hasEndStart()) {
            val begin = threeten(old.start)
            Break.Part(Interval.create(if (start != null && begin < start) date.plusDays(1) else date, begin, threeten(old.end)))
        } else Break.Part(Duration.ofSeconds(old.total?.toStandardSeconds()?.seconds?.toLong() ?: return null))
        return Break(mutableListOf(part))
    }

    /** A time of day of the older version (joda) as this one's. */
    private fun threeten(time: org.joda.time.LocalTime): LocalTime = LocalTime.of(time.hourOfDay, time.minuteOfHour)

    /** "H:mm", or empty when the entry had no time. */
    private fun legacyTime(text: String?): LocalTime? =
        text?.takeIf { it.isNotBlank() }?.let { LocalTime.parse(it.trim(), DateTimeFormatter.ofPattern("H:mm")) }
}
