/*
 * Converts Overtime.Part to and from a JSON object with "duration" and "value" keys, handing each
 * field to an adapter taken from the Moshi instance at construction. Reading collects both fields
 * in any order, skips unknown keys and builds the Part only once the object has closed. Writing
 * emits both keys in a fixed order.
 */
package com.normenix.pelrivel.models.addons

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.Duration

class Overtime_PartJsonAdapter(moshi: Moshi) : JsonAdapter<Overtime.Part>() {
    /**
     * selectName returns 0 for "duration", 1 for "value" and -1 for any other key, following this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("duration", "value")

    private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(),
        "duration")

    /**
     * Uses the primitive double type; the JSON "value" number becomes the Part's rateMultiplier.
     */
    private val valueAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!,
        emptySet(), "value")

    override fun fromJson(reader: JsonReader): Overtime.Part {
        reader.beginObject()
        var duration: Duration? = null
        var value: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here, while an absent key fails only when the Part
                // is built below.
                0 -> duration = durationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("duration", "duration", reader)
                1 -> value = valueAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("value__", "value", reader)
            }
        }
        reader.endObject()
        return Overtime.Part(
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            rateMultiplier = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    /**
     * A null Part is refused rather than written as JSON null, so callers that need null must wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Overtime.Part?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("value")
        valueAdapter.toJson(writer, value.rateMultiplier)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(35).append("GeneratedJsonAdapter(").append("Overtime.Part").append(')').toString()
}
