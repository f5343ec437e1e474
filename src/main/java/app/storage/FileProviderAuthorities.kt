package app.storage

/**
 * File names and the FileProvider authority shared by the database, the export and the manifest.
 */
object FileProviderAuthorities {
    /** The provider of exported files; the manifest's <provider> must use the same. */
    const val authority = "com.normenix.pelrivel.fileprovider"

    /** The SQLDelight database; the old version's file, work.db, is only read on first creation. */
    fun databaseName(): String = "pelrivel.db"

    /** Folder under filesDir that holds the exported files. */
    fun exportDirName(): String = "exports"
}
