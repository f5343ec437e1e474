/*
 * Reads and writes the pelrivel table, joining each row to its job's name and colour, through a
 * SQLDelight driver. Each read builds a Query that registers in one of the listener lists below
 * and runs its SQL again every time it is executed. The generic map methods hand the thirteen
 * decoded columns to a caller's mapper. The get methods use those mappers to build SelectLatest or
 * SelectWithId rows. Insert, insertWithId and deleteById run their statement first and then notify
 * the listed queries, so observers reload. The adapters in database.pelriVelAdapter convert dates,
 * durations, earning frequencies and pay systems both ways.
 */
package app.job

import app.data.records.ReportDao
import app.data.records.SelectLatest
import app.data.records.SelectWithId
import app.model.EarningFrequency
import app.model.PaySystem
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.`internal`.copyOnWriteList
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate

/**
 * Every row-reading query reads columns 0 to 10 as pelrivel.* in table order, then job.name and
 * job.color at 11 and 12. Any change to the table's column order or to the joined columns has to
 * be matched in all four cursor mappers.
 */
internal class PelriVelQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : ReportDao, TransacterImpl(driver) {
  /**
   * Live selectAll queries. Copy-on-write lists let listeners be added or removed while
   * notifyQueries is iterating over them.
   */
  public val allQueries: MutableList<Query<*>> = copyOnWriteList()

  public val selectLatestQueries: MutableList<Query<*>> = copyOnWriteList()

  public val selectWithIdQueries: MutableList<Query<*>> = copyOnWriteList()

  public val selectWithRangeQueries: MutableList<Query<*>> = copyOnWriteList()

  public val earningQueries: MutableList<Query<*>> = copyOnWriteList()

  public val distinctDatesQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Not one of the lists that insert, insertWithId or deleteById notify, so getIds queries are
   * never told about writes.
   */
  private val lastInsertQueries: MutableList<Query<*>> = copyOnWriteList()

  public val countQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * GROUP BY gives one row for each distinct stored date string. There is no ORDER BY, so the
   * order is whatever SQLite returns. A NULL date would make the !! throw.
   */
  public override fun getDates(): Query<LocalDate> = Query(-1265292016, distinctDatesQueries,
      driver, "PelriVel.sq", "distinctDates",
      "SELECT date FROM pelrivel GROUP BY date") { cursor ->
    database.pelriVelAdapter.dateAdapter.decode(cursor.getString(0)!!)
  }

