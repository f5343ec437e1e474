package app.parse

import app.monetary.Addon
import app.monetary.IncrementBy
import app.time.DurationParser
import com.normenix.pelrivel.models.Interval
import com.normenix.pelrivel.models.PelriVelInput
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.models.addons.Overtime
import org.json.JSONObject
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.Period

object PelriVelParser {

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
            Monetary.Type.valueOf(json.getString("c"))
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
            id, name, from = from, to = to, elapsed = elapsed, addons = addons, isSick = isSick
        )
    }
}
