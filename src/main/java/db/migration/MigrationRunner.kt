package db.migration

import db.migration.SqlDriver

/**
 * Helper function to run migrations with callbacks.
 */
fun SqlDriver.SchemaVersioner.migrateWithCallbacks(
    driver: SqlDriver,
    oldVersion: Int,
    newVersion: Int,
    vararg callbacks: MigrationCallback
) {
    // version always holds the first schema version not yet migrated to; each migrate call starts
    // from it.
    var version = oldVersion
    // Filter out callbacks that are not within the migration range
    val validCallbacks = callbacks
        .filter { it.version() in oldVersion until newVersion }
        .sortedBy { it.version() }

    // Example: old 1, new 5, one callback at 2 gives migrate 1→3, run callback, then migrate 3→5.
    // Callbacks at exactly newVersion are filtered out.
    for (callback in validCallbacks) {
        // Migrate up to the next point
        this.migrate(driver, version, callback.version() + 1)

        // Run custom logic
        callback.migration().invoke()

        // Advance the version to prevent re-running the migration
        version = callback.version() + 1
    }

    // Finally, migrate the rest of the way to the new version
    if (version < newVersion) {
        this.migrate(driver, version, newVersion)
    }
}
