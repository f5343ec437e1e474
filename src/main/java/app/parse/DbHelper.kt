package app.parse

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File

/**
 * The old version's database file, work.db (com.normenix.pelrivel.db.WorkTrackdb keeps its
 * schema). Every DbHelper shares one open connection to the file. It opens the file only when it
 * exists and never creates or upgrades it.
 */
class DbHelper(context: Context) {
    private val file: File = context.applicationContext.getDatabasePath(DATABASE_NAME)

    fun exists(): Boolean = file.exists()

    fun getWritableDatabase(): SQLiteDatabase = synchronized(DbHelper) {
        database?.takeIf { it.isOpen }
            ?: SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).also { database = it }
    }

    fun getReadableDatabase(): SQLiteDatabase = getWritableDatabase()

    fun close() = synchronized(DbHelper) {
        database?.close()
        database = null
    }

    companion object {
        const val DATABASE_NAME = "work.db"

        private var database: SQLiteDatabase? = null

        private var instance: DbHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DbHelper =
            instance ?: DbHelper(context).also { instance = it }
    }
}
