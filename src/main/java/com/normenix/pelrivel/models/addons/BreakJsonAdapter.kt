/*
 * Converts Break to and from a JSON object whose only recognised key is parts, handing the list to
 * a Moshi list adapter for Break.Part. Reading tracks whether parts appeared in bit 0 of a mask.
 * It then either calls the constructor directly or calls the defaults constructor by reflection,
 * so an absent list gets Break's empty default. That constructor is cached after its first lookup.
 */
package com.normenix.pelrivel.models.addons

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BreakJsonAdapter(moshi: Moshi) : JsonAdapter<Break>() {
    private val options: JsonReader.Options = JsonReader.Options.of("parts")

    private val partsAdapter: JsonAdapter<MutableList<Break.Part>> = moshi.adapter<MutableList<Break.Part>>(
            Types.newParameterizedType(List::class.java, Break.Part::class.java),
            emptySet(), "parts")

    @Volatile
    private var cachedConstructor: Constructor<Break>? = null

    override fun fromJson(reader: JsonReader): Break {
        var parts: MutableList<Break.Part>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for parts throws instead of falling back to the empty
                    // default.
                    parts = partsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parts", "parts", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with parts present the mask becomes 0xfffffffe and the direct call runs; with
        // it absent the mask stays -1, bit 0 is set and the constructor supplies a new empty list.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Break(
                    parts = parts!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Break> = this.cachedConstructor ?: Break::class.java.getDeclaredConstructor(MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.cachedConstructor = it
            }
            return localConstructor.newInstance(
                    parts,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Break?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parts")
        partsAdapter.toJson(writer, value.parts)
        writer.endObject()
    }

    override fun toString(): String {
        // 27 is the exact length: 21 for the prefix, 5 for "Break", 1 for ')'.
        val sb: StringBuilder = StringBuilder(27)
        sb.append("GeneratedJsonAdapter(").append("Break").append(')')
        return sb.toString()
    }
}
