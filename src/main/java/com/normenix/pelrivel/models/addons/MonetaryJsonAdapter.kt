/*
 * Converts Monetary to and from a JSON object with four keys, handing each field to an adapter
 * obtained from the given Moshi. Reading fills nullable locals and throws when any of the three
 * required fields is null or absent. It also tracks in a bit mask whether name appeared, and that
 * mask picks between the primary constructor and a cached reflective constructor that fills in
 * defaults. Writing emits all four keys in a fixed order.
 */
package com.normenix.pelrivel.models.addons

import com.normenix.pelrivel.models.addons.Monetary.MonetaryType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class MonetaryJsonAdapter(moshi: Moshi) : JsonAdapter<Monetary>() {
    /**
     * Key order here fixes the indexes selectName returns, so it must match the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("baseValue", "isDeduction", "monetaryType", "name")

    private val baseValueAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "baseValue")

    private val isDeductionAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "isDeduction")

    private val monetaryTypeAdapter: JsonAdapter<MonetaryType> = moshi.adapter(MonetaryType::class.java, emptySet(),
            "monetaryType")

    /**
     * The only adapter whose null result is accepted, since name is the one optional field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.javaObjectType,
            emptySet(), "name")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Monetary").append(')')
    }

    override fun fromJson(reader: JsonReader): Monetary {
        var baseValue: Double? = null
        var isDeduction: Boolean? = null
        var monetaryType: MonetaryType? = null
        var name: String? = null
        // All bits set means every defaulted parameter is still missing; bit 3 stands for name,
        // the fourth constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    baseValue = baseValueAdapter.fromJson(reader) ?: throw unexpectedNull("baseValue", "baseValue", reader)
                }
                1 -> {
                    isDeduction = isDeductionAdapter.fromJson(reader) ?: throw unexpectedNull("isDeduction", "isDeduction",
                            reader)
                }
                2 -> {
                    monetaryType = monetaryTypeAdapter.fromJson(reader) ?: throw unexpectedNull("monetaryType", "monetaryType", reader)
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 3 records that name was present even if its value was null, so
                    // an explicit null is kept rather than defaulted.
                    mask0 = mask0 and 1.shl(3).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // the primary constructor is only usable when every defaulted parameter was read
        return if (mask0 == 1.shl(3).inv()) {
            // Example: with name present, mask0 equals ~8 and construction is direct; a missing
            // required field still throws here.
            Monetary(
                    baseValue = baseValue ?: throw missingProperty("baseValue", "baseValue",
                            reader),
                    isDeduction = isDeduction ?: throw missingProperty("isDeduction", "isDeduction",
                            reader),
                    monetaryType = monetaryType ?: throw missingProperty("monetaryType", "monetaryType", reader),
                    name = name)
        } else {
            // Reached when name is absent; the constructor taking a mask and marker is looked up
            // once and cached, and bit 3 set in mask0 makes it use name's default of null.
            val localConstructor: Constructor<Monetary> = this.constructorRef ?: Monetary::class.java.getDeclaredConstructor(Double::class.java, Boolean::class.java, MonetaryType::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                    baseValue ?: throw missingProperty("baseValue", "baseValue", reader),
                    isDeduction ?: throw missingProperty("isDeduction", "isDeduction", reader),
                    monetaryType ?: throw missingProperty("monetaryType", "monetaryType", reader),
                    name,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Monetary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("baseValue")
        baseValueAdapter.toJson(writer, value_.baseValue)
        writer.name("isDeduction")
        isDeductionAdapter.toJson(writer, value_.isDeduction)
        writer.name("monetaryType")
        monetaryTypeAdapter.toJson(writer, value_.monetaryType)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * Holds the cached lookup; volatile so a value stored by one thread is seen by others, though
     * concurrent first calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Monetary>? = null
}
