/*
 * Maps rows of the job table to Kotlin values and runs its reads and writes through a SqlDriver.
 * The read methods build SQLDelight Query objects whose mappers read cursor columns by position
 * and decode the stored strings and longs through the adapters held on database. Each write runs
 * one statement and then calls notifyQueries with the live-query lists of this class and of
 * database.linkedQueries, so registered listeners on those queries are told to re-run. The four
 * lists are the shared state: each Query adds itself to its list while it has listeners.
 */
package app.job

import app.data.records.Job2 as Job
import app.data.records.SessionDao
import app.model.EarningFrequency
import app.model.PaySystem
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import org.threeten.bp.Instant

internal class JobQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), SessionDao {

  /**
   * Registry of live selectAll queries; copyOnWriteList lets listeners be added or removed while a
   * write is iterating the list to notify them.
   */
  val selectAllQueries: MutableList<Query<*>> = copyOnWriteList()

  val selectWithIdQueries: MutableList<Query<*>> = copyOnWriteList()

  val selectCountQueries: MutableList<Query<*>> = copyOnWriteList()

  private val lastInsertQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by index, so the mapper relies on SELECT * returning id, name, color,
   * is_default, pay_system, earning_rate, earning_frequency, last_used, last_modified in that
   * order; a reordered table would feed values into the wrong arguments.
   */
  fun <T : Any> selectAllMapped(mapper: (
    id: Long,
    name: String,
    color: Int,
    is_default: Boolean,
    pay_system: PaySystem,
    earning_rate: Double,
    earning_frequency: EarningFrequency,
    last_used: Instant?,
    last_modified: Instant?
  ) -> T): Query<T> = Query(
      identifier = -1143004215,
      queries = selectAllQueries,
      driver = driver,
      fileName = "Job.sq",
      label = "selectAll",
      query = """
          |SELECT *
          |FROM job
          """.trimMargin(),
      mapper = { cursor ->
        mapper(
        cursor.getLong(0)!!,
        cursor.getString(1)!!,
        cursor.getLong(2)!!.toInt(),
        cursor.getLong(3)!! == 1L,
        database.adapters.paySystemAdapter.decode(cursor.getString(4)!!),
        cursor.getDouble(5)!!,
        database.adapters.earningFrequencyAdapter.decode(cursor.getString(6)!!),
        cursor.getLong(7)?.let { database.adapters.lastUsedAdapter.decode(it) },
        cursor.getLong(8)?.let { database.adapters.lastModifiedAdapter.decode(it) }
      )
      }
    )

  /**
   * Passes each decoded column straight into the Job2 record, imported here as Job, keeping the
   * same argument order as the mapper.
   */
  override fun selectAll(): Query<Job> = selectAllMapped { id, name, color, is_default, pay_system,
      earning_rate, earning_frequency, last_used, last_modified ->
    Job(id, name, color, is_default, pay_system, earning_rate, earning_frequency, last_used,
      last_modified)
  }

