/*
 * Ties the three query classes to one driver and defines the schema they run against. Each query
 * class gets this database so its writes can reach the other classes' listener lists, and
 * LinkedQueries gathers the entry selects that join job columns. DatabaseSupport hands out the
 * Schema object and builds instances with the column adapters.
 */
package app.job

import app.data.records.AppDatabase
import app.data.records.Job2
import app.data.records.PelrivelAdapter
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

/**
 * The database SQLDelight would generate from Job.sq, PelriVel.sq and Addon.sq (its generator runs
 * only under Gradle, so this is written by hand).
 */
internal class AppDatabaseImpl(
  driver: SqlDriver,
  internal val adapters: Job2.Adapter,
  internal val pelriVelAdapter: PelrivelAdapter
) : TransacterImpl(driver), AppDatabase {
  override val jobQueries: JobQueriesImpl = JobQueriesImpl(this, driver)

  /**
   * Declared before linkedQueries, which reads it during construction; property initialisers run
   * in declaration order, so swapping them would hand LinkedQueries a null.
   */
  val pelriVelQueries: PelriVelQueriesImpl = PelriVelQueriesImpl(this, driver)

  /**
   * Returns the same instance as pelriVelQueries.
   */
  override val pelrivelQueries: PelriVelQueriesImpl
    get() = pelriVelQueries

  override val addonQueries: AddonQueriesImpl = AddonQueriesImpl(this, driver)

  /** The entry queries that join job columns, re-run when a job changes. */
  val linkedQueries = LinkedQueries(pelriVelQueries)

  class LinkedQueries internal constructor(queries: PelriVelQueriesImpl) {
    val joinedQueries: List<Query<*>> = queries.allQueries
    val joinedByIdQueries: List<Query<*>> = queries.selectWithIdQueries
    val joinedByJobQueries: List<Query<*>> = queries.selectLatestQueries
    val joinedInRangeQueries: List<Query<*>> = queries.selectWithRangeQueries
  }

  object Schema : SqlDriver.Schema {
    override val version: Int
      get() = 1

    override fun create(driver: SqlDriver) {
      // trimMargin drops each line's leading |; a null identifier and 0 parameters run the
      // statement once without caching it.
      driver.execute(null, """
          |CREATE TABLE job (
          |  id INTEGER PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  color INTEGER NOT NULL,
          |  is_default INTEGER NOT NULL DEFAULT 0,
          |  pay_system TEXT NOT NULL,
          |  earning_rate REAL NOT NULL,
          |  earning_frequency TEXT NOT NULL,
          |  last_used INTEGER,
          |  last_modified INTEGER
          |)
          """.trimMargin(), 0)
      // duration holds a number and date holds text, converted through PelrivelAdapter's column
      // adapters.
      driver.execute(null, """
          |CREATE TABLE pelrivel (
          |  id INTEGER PRIMARY KEY,
          |  job_id INTEGER NOT NULL REFERENCES job(id),
          |  date TEXT NOT NULL,
          |  start TEXT,
          |  end TEXT,
          |  duration INTEGER NOT NULL,
          |  earning_rate REAL NOT NULL,
          |  earning_frequency TEXT NOT NULL,
          |  pay_system TEXT NOT NULL,
          |  notes TEXT,
          |  total_earning REAL NOT NULL
          |)
          """.trimMargin(), 0)
      // Both foreign keys are nullable; AddonQueriesImpl's inserts fill one and leave the other
      // null, and its list selects tell job rows from entry rows by which one is set.
      driver.execute(null, """
          |CREATE TABLE addon (
          |  id INTEGER PRIMARY KEY,
          |  pelrivel_id INTEGER REFERENCES pelrivel(id),
          |  job_id INTEGER REFERENCES job(id),
          |  type TEXT NOT NULL,
          |  data_ TEXT NOT NULL
          |)
          """.trimMargin(), 0)
    }

    override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
    }
  }
}

/** SQLDelight's generated KClass<AppDatabase>.schema and newInstance. */
object DatabaseSupport {
  /**
   * The type argument is not read; every call returns the one Schema object.
   */
  fun schemaOf(type: KClass<AppDatabase>): SqlDriver.Schema = AppDatabaseImpl.Schema

  fun newDatabase(
    type: KClass<AppDatabase>,
    driver: SqlDriver,
    jobAdapter: Job2.Adapter,
    pelrivelAdapter: PelrivelAdapter
  ): AppDatabase = AppDatabaseImpl(driver, jobAdapter, pelrivelAdapter)
}
