/*
 * Converts Overtime to and from a JSON object with keys timeFrame, incrementBy and parts, using
 * adapters from the given Moshi, including a parameterized one for the part list. Reading records
 * in a bit mask which of the two defaulted fields appeared. It calls the primary constructor when
 * both did, and otherwise a cached reflective constructor that applies the defaults. parts has no
 * default, so its absence or a null value throws.
 */
package com.normenix.pelrivel.models.addons

import app.monetary.IncrementBy
import com.normenix.pelrivel.models.addons.Overtime.Part
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import org.threeten.bp.Period

class OvertimeJsonAdapter(moshi: Moshi) : JsonAdapter<Overtime>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timeFrame", "incrementBy", "parts")

    private val timeFrameAdapter: JsonAdapter<Period> = moshi.adapter(Period::class.java, emptySet(), "timeFrame")

    private val incrementByAdapter: JsonAdapter<IncrementBy> = moshi.adapter(IncrementBy::class.java, emptySet(),
            "incrementBy")

    private val partsAdapter: JsonAdapter<MutableList<Part>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, Part::class.java), emptySet(), "parts")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Overtime").append(')')
    }

    override fun fromJson(reader: JsonReader): Overtime {
        var timeFrame: Period? = null
        var incrementBy: IncrementBy? = null
        var parts: MutableList<Part>? = null
        // Bit 0 tracks timeFrame and bit 1 tracks incrementBy; a set bit means the field was not
        // read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    timeFrame = timeFrameAdapter.fromJson(reader) ?: throw unexpectedNull("timeFrame", "timeFrame",
                            reader)
                    mask0 = mask0 and 1.shl(0).inv()
                }
                1 -> {
                    incrementBy = incrementByAdapter.fromJson(reader) ?: throw unexpectedNull("incrementBy", "incrementBy", reader)
                    mask0 = mask0 and 1.shl(1).inv()
                }
                2 -> {
                    parts = partsAdapter.fromJson(reader) ?: throw unexpectedNull("parts", "parts",
                            reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // the primary constructor is only usable when every defaulted parameter was read
        return if (mask0 == 0.inv().shl(2)) {
            Overtime(
                    timeFrame = timeFrame as Period,
                    incrementBy = incrementBy as IncrementBy,
                    parts = parts ?: throw missingProperty("parts", "parts",
                            reader))
        } else {
            // Example: if only timeFrame is present, mask0 is ...11111110; bit 1 set makes this
            // constructor use PERCENTAGE for incrementBy and ignore the null passed in its place.
            val localConstructor: Constructor<Overtime> = this.constructorRef ?: Overtime::class.java.getDeclaredConstructor(Period::class.java, IncrementBy::class.java, MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                    timeFrame,
                    incrementBy,
                    parts ?: throw missingProperty("parts", "parts", reader),
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Overtime?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeFrame")
        timeFrameAdapter.toJson(writer, value_.timeFrame)
        writer.name("incrementBy")
        incrementByAdapter.toJson(writer, value_.incrementBy)
        writer.name("parts")
        partsAdapter.toJson(writer, value_.parts)
        writer.endObject()
    }

    /**
     * Caches the reflective constructor so later reads reuse it instead of repeating the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Overtime>? = null
}
