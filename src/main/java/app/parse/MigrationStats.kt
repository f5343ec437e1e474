/*
 * Counts, for each kind of record, the rows read from the legacy database and the rows migrated
 * from them.
 */
package app.parse

data class MigrationStats(
    var migratedJobs: Long = 0,
    var migratedWorkTracks: Long = 0,
    var migratedAutofills: Long = 0,
    var legacyJobs: Long = 0,
    var legacyWorkTracks: Long = 0,
    var legacyAutofills: Long = 0,
)
