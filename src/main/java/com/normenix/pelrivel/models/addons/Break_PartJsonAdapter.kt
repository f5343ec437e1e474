/*
 * Converts Break.Part to and from a JSON object with the keys interval, duration and isPaid.
 * Reading stores each value in a local and clears a mask bit only for the two parameters that have
 * defaults. It then either calls the primary constructor directly or calls the defaults
 * constructor by reflection, so an absent duration or isPaid takes Duration.ZERO or false. The
 * reflective constructor is cached in a volatile field after first use.
 */
package com.normenix.pelrivel.models.addons

import com.normenix.pelrivel.models.Interval
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Duration

class Break_PartJsonAdapter(moshi: Moshi) : JsonAdapter<Break.Part>() {
    private val options: JsonReader.Options = JsonReader.Options.of("interval", "duration", "isPaid")

    private val intervalAdapter: JsonAdapter<Interval?> = moshi.adapter(
            Interval::class.java,
            emptySet(), "interval")

    private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
            emptySet(), "duration")

    private val isPaidAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isPaid")

    @Volatile
    private var cachedConstructor: Constructor<Break.Part>? = null

    override fun fromJson(reader: JsonReader): Break.Part {
        var interval: Interval? = null
        var duration: Duration? = null
        var isPaid: Boolean = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // interval has no default in Part, so reading it clears no bit; a missing or
                    // null interval stays null and is passed as is.
                    interval = intervalAdapter.fromJson(reader)
                }
                1 -> {
                    // A null duration or isPaid throws instead of taking the default.
                    duration = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    isPaid = isPaidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPaid", "isPaid", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bit 0 stays set in every outcome, so having both defaulted keys gives 0xfffffff9.
        // Example: only interval and isPaid leave 0xfffffffb, so the reflective call gives
        // duration Duration.ZERO.
        if (mask0 == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Break.Part(
                    interval = interval,
                    duration = duration!!,
                    isPaid = isPaid
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Break.Part> = this.cachedConstructor ?: Break.Part::class.java.getDeclaredConstructor(Interval::class.java, Duration::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.cachedConstructor = it
            }
            // The signature ending in Int and the marker type picks the defaults constructor, not
            // the one-argument secondary constructors; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                    interval,
                    duration,
                    isPaid,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Break.Part?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interval")
        intervalAdapter.toJson(writer, value.interval)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("isPaid")
        isPaidAdapter.toJson(writer, value.isPaid)
        writer.endObject()
    }

    override fun toString(): String {
        // 32 is the exact length: 21 for the prefix, 10 for "Break.Part", 1 for ')'.
        val sb: StringBuilder = StringBuilder(32)
        sb.append("GeneratedJsonAdapter(").append("Break.Part").append(')')
        return sb.toString()
    }
}
