/*
 * Declares a Transacter that exposes three query objects, plus a factory that delegates to
 * DatabaseSupport both for the schema and for building an instance from a driver and the job and
 * pelrivel adapters.
 */
package app.data.records

import app.job.DatabaseSupport
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface AppDatabase : Transacter {
  val pelrivelQueries: ReportDao
  val jobQueries: SessionDao
  val addonQueries: TaskDao

  companion object Factory {
    fun getSchema(): SqlDriver.Schema = DatabaseSupport.schemaOf(AppDatabase::class)

    fun newDatabase(
      driver: SqlDriver,
      jobAdapter: Job2.Adapter,
      pelrivelAdapter: PelrivelAdapter
    ): AppDatabase {
      return DatabaseSupport.newDatabase(
        AppDatabase::class,
        driver,
        jobAdapter,
        pelrivelAdapter
      )
    }
  }
}
