/*
 * Runs the addon table's SQL by hand, in SQLDelight's style: two list selects that keep only job
 * rows or only entry rows, two selects by key, and inserts and deletes that all go through write.
 * Each select registers in one of four listener lists, and every write notifies all four, so any
 * live addon query re-runs after any change. Rows map in the schema's column order: id,
 * pelrivel_id, job_id, type, data_.
 */
package app.job

import app.data.records.Addon
import app.data.records.SelectAllJobs
import app.data.records.SelectAllWorktracks
import app.data.records.TaskDao
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Addon.sq: the JSON addons of a job (job_id set) or of an entry (pelrivel_id set). In TaskDao's
 * names a "task" is a job's addon and a "session" an entry's.
 */
internal class AddonQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), TaskDao {
  /**
   * Each list holds the queries of one select that have listeners; it is copy-on-write so
   * listeners can be added or removed while a notify walks it.
   */
  val selectAllJobsQueries: MutableList<Query<*>> = copyOnWriteList()

  val selectAllWorktracksQueries: MutableList<Query<*>> = copyOnWriteList()

  val selectByJobQueries: MutableList<Query<*>> = copyOnWriteList()

  val selectByPelrivelQueries: MutableList<Query<*>> = copyOnWriteList()

  private fun addon(cursor: SqlCursor) =
    Addon(cursor.getLong(0)!!, cursor.getLong(1), cursor.getLong(2), cursor.getString(3)!!, cursor.getString(4)!!)

  /**
   * The WHERE clause keeps job_id (column 2) non-null, so it is read with !! next to id;
   * pelrivel_id may still be null.
   */
  override fun getTasks(): Query<SelectAllJobs> = Query(-1709391052, selectAllJobsQueries, driver,
      "Addon.sq", "selectAllJobs", "SELECT * FROM addon WHERE job_id IS NOT NULL") { cursor ->
    SelectAllJobs(cursor.getLong(0)!!, cursor.getLong(1), cursor.getLong(2)!!, cursor.getString(3)!!,
      cursor.getString(4)!!)
  }

  /**
   * Mirror of getTasks: here pelrivel_id, column 1, is the key known to be non-null.
   */
  override fun getUsers(): Query<SelectAllWorktracks> = Query(-1230470421, selectAllWorktracksQueries,
      driver, "Addon.sq", "selectAllWorktracks", "SELECT * FROM addon WHERE pelrivel_id IS NOT NULL") { cursor ->
    SelectAllWorktracks(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getLong(2), cursor.getString(3)!!,
      cursor.getString(4)!!)
  }

  /** A job's addons. */
  override fun getSessions(scoreId: Long?): Query<Addon> =
    SelectByKeyQuery(selectByJobQueries, 1425190862, "job_id", scoreId, ::addon)

  /** An entry's addons. */
  override fun getSessionsByUser(userId: Long?): Query<Addon> =
    SelectByKeyQuery(selectByPelrivelQueries, 1094577302, "pelrivel_id", userId, ::addon)

  /** Adds a job's addon. */
  override fun insertTask(description: String, score: String, durationId: Long?) =
    write(-591813213, "INSERT INTO addon (type, data_, job_id) VALUES (?, ?, ?)", description, score, durationId)

  /** Adds an entry's addon. */
  override fun updateTask(description: String, score: String, durationId: Long?) =
    write(-1508310190, "INSERT INTO addon (type, data_, pelrivel_id) VALUES (?, ?, ?)", description, score, durationId)

  /**
   * Passing null as type makes write bind only the key, at index 1; a null key matches no row,
   * since = NULL is never true in SQL.
   */
  override fun deleteTask(resultId: Long?) =
    write(1786311939, "DELETE FROM addon WHERE job_id = ?", null, null, resultId)

  override fun deleteSession(userId: Long?) =
    write(-2110734090, "DELETE FROM addon WHERE pelrivel_id = ?", null, null, userId)

  /** Binds type and data when given, then the key. */
  private fun write(identifier: Int, sql: String, type: String?, data: String?, key: Long?) {
    val withValues = type != null
    // The parameter count must match the placeholders: 3 for the inserts, 1 for the deletes.
    driver.execute(identifier, sql, if (withValues) 3 else 1) {
      if (withValues) {
        bindString(1, type)
        bindString(2, data)
      }
      bindLong(if (withValues) 3 else 1, key)
    }
    // Invalidates every addon select, not only those the statement touched.
    notifyQueries(identifier) {
      database.addonQueries.selectAllJobsQueries + database.addonQueries.selectAllWorktracksQueries +
          database.addonQueries.selectByJobQueries + database.addonQueries.selectByPelrivelQueries
    }
  }

  /**
   * One class serves both key selects; the column name is spliced into the SQL, so it must stay
   * one of the two fixed names passed above, while the key goes in as a bound parameter.
   */
  private inner class SelectByKeyQuery<out T : Any>(
    queries: MutableList<Query<*>>,
    private val identifier: Int,
    private val column: String,
    @JvmField val key: Long?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(identifier,
        "SELECT * FROM addon WHERE $column = ?", 1) {
      bindLong(1, key)
    }

    override fun toString(): String = "Addon.sq:selectBy_$column"
  }
}
