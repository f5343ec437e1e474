/*
 * Reads and writes WeekDay as a JSON object keyed by its six constructor parameters, passing each
 * field through a Moshi adapter built once in the constructor. fromJson gathers values in any
 * order and tracks in a bit mask which of the two defaulted parameters, daysOfWeek and
 * incrementBy, were present. It then builds WeekDay through the ordinary constructor, or through a
 * constructor found by reflection that accepts the mask when a default is needed. That reflected
 * constructor is cached in a volatile field shared across calls. toJson writes all six keys in
 * declaration order.
 */
package com.normenix.pelrivel.models.addons

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.monetary.IncrementBy
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalTime

class WeekDayJsonAdapter(moshi: Moshi) : JsonAdapter<WeekDay>() {
    /**
     * Positions in this list are the selectName indices matched in fromJson, so reordering it
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("daysOfWeek", "startTime", "endTime",
        "incrementBy", "increaseRate", "weekDayType")

    private val daysOfWeekAdapter: JsonAdapter<List<DayOfWeek>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DayOfWeek::class.java), emptySet(),
        "daysOfWeek")

    /**
     * Serves both startTime and endTime, since they share the LocalTime type.
     */
    private val localTimeAdapter: JsonAdapter<LocalTime> = moshi.adapter(LocalTime::class.java,
        emptySet(), "startTime")

    private val incrementByAdapter: JsonAdapter<IncrementBy> =
        moshi.adapter(IncrementBy::class.java, emptySet(), "incrementBy")

    private val increaseRateAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "increaseRate")

    private val weekDayTypeAdapter: JsonAdapter<WeekDay.WeekDayType> =
        moshi.adapter(WeekDay.WeekDayType::class.java, emptySet(), "weekDayType")

    @Volatile
    private var constructorRef: Constructor<WeekDay>? = null

    override fun fromJson(reader: JsonReader): WeekDay {
        reader.beginObject()
        // A cleared bit marks a parameter with a default value that was read from the JSON
        var mask0 = -1
        var daysOfWeek: List<DayOfWeek>? = null
        var startTime: LocalTime? = null
        var endTime: LocalTime? = null
        var incrementBy: IncrementBy? = null
        var increaseRate: Double? = null
        var weekDayType: WeekDay.WeekDayType? = null
        while (reader.hasNext()) {
            // Unknown keys are skipped with their values, so extra fields in the JSON do not cause
            // errors.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    daysOfWeek = daysOfWeekAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("daysOfWeek", "daysOfWeek", reader)
                    // Bit 0 stands for daysOfWeek, the first constructor parameter.
                    mask0 = mask0 and 1.inv()
                }
                1 -> startTime = localTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
                    "startTime", reader)
                2 -> endTime = localTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
                    "endTime", reader)
                3 -> {
                    incrementBy = incrementByAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("incrementBy", "incrementBy", reader)
                    // Bit 3 stands for incrementBy, the fourth parameter; required parameters keep
                    // their bits set because they are never defaulted.
                    mask0 = mask0 and 8.inv()
                }
                4 -> increaseRate = increaseRateAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("increaseRate", "increaseRate", reader)
                5 -> weekDayType = weekDayTypeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("weekDayType", "weekDayType", reader)
            }
        }
        reader.endObject()
        // All parameters with defaults were present, so the primary constructor can be used
        if (mask0 == -10) {
            return WeekDay(
                daysOfWeek = daysOfWeek as List<DayOfWeek>,
                startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
                incrementBy = incrementBy as IncrementBy,
                increaseRate = increaseRate ?: throw Util.missingProperty("increaseRate", "increaseRate", reader),
                weekDayType = weekDayType ?: throw Util.missingProperty("weekDayType", "weekDayType", reader)
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing values
        val localConstructor: Constructor<WeekDay> = this.constructorRef
            ?: WeekDay::class.java.getDeclaredConstructor(List::class.java, LocalTime::class.java,
                LocalTime::class.java, IncrementBy::class.java, Double::class.javaPrimitiveType,
                WeekDay.WeekDayType::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The constructor takes WeekDay's six parameters followed by the Int mask and a marker
        // slot, and every set bit makes WeekDay use its default for that position. For example, if
        // only daysOfWeek is given, mask0 is -2, bit 3 stays set, the null incrementBy is ignored
        // and PERCENTAGE is used. Missing required fields still throw before the call.
        return localConstructor.newInstance(
            daysOfWeek,
            startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
            endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
            incrementBy,
            increaseRate ?: throw Util.missingProperty("increaseRate", "increaseRate", reader),
            weekDayType ?: throw Util.missingProperty("weekDayType", "weekDayType", reader),
            mask0,
            null
        )
    }

    /**
     * A null WeekDay throws NullPointerException; allDays is not written because it is derived
     * from daysOfWeek on construction.
     */
    override fun toJson(writer: JsonWriter, value: WeekDay?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("daysOfWeek")
        daysOfWeekAdapter.toJson(writer, value.daysOfWeek)
        writer.name("startTime")
        localTimeAdapter.toJson(writer, value.startTime)
        writer.name("endTime")
        localTimeAdapter.toJson(writer, value.endTime)
        writer.name("incrementBy")
        incrementByAdapter.toJson(writer, value.incrementBy)
        writer.name("increaseRate")
        increaseRateAdapter.toJson(writer, value.increaseRate)
        writer.name("weekDayType")
        weekDayTypeAdapter.toJson(writer, value.weekDayType)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(29).append("GeneratedJsonAdapter(").append("WeekDay").append(')').toString()
}
