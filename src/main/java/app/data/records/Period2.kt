package app.data.records

import app.model.EarningFrequency
import app.model.PaySystem
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate

/**
 * Row of PelriVel.sq selectAll: an entry's columns followed by its job's name and color.
 */
data class Period2(
  val id: Long,
  val jobId: Long,
  val date: LocalDate,
  val start: String?,
  val end: String?,
  val duration: Duration,
  val earningRate: Double,
  val earningFrequency: EarningFrequency,
  val paySystem: PaySystem,
  val notes: String?,
  val totalEarning: Double,
  val name: String,
  val color: Int
)
