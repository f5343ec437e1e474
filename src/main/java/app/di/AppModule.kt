/*
 * Builds the app's Dagger bindings around the one Context passed to the constructor. Storage runs
 * from sqlDriver, which opens the SQLite file under the generated schema, to db, which wraps that
 * driver with column adapters. JSON runs through the Moshi built here, which JsonStore,
 * PelriVelParser and the SharedPreferences-backed input store all take. appContext hands the same
 * Context to providers that ask for it as a parameter. No provider carries a scope, so Dagger
 * calls each one again for every injection.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.common.DefaultDurationCalculator
import app.data.records.AppDatabase
import app.data.records.Job2
import app.data.records.PelrivelAdapter
import app.export.ExportFileProvider
import app.format.DisplayFormatter
import app.model.EarningFrequency
import app.model.PaySystem
import app.monetary.Addon
import app.parse.DbHelper
import app.parse.PelriVelParser
import app.persistence.DateTimeAdapter
import app.store.InputItemStore
import app.store.JsonStore
import app.persistence.LocalDateAdapter
import app.persistence.LocalTimeColumnAdapter
import app.rules.DurationCalculator
import app.storage.FileProviderAuthorities
import app.html.CssExporter as FormattedStore
import com.normenix.pelrivel.models.PelriVelInput
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import com.normenix.pelrivel.moshi.DurationAdapter
import com.normenix.pelrivel.moshi.IntervalAdapter
import com.normenix.pelrivel.moshi.LocalDateAdapter as LocalDateJsonAdapter
import com.normenix.pelrivel.moshi.LocalTimeAdapter
import com.normenix.pelrivel.moshi.PeriodAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.sqldelight.EnumColumnAdapter
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import dagger.Module
import dagger.Provides
import javax.inject.Provider

@Module
class AppModule(private val context: Context) {

	/**
	 * The Context parameter resolves through appContext, so it is the same object the module was
	 * constructed with.
	 */
	@Provides
	fun sqlDriver(
		context: Context,
		callback: AndroidSqliteDriver.Callback,
	): SqlDriver = AndroidSqliteDriver(
		schema = AppDatabase.getSchema(),
		context = context,
		name = FileProviderAuthorities.databaseName(),
		callback = callback
	)

	/**
	 * EnumColumnAdapter stores each enum by its name, so renaming a PaySystem or EarningFrequency
	 * constant stops existing rows from reading back. PelrivelAdapter takes its adapters by
	 * position, in its constructor's order.
	 */
	@Provides
	fun db(driver: SqlDriver): AppDatabase = AppDatabase.newDatabase(
		driver,
		Job2.Adapter(
			paySystemAdapter = EnumColumnAdapter<PaySystem>(),
			earningFrequencyAdapter = EnumColumnAdapter<EarningFrequency>(),
			lastUsedAdapter = DateTimeAdapter(),
			lastModifiedAdapter = DateTimeAdapter(),
		),
		PelrivelAdapter(
			LocalDateAdapter(),
			LocalTimeColumnAdapter(),
			EnumColumnAdapter<EarningFrequency>(),
			EnumColumnAdapter<PaySystem>(),
		)
	)

	@Provides
	fun dbHelper(context: Context) = DbHelper(context)

	@Provides
	fun repository(): DurationCalculator = DefaultDurationCalculator()

	@Provides
	fun settings(): ExportFileProvider = ExportFileProvider(context)

	@Provides
	fun formatter(context: Context) = DisplayFormatter(context)

	@Provides
	fun formattedStore(fmt: DisplayFormatter): FormattedStore = FormattedStore(context, fmt)

	@Provides
	fun storePreferences(): SharedPreferences =
		context.getSharedPreferences("store_items", Context.MODE_PRIVATE)

	/**
	 * dbProvider defers creation: each get() runs dbHelper again, because that binding is
	 * unscoped.
	 */
	@Provides
	fun repo(
		context: Context,
		dbProvider: Provider<DbHelper>,
		wtInputDiskItemStore: InputItemStore<PelriVelInput>,
		moshi: Moshi
	): PelriVelParser =
		PelriVelParser(context, dbProvider, wtInputDiskItemStore, moshi)

	@Provides
	fun jsonStore(moshi: Moshi): JsonStore =
		JsonStore(moshi)

	/**
	 * Moshi is rebuilt for each injection, so JsonStore, the parser and the input store each hold
	 * their own instance with the same configuration.
	 */
	@Provides
	fun moshi(): Moshi = Moshi.Builder().apply {
		// Addon JSON is dispatched on its "type" field, where "overtime", "break", "extra_money"
		// and "week_day" pick the four subtypes. No default is set, so any other label makes
		// decoding fail.
		add(
			PolymorphicJsonAdapterFactory.of(Addon::class.java, "type").withSubtype(
				Overtime::class.java, "overtime"
			).withSubtype(Break::class.java, "break").withSubtype(
				Monetary::class.java, "extra_money"
			).withSubtype(WeekDay::class.java, "week_day")
		)
		add(DurationAdapter())
		add(PeriodAdapter())
		add(LocalTimeAdapter())
		add(LocalDateJsonAdapter())
		add(IntervalAdapter())
	}.build()

	@Provides
	fun appContext(): Context = context

	/**
	 * "pelrivelInput" is the key under which the input is stored in store_items.
	 */
	@Provides
	fun pelriVelInputStore(
		sp: SharedPreferences,
		moshi: Moshi
	): InputItemStore<PelriVelInput> =
		InputItemStore(sp, moshi.adapter(PelriVelInput::class.java), "pelrivelInput")
}
