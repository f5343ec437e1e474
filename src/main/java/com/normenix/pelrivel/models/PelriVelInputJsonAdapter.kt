/*
 * Converts PelriVelInput to and from a JSON object through Moshi. It hands each of the nine values
 * to a per-type adapter that is fetched once, at construction. Reading walks the keys once, keeps
 * each recognised value in a local and clears one mask bit for it. After the object closes, the
 * mask decides between calling the constructor directly and calling the defaults constructor by
 * reflection, so absent keys take the class's own defaults. Writing emits every key in the same
 * order as the read options.
 */
package com.normenix.pelrivel.models

import app.monetary.Addon
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * Reads and writes PelriVelInput as a JSON object with the nine keys below. Keys it does not know
 * are skipped on read.
 */
class PelriVelInputJsonAdapter(moshi: Moshi) : JsonAdapter<PelriVelInput>() {
    /**
     * selectName returns a key's position in this list, so this order must match the branch
     * numbers in fromJson and the bit each branch clears; any key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "jobId",
        "dates",
        "start",
        "end",
        "duration",
        "addons",
        "autoInsert",
    )

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "id")

    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "name",
    )

    private val jobIdAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(), "jobId",
    )

    private val datesAdapter: JsonAdapter<List<LocalDate>> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
            LocalDate::class.java),
        emptySet(), "dates",
    )

    /**
     * One adapter instance serves both start and end, since both are read and written as
     * LocalTime.
     */
    private val timeAdapter: JsonAdapter<LocalTime?> = moshi.adapter(
        LocalTime::class.java, emptySet(),
        "start",
    )

    private val durationAdapter: JsonAdapter<Duration?> = moshi.adapter(
        Duration::class.java,
        emptySet(), "duration",
    )

    private val addonsAdapter: JsonAdapter<List<Addon>> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
            Addon::class.java),
        emptySet(), "addons",
    )

    private val autoInsertAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(),
        "autoInsert",
    )

    /**
     * Filled on the first read that lacks a key and reused afterwards; the field is volatile so a
     * value stored by one thread is seen by others, and two threads racing here only repeat the
     * same lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<PelriVelInput>? = null

    override fun fromJson(reader: JsonReader): PelriVelInput {
        var id: Long = 0L
        var name: String? = null
        var jobId: Long? = null
        var dates: List<LocalDate>? = null
        var start: LocalTime? = null
        var end: LocalTime? = null
        var duration: Duration? = null
        var addons: List<Addon>? = null
        var autoInsert: Boolean = false
        // Starts with all bits set; branch n clears bit n, so a set bit among bits 0 to 8 marks a
        // key that never appeared. A repeated key clears the same bit again and its later value
        // replaces the earlier one.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id, duration, addons or autoInsert throws, naming the key;
                    // the other five keys store null as read.
                    id = idAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    name = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    jobId = jobIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    dates = datesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    start = timeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    end = timeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    duration = durationAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    addons = addonsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("addons", "addons", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    autoInsert = autoInsertAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("autoInsert", "autoInsert", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading all nine keys clears exactly bits 0 to 8, giving 0xfffffe00, and only then is
        // the direct call made; duration!! and addons!! cannot fail there because a null for
        // either already threw. Example: an object holding just id and duration leaves 0xffffffbe,
        // so the reflective branch runs.
        if (mask0 == 0xfffffe00.toInt()) {
            return PelriVelInput(
                id = id,
                name = name,
                jobId = jobId,
                dates = dates,
                start = start,
                end = end,
                duration = duration!!,
                addons = addons!!,
                autoInsert = autoInsert,
            )
        } else {
            // The parameter list is PelriVelInput's nine properties followed by the Int mask and
            // the marker type, which selects the constructor that applies defaults for set mask
            // bits rather than the primary one.
            val localConstructor: Constructor<PelriVelInput> = this.cachedConstructor ?:
            PelriVelInput::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaObjectType,
                List::class.java,
                LocalTime::class.java,
                LocalTime::class.java,
                Duration::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.cachedConstructor = it }
            // Locals for absent keys still hold their starting values (0, null or false) and only
            // fill their slots, since a set bit makes the constructor use that parameter's default
            // instead; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                id,
                name,
                jobId,
                dates,
                start,
                end,
                duration,
                addons,
                autoInsert,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PelriVelInput?) {
        // Null is rejected rather than written as JSON null; callers that need null output must
        // use the nullSafe wrapper the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("jobId")
        jobIdAdapter.toJson(writer, value.jobId)
        writer.name("dates")
        datesAdapter.toJson(writer, value.dates)
        writer.name("start")
        timeAdapter.toJson(writer, value.start)
        writer.name("end")
        timeAdapter.toJson(writer, value.end)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("addons")
        addonsAdapter.toJson(writer, value.addons)
        writer.name("autoInsert")
        autoInsertAdapter.toJson(writer, value.autoInsert)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for "PelriVelInput", 1 for
        // ')'.
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(").append("PelriVelInput").append(')')
        return sb.toString()
    }
}
