/*
 * An AndroidSqliteDriver callback built on AppDatabase's schema: when the driver first creates the
 * database file, the schema's tables are made and PelriVelParser then copies the older version's
 * data into them through a PelrivelStore. The counts of that copy stay readable in stats.
 */
package app.parse

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.records.AppDatabase
import app.data.records.Job2
import app.data.records.PelrivelAdapter
import app.model.EarningFrequency
import app.model.PaySystem
import app.persistence.DateTimeAdapter
import app.persistence.LocalDateAdapter
import app.persistence.LocalTimeColumnAdapter
import app.rules.DurationCalculator
import app.store.JsonStore
import app.store.PelrivelStore
import com.squareup.sqldelight.EnumColumnAdapter
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

/**
 * The driver callback: creates the new database and then fills it from the old version's data.
 */
class WorkTrackInputHelper(
    private val context: Context,
    private val jsonStore: JsonStore,
    private val durationCalculator: DurationCalculator,
    private val parser: PelriVelParser
) : AndroidSqliteDriver.Callback(AppDatabase.getSchema()) {

    /**
     * Stays an empty MigrationStats unless onCreate ran, which happens only when the database file
     * is created, not on later opens.
     */
    var stats: MigrationStats = MigrationStats()
        private set

    override fun onCreate(db: SupportSQLiteDatabase) {
        // Builds the tables first; migrating before this would write into tables that do not exist
        // yet.
        super.onCreate(db)
        // The writes go through a new driver over db itself, the connection the open helper is
        // still creating, and use the same adapters as the app's database.
        stats = parser.migrate(PelrivelStore(database(AndroidSqliteDriver(db)), jsonStore, durationCalculator))
    }

    companion object {
        /** The database over driver, with the same column adapters as AppModule.db. */
        fun database(driver: SqlDriver): AppDatabase = AppDatabase.newDatabase(
            driver,
            Job2.Adapter(EnumColumnAdapter<PaySystem>(), EnumColumnAdapter<EarningFrequency>(), DateTimeAdapter(), DateTimeAdapter()),
            PelrivelAdapter(LocalDateAdapter(), LocalTimeColumnAdapter(), EnumColumnAdapter<EarningFrequency>(), EnumColumnAdapter<PaySystem>())
        )
    }
}
