/*
 * Add-ons are written as JSON with a type field whose label picks the subtype on reading:
 * overtime, break, extra_money or week_day. The threeten time types and Interval have their own
 * adapters. newStore combines that Moshi with a SQLDelight database and DefaultDurationCalculator.
 */
package app.store

import android.content.Context
import app.common.DefaultDurationCalculator
import app.data.records.AppDatabase
import app.monetary.Addon
import app.parse.WorkTrackInputHelper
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

/** The JSON set-up and an in-memory store as the app builds them, for tests. */
object TestStores {
    // The Moshi that AppModule.moshi() builds.
    val moshi: Moshi = Moshi.Builder()
        .add(PolymorphicJsonAdapterFactory.of(Addon::class.java, "type")
            .withSubtype(Overtime::class.java, "overtime").withSubtype(Break::class.java, "break")
            .withSubtype(Monetary::class.java, "extra_money").withSubtype(WeekDay::class.java, "week_day"))
        .add(DurationAdapter()).add(PeriodAdapter()).add(LocalTimeAdapter()).add(LocalDateAdapter())
        .add(IntervalAdapter())
        .build()

    /**
     * A null database name gives an in-memory SQLite database, so each call starts empty and
     * leaves nothing on disk.
     */
    fun newStore(context: Context) = PelrivelStore(
        WorkTrackInputHelper.database(AndroidSqliteDriver(AppDatabase.getSchema(), context, null)),
        JsonStore(moshi), DefaultDurationCalculator())
}