  /**
   * last_insert_rowid() is tied to the connection. It gives the rowid of the most recent
   * successful insert on that connection, or 0 if there has been none.
   */
  public override fun getIds(): Query<Long> = Query(1069251112, lastInsertQueries, driver,
      "PelriVel.sq", "lastInsert", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The INNER JOIN drops any pelrivel row whose job_id has no matching job. Duration is stored as
   * a Long and decoded by durationAdapter. Colour is read as a Long and narrowed with toInt(), so
   * a stored 4294901760 comes back as -65536.
   */
  public override fun <T : Any> mapAll(mapper: (
    id: Long,
    job_id: Long,
    date: LocalDate,
    start: String?,
    end: String?,
    duration: Duration,
    earning_rate: Double,
    earning_frequency: EarningFrequency,
    pay_system: PaySystem,
    notes: String?,
    total_earning: Double,
    name: String,
    color: Int,
  ) -> T): Query<T> = Query(1036275372, allQueries, driver, "PelriVel.sq",
      "selectAll",
      """
      |SELECT pelrivel.*, job.name, job.color
      |FROM pelrivel
      |INNER JOIN job ON pelrivel.job_id = job.id
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      database.pelriVelAdapter.dateAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3),
      cursor.getString(4),
      database.pelriVelAdapter.durationAdapter.decode(cursor.getLong(5)!!),
      cursor.getDouble(6)!!,
      database.pelriVelAdapter.earningFrequencyAdapter.decode(cursor.getString(7)!!),
      database.pelriVelAdapter.paySystemAdapter.decode(cursor.getString(8)!!),
      cursor.getString(9),
      cursor.getDouble(10)!!,
      cursor.getString(11)!!,
      cursor.getLong(12)!!.toInt()
    )
  }

  /**
   * Returns every joined row as a SelectLatest, with the columns passed through unchanged.
   */
  public override fun getCategories(): Query<SelectLatest> = mapAll { id, job_id, date, start, end,
      duration, earning_rate, earning_frequency, pay_system, notes, total_earning, name, color ->
    SelectLatest(
      id,
      job_id,
      date,
      start,
      end,
      duration,
      earning_rate,
      earning_frequency,
      pay_system,
      notes,
      total_earning,
      name,
      color
    )
  }

  /**
   * Both bounds are inclusive. The SQL compares the encoded date strings, so the range is right
   * only while dateAdapter's encoding sorts in text order the same way the dates do. A start later
   * than end matches no rows.
   */
  public override fun <T : Any> mapReports(
    start: LocalDate,
    end: LocalDate,
    mapper: (
      id: Long,
      job_id: Long,
      date: LocalDate,
      start: String?,
      end: String?,
      duration: Duration,
      earning_rate: Double,
      earning_frequency: EarningFrequency,
      pay_system: PaySystem,
      notes: String?,
      total_earning: Double,
      name: String,
      color: Int,
    ) -> T,
  ): Query<T> = SelectWithRangeQuery(start, end) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      database.pelriVelAdapter.dateAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3),
      cursor.getString(4),
      database.pelriVelAdapter.durationAdapter.decode(cursor.getLong(5)!!),
      cursor.getDouble(6)!!,
      database.pelriVelAdapter.earningFrequencyAdapter.decode(cursor.getString(7)!!),
      database.pelriVelAdapter.paySystemAdapter.decode(cursor.getString(8)!!),
      cursor.getString(9),
      cursor.getDouble(10)!!,
      cursor.getString(11)!!,
      cursor.getLong(12)!!.toInt()
    )
  }

  /**
   * The lambda parameters are named start_ and end_ so they do not shadow this function's own
   * start and end.
   */
  public override fun getRange(start: LocalDate, end: LocalDate): Query<SelectLatest> =
      mapReports(start, end) { id, job_id, date, start_, end_, duration, earning_rate,
      earning_frequency, pay_system, notes, total_earning, name, color ->
    SelectLatest(
      id,
      job_id,
      date,
      start_,
      end_,
      duration,
      earning_rate,
      earning_frequency,
      pay_system,
      notes,
      total_earning,
      name,
      color
    )
  }

  /**
   * The limit goes to SelectLatestQuery, which orders by date descending. Rows that share a date
   * come back in no fixed order. In SQLite, LIMIT 0 gives no rows and a negative limit means no
   * limit.
   */
  public override fun <T : Any> mapById(limit: Long, mapper: (
    id: Long,
    job_id: Long,
    date: LocalDate,
    start: String?,
    end: String?,
    duration: Duration,
    earning_rate: Double,
    earning_frequency: EarningFrequency,
    pay_system: PaySystem,
    notes: String?,
    total_earning: Double,
    name: String,
    color: Int,
  ) -> T): Query<T> = SelectLatestQuery(limit) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      database.pelriVelAdapter.dateAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3),
      cursor.getString(4),
      database.pelriVelAdapter.durationAdapter.decode(cursor.getLong(5)!!),
      cursor.getDouble(6)!!,
      database.pelriVelAdapter.earningFrequencyAdapter.decode(cursor.getString(7)!!),
      database.pelriVelAdapter.paySystemAdapter.decode(cursor.getString(8)!!),
      cursor.getString(9),
      cursor.getDouble(10)!!,
      cursor.getString(11)!!,
      cursor.getLong(12)!!.toInt()
    )
  }

  /**
   * Returns up to limit rows with the newest dates first. With limit 5 and eight rows, it returns
   * the five rows with the latest dates.
   */
  public override fun getTotal(limit: Long): Query<SelectLatest> = mapById(limit) { id, job_id,
      date, start, end, duration, earning_rate, earning_frequency, pay_system, notes, total_earning,
      name, color ->
    SelectLatest(
      id,
      job_id,
      date,
      start,
      end,
      duration,
      earning_rate,
      earning_frequency,
      pay_system,
      notes,
      total_earning,
      name,
      color
    )
  }

  /**
   * Gives at most one row. It gives none if the id does not exist or if that row's job is missing,
   * because of the join.
   */
  public override fun <T : Any> mapByIdAlt(id: Long, mapper: (
    id: Long,
    job_id: Long,
    date: LocalDate,
    start: String?,
    end: String?,
    duration: Duration,
    earning_rate: Double,
    earning_frequency: EarningFrequency,
    pay_system: PaySystem,
    notes: String?,
    total_earning: Double,
    name: String,
    color: Int,
  ) -> T): Query<T> = SelectWithIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      database.pelriVelAdapter.dateAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3),
      cursor.getString(4),
      database.pelriVelAdapter.durationAdapter.decode(cursor.getLong(5)!!),
      cursor.getDouble(6)!!,
      database.pelriVelAdapter.earningFrequencyAdapter.decode(cursor.getString(7)!!),
      database.pelriVelAdapter.paySystemAdapter.decode(cursor.getString(8)!!),
      cursor.getString(9),
      cursor.getDouble(10)!!,
      cursor.getString(11)!!,
      cursor.getLong(12)!!.toInt()
    )
  }

  /**
   * The lambda's first parameter is named id_ to avoid shadowing the id argument. SelectWithId
   * gets the same thirteen fields in the same order.
   */
  public override fun getById(id: Long): Query<SelectWithId> = mapByIdAlt(id) { id_, job_id, date,
      start, end, duration, earning_rate, earning_frequency, pay_system, notes, total_earning, name,
      color ->
    SelectWithId(
      id_,
      job_id,
      date,
      start,
      end,
      duration,
      earning_rate,
      earning_frequency,
      pay_system,
      notes,
      total_earning,
      name,
      color
    )
  }

  /**
   * COUNT(*) counts every pelrivel row, including rows with no matching job.
   */
  public override fun getCount(): Query<Long> = Query(-569831590, countQueries, driver,
      "PelriVel.sq", "selectCount", """
      |SELECT COUNT(*) FROM pelrivel
      """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * INSERT OR REPLACE does not fail when a row clashes on a unique or primary key. It removes the
   * clashing row and writes this one in its place.
   */
  public override fun insertWithId(
    id: Long?,
    jobId: Long,
    date: LocalDate,
    start: String?,
    end: String?,
    duration: Duration,
    earningRate: Double,
    earning_frequency: EarningFrequency,
    notes: String?,
    pay_system: PaySystem,
    totalEarning: Double,
  ) {
    // The same integer identifies the statement to the driver and is passed to notifyQueries. The
    // final 11 must equal the number of ? placeholders.
    driver.execute(-1204668525, """
        |INSERT OR REPLACE INTO pelrivel (id, job_id, date, start, end, duration ,earning_rate, earning_frequency, notes,pay_system, total_earning)
        |VALUES (?, ?, ?, ?, ?, ?, ? ,?, ?, ?, ?)
        """.trimMargin(), 11) {
          // Bind indexes start at 1 and follow the column list. Notes is at 9 and pay_system at
          // 10, because the column list puts notes before pay_system, not in table order.
          bindLong(1, id)
          bindLong(2, jobId)
          bindString(3, database.pelriVelAdapter.dateAdapter.encode(date))
          bindString(4, start)
          bindString(5, end)
          bindLong(6, database.pelriVelAdapter.durationAdapter.encode(duration))
          bindDouble(7, earningRate)
          bindString(8, database.pelriVelAdapter.earningFrequencyAdapter.encode(earning_frequency))
          bindString(9, notes)
          bindString(10, database.pelriVelAdapter.paySystemAdapter.encode(pay_system))
          bindDouble(11, totalEarning)
        }
    // Runs after the statement so that listeners reload the new data. Inside a transaction,
    // TransacterImpl holds these notifications until the transaction commits.
    notifyQueries(-1204668525) {
      // Reads the lists through database.pelriVelQueries rather than this, so it notifies
      // whichever instance the database holds. The list covers every read kind except lastInsert.
      database.pelriVelQueries.allQueries + database.pelriVelQueries.selectLatestQueries +
          database.pelriVelQueries.selectWithIdQueries +
          database.pelriVelQueries.selectWithRangeQueries +
          database.pelriVelQueries.earningQueries +
          database.pelriVelQueries.distinctDatesQueries + database.pelriVelQueries.countQueries
    }
  }

  /**
   * No id is sent, so SQLite assigns one. Executing getIds next on the same connection returns
   * that id.
   */
  public override fun insert(
    jobId: Long,
    date: LocalDate,
    start: String?,
    end: String?,
    duration: Duration,
    earningRate: Double,
    earning_frequency: EarningFrequency,
    notes: String?,
    pay_system: PaySystem,
    totalEarning: Double,
  ) {
    // The ten placeholders line up with the ten named columns, shifted down one index compared
    // with insertWithId.
    driver.execute(1359890546, """
        |INSERT INTO pelrivel (job_id, date, start, end, duration ,earning_rate, earning_frequency, notes, pay_system, total_earning)
        |VALUES (?, ?, ?, ?, ?, ? ,?, ?, ?, ?)
        """.trimMargin(), 10) {
          bindLong(1, jobId)
          bindString(2, database.pelriVelAdapter.dateAdapter.encode(date))
          bindString(3, start)
          bindString(4, end)
          bindLong(5, database.pelriVelAdapter.durationAdapter.encode(duration))
          bindDouble(6, earningRate)
          bindString(7, database.pelriVelAdapter.earningFrequencyAdapter.encode(earning_frequency))
          bindString(8, notes)
          bindString(9, database.pelriVelAdapter.paySystemAdapter.encode(pay_system))
          bindDouble(10, totalEarning)
        }
    notifyQueries(1359890546) {
      database.pelriVelQueries.allQueries + database.pelriVelQueries.selectLatestQueries +
          database.pelriVelQueries.selectWithIdQueries +
          database.pelriVelQueries.selectWithRangeQueries +
          database.pelriVelQueries.earningQueries +
          database.pelriVelQueries.distinctDatesQueries + database.pelriVelQueries.countQueries
    }
  }

  /**
   * An id that matches no row deletes nothing, but the listeners are still notified.
   */
  public override fun deleteById(id: Long) {
    driver.execute(1576172805, """DELETE FROM pelrivel WHERE id = ?""", 1) {
          bindLong(1, id)
        }
    notifyQueries(1576172805) {
      database.pelriVelQueries.allQueries + database.pelriVelQueries.selectLatestQueries +
          database.pelriVelQueries.selectWithIdQueries +
          database.pelriVelQueries.selectWithRangeQueries +
          database.pelriVelQueries.earningQueries +
          database.pelriVelQueries.distinctDatesQueries + database.pelriVelQueries.countQueries
    }
  }

  /**
   * An inner class, so it can reach driver and selectLatestQueries. Registering in that list means
   * every write re-runs it with the stored limit.
   */
  private inner class SelectLatestQuery<out T : Any>(
    @JvmField
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectLatestQueries, mapper) {
    /**
     * The limit is bound as a parameter rather than put into the SQL text, so one cached statement
     * serves every limit.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-240215396, 
        """
    |SELECT pelrivel.*, job.name, job.color
    |FROM pelrivel
    |INNER JOIN job ON pelrivel.job_id = job.id
    |ORDER BY date DESC LIMIT ?
    """.trimMargin(), 1) {
      bindLong(1, limit)
    }

    public override fun toString(): String = "PelriVel.sq:selectLatest"
  }

  /**
   * Keeps the id so that each re-execution after a notification selects the same row again.
   */
  private inner class SelectWithIdQuery<out T : Any>(
    @JvmField
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectWithIdQueries, mapper) {
    /**
     * Filters on pelrivel.id rather than id, because job also has an id column after the join.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(82094998,
        """
    |SELECT pelrivel.*, job.name, job.color
    |FROM pelrivel
    |INNER JOIN job ON pelrivel.job_id = job.id
    |WHERE pelrivel.id = ?
    """.trimMargin(), 1) {
      bindLong(1, id)
    }

    public override fun toString(): String = "PelriVel.sq:selectWithId"
  }

  /**
   * Stores both dates and encodes them again on each execute, so they have to stay in the same
   * form the adapter writes.
   */
  private inner class SelectWithRangeQuery<out T : Any>(
    @JvmField
    public val start: LocalDate,
    @JvmField
    public val end: LocalDate,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectWithRangeQueries, mapper) {
    /**
     * The bare date column can only come from pelrivel, because job contributes only name and
     * color here.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(1864025314, """
    |SELECT pelrivel.*, job.name, job.color
    |FROM pelrivel
    |INNER JOIN job ON pelrivel.job_id = job.id
    |WHERE date >= ? AND date <= ?
    """.trimMargin(), 2) {
      // Encodes with the same dateAdapter used when writing rows, so the string comparisons match
      // the stored text.
      bindString(1, database.pelriVelAdapter.dateAdapter.encode(start))
      bindString(2, database.pelriVelAdapter.dateAdapter.encode(end))
    }

    public override fun toString(): String = "PelriVel.sq:selectWithRange"
  }
}
