/*
 * Holds the same thirteen fields as SelectLatest: a dated entry with optional start, end and
 * notes, a duration, rate, frequency, pay system, total earning, name and colour. Equality and
 * hashing cover every field, and toString labels each value under a SelectWithId header.
 */
package app.data.records

import app.model.EarningFrequency
import app.model.PaySystem
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate

class SelectWithId(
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
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SelectWithId) return false

    if (id != other.id) return false
    if (jobId != other.jobId) return false
    if (date != other.date) return false
    if (start != other.start) return false
    if (end != other.end) return false
    if (duration != other.duration) return false
    // compareTo keeps equality consistent with Double.hashCode, so NaN matches NaN and 0.0 does
    // not match -0.0.
    if (earningRate.compareTo(other.earningRate) != 0) return false
    if (earningFrequency != other.earningFrequency) return false
    if (paySystem != other.paySystem) return false
    if (notes != other.notes) return false
    // totalEarning gets the same compareTo treatment, because with plain == the values 0.0 and
    // -0.0 would be equal yet hash differently.
    if (totalEarning.compareTo(other.totalEarning) != 0) return false
    if (name != other.name) return false
    if (color != other.color) return false

    return true
  }

  override fun hashCode(): Int {
    // Fields are folded in declaration order, and each step multiplies the running result by 31
    // before adding, so Int overflow simply wraps.
    var result = id.hashCode()
    result = 31 * result + jobId.hashCode()
    result = 31 * result + date.hashCode()
    // A null start, end or notes contributes 0.
    result = 31 * result + (start?.hashCode() ?: 0)
    result = 31 * result + (end?.hashCode() ?: 0)
    result = 31 * result + duration.hashCode()
    result = 31 * result + earningRate.hashCode()
    result = 31 * result + earningFrequency.hashCode()
    result = 31 * result + paySystem.hashCode()
    result = 31 * result + (notes?.hashCode() ?: 0)
    result = 31 * result + totalEarning.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + color
    return result
  }

  override fun toString(): String {
    return """
  |SelectWithId [
  |  id: $id
  |  job_id: $jobId
  |  date: $date
  |  start: $start
  |  end: $end
  |  duration: $duration
  |  earning_rate: $earningRate
  |  earning_frequency: $earningFrequency
  |  pay_system: $paySystem
  |  notes: $notes
  |  total_earning: $totalEarning
  |  name: $name
  |  color: $color
  |]
  """.trimMargin()
  }
}
