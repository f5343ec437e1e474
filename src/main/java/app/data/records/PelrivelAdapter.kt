package app.data.records

import app.model.EarningFrequency
import app.model.PaySystem
import com.squareup.sqldelight.ColumnAdapter
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate

/**
 * Column adapters of table pelrivel: date as sortable text, duration as a number, the enums by
 * name.
 */
class PelrivelAdapter(
  val dateAdapter: ColumnAdapter<LocalDate, String>,
  val durationAdapter: ColumnAdapter<Duration, Long>,
  val earningFrequencyAdapter: ColumnAdapter<EarningFrequency, String>,
  val paySystemAdapter: ColumnAdapter<PaySystem, String>
)