  /**
   * Decodes columns the same way as selectAllMapped, but the statement is built by
   * SelectWithIdQuery so the id is bound each time the query executes.
   */
  fun <T : Any> selectWithIdMapped(id: Long, mapper: (
    id: Long,
    name: String,
    color: Int,
    is_default: Boolean,
    pay_system: PaySystem,
    earning_rate: Double,
    earning_frequency: EarningFrequency,
    last_used: Instant?,
    last_modified: Instant?
  ) -> T): Query<T> = SelectWithIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!! == 1L,
      database.adapters.paySystemAdapter.decode(cursor.getString(4)!!),
      cursor.getDouble(5)!!,
      database.adapters.earningFrequencyAdapter.decode(cursor.getString(6)!!),
      cursor.getLong(7)?.let { database.adapters.lastUsedAdapter.decode(it) },
      cursor.getLong(8)?.let { database.adapters.lastModifiedAdapter.decode(it) }
    )
  }

  override fun selectWithId(id: Long): Query<Job> = selectWithIdMapped(id) { id_, name, color,
      is_default, pay_system, earning_rate, earning_frequency, last_used, last_modified ->
    Job(id_, name, color, is_default, pay_system, earning_rate, earning_frequency, last_used,
      last_modified)
  }

  /**
   * SQLite's last_insert_rowid() gives the rowid of the latest successful insert on this
   * connection, or 0 if there has been none, so it is only meaningful when read on the same
   * connection right after an insert.
   */
  override fun getCounts(): Query<Long> = Query(
    identifier = -2063906645,
    queries = lastInsertQueries,
    driver = driver,
    fileName = "Job.sq",
    label = "lastInsert",
    query = """SELECT last_insert_rowid()""",
    mapper = { cursor ->
      cursor.getLong(0)!!
    }
  )

  /**
   * COUNT(*) always yields exactly one row, so the non-null read of column 0 holds even for an
   * empty table, where it returns 0.
   */
  override fun getTotals(): Query<Long> = Query(
    identifier = 1086525751,
    queries = selectCountQueries,
    driver = driver,
    fileName = "Job.sq",
    label = "selectCount",
    query = """SELECT COUNT(*) FROM job""",
    mapper = { cursor ->
      cursor.getLong(0)!!
    }
  )

  /**
   * Stores the color Int as a Long; a negative color such as -16711936 keeps its sign through
   * toLong and comes back unchanged through toInt in the mappers.
   */
  override fun insert(
    name: String,
    color: Int,
    is_default: Boolean,
    pay_system: PaySystem,
    earning_rate: Double,
    earning_frequency: EarningFrequency,
    last_used: Instant?
  ) {
    // id and last_modified are not bound here, so they take whatever the table gives them by default.
    driver.execute(
      identifier = 1311232117,
      sql = """
          |INSERT INTO job (name, color, is_default, pay_system, earning_rate, earning_frequency, last_used)
          |VALUES (?, ?, ?, ?, ?, ?, ?)
          """.trimMargin(),
      parameters = 7,
      binders = {
        bindString(1, name)
        bindLong(2, color.toLong())
        bindLong(3, if (is_default) 1L else 0L)
        bindString(4, database.adapters.paySystemAdapter.encode(pay_system))
        bindDouble(5, earning_rate)
        bindString(6, database.adapters.earningFrequencyAdapter.encode(earning_frequency))
        bindLong(7, last_used?.let { database.adapters.lastUsedAdapter.encode(it) })
      }
    )
    // The identifier passed here matches the execute call so notifications are tied to this
    // statement.
    notifyQueries(1311232117) {
      // Both job and linked queries are notified because rows read by the linked joins can change
      // when a job row changes.
      database.jobQueries.selectAllQueries + database.jobQueries.selectWithIdQueries +
          database.jobQueries.selectCountQueries + database.linkedQueries.joinedQueries +
          database.linkedQueries.joinedByIdQueries + database.linkedQueries.joinedByJobQueries +
          database.linkedQueries.joinedInRangeQueries
    }
  }

  override fun insertWithId(
    id: Long?,
    name: String,
    color: Int,
    is_default: Boolean,
    pay_system: PaySystem,
    earning_rate: Double,
    earning_frequency: EarningFrequency,
    last_used: Instant?,
    last_modified: Instant?
  ) {
    // With OR REPLACE, a row that conflicts on the id or another unique key is removed before the
    // new row is written, so passing an existing id overwrites that job in full.
    driver.execute(
      identifier = -1397198506,
      sql = """
          |INSERT OR REPLACE INTO job (id, name, color, is_default, pay_system, earning_rate, earning_frequency, last_used, last_modified)
          |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
          """.trimMargin(),
      parameters = 9,
      binders = {
        bindLong(1, id)
        bindString(2, name)
        bindLong(3, color.toLong())
        bindLong(4, if (is_default) 1L else 0L)
        bindString(5, database.adapters.paySystemAdapter.encode(pay_system))
        bindDouble(6, earning_rate)
        bindString(7, database.adapters.earningFrequencyAdapter.encode(earning_frequency))
        bindLong(8, last_used?.let { database.adapters.lastUsedAdapter.encode(it) })
        bindLong(9, last_modified?.let { database.adapters.lastModifiedAdapter.encode(it) })
      }
    )
    // Fires after the statement has run, so listeners re-query and see the replaced or added row.
    notifyQueries(-1397198506) {
      database.jobQueries.selectAllQueries + database.jobQueries.selectWithIdQueries +
          database.jobQueries.selectCountQueries + database.linkedQueries.joinedQueries +
          database.linkedQueries.joinedByIdQueries + database.linkedQueries.joinedByJobQueries +
          database.linkedQueries.joinedInRangeQueries
    }
  }

  /**
   * Despite the name, the row is not deleted: the statement only sets is_default to 1 for the
   * matching id, and an unknown id changes nothing.
   */
  override fun removeById(id: Long) {
    driver.execute(
      identifier = 806629179,
      sql = """UPDATE job SET is_default = 1 WHERE id = ?""",
      parameters = 1,
      binders = {
        bindLong(1, id)
      }
    )
    notifyQueries(806629179) {
      database.jobQueries.selectAllQueries + database.jobQueries.selectWithIdQueries +
          database.jobQueries.selectCountQueries + database.linkedQueries.joinedQueries +
          database.linkedQueries.joinedByIdQueries + database.linkedQueries.joinedByJobQueries +
          database.linkedQueries.joinedInRangeQueries
    }
  }

  /**
   * Affects every row, setting is_default to 0 across the whole table.
   */
  override fun clearAll() {
    driver.execute(
      identifier = -1305126226,
      sql = """UPDATE job SET is_default = 0""",
      parameters = 0
    )
    notifyQueries(-1305126226) {
      database.jobQueries.selectAllQueries + database.jobQueries.selectWithIdQueries +
          database.jobQueries.selectCountQueries + database.linkedQueries.joinedQueries +
          database.linkedQueries.joinedByIdQueries + database.linkedQueries.joinedByJobQueries +
          database.linkedQueries.joinedInRangeQueries
    }
  }

  /**
   * Only last_used changes; the row keeps its other columns, and an id with no row updates nothing
   * but still notifies.
   */
  override fun insertAt(last_used: Instant?, id: Long) {
    driver.execute(
      identifier = 1427013049,
      sql = """UPDATE job SET last_used = ? WHERE id = ?""",
      parameters = 2
    ) {
      // A null last_used binds SQL NULL, clearing the column instead of encoding a time.
      bindLong(1, last_used?.let { database.adapters.lastUsedAdapter.encode(it) })
      bindLong(2, id)
    }
    notifyQueries(1427013049) {
      database.jobQueries.selectAllQueries + database.jobQueries.selectWithIdQueries +
          database.jobQueries.selectCountQueries + database.linkedQueries.joinedQueries +
          database.linkedQueries.joinedByIdQueries + database.linkedQueries.joinedByJobQueries +
          database.linkedQueries.joinedInRangeQueries
    }
  }

  /**
   * Removes the row outright, unlike removeById; linked queries are notified because joins may
   * have referenced it.
   */
  override fun deleteById(id: Long) {
    driver.execute(
      identifier = 1383642824,
      sql = """DELETE FROM job WHERE id = ?""",
      parameters = 1,
      binders = {
        bindLong(1, id)
      }
    )
    notifyQueries(1383642824) {
      database.jobQueries.selectAllQueries + database.jobQueries.selectWithIdQueries +
          database.jobQueries.selectCountQueries + database.linkedQueries.joinedQueries +
          database.linkedQueries.joinedByIdQueries + database.linkedQueries.joinedByJobQueries +
          database.linkedQueries.joinedInRangeQueries
    }
  }

  /**
   * Held as a class so the id is kept and rebound each time a listener makes the query re-run, and
   * the query registers in selectWithIdQueries, which the writes notify.
   */
  private inner class SelectWithIdQuery<out T : Any>(
    @JvmField val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectWithIdQueries, mapper) {
    /**
     * When no row has the id the cursor is empty; callers that expect one row then get an error
     * from executeAsOne or null from executeAsOneOrNull.
     */
    override fun execute(): SqlCursor = driver.executeQuery(
      identifier = -110434983,
      sql = """
          |SELECT *
          |FROM job
          |WHERE id = ?
          """.trimMargin(),
      parameters = 1,
      binders = {
        bindLong(1, id)
      }
    )

    /**
     * Gives the query a readable name in logs and debugging output.
     */
    override fun toString(): String = "Job.sq:selectWithId"
  }
}
