/*
 * Holds one job row: name, colour, default flag, pay system, earning rate and frequency, and
 * optional last-used and last-modified instants. Equality, hashing and the labelled toString cover
 * every field. The nested Adapter bundles the column adapters that map the two enum fields to
 * strings and the two instants to longs, and AppDatabase.newDatabase takes one.
 */
package app.data.records

import app.model.EarningFrequency
import app.model.PaySystem
import com.squareup.sqldelight.ColumnAdapter
import org.threeten.bp.Instant

class Job2(
  val id: Long,
  val name: String,
  val color: Int,
  val isDefault: Boolean,
  val paySystem: PaySystem,
  val earningRate: Double,
  val earningFrequency: EarningFrequency,
  val lastUsed: Instant?,
  val lastModified: Instant?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Job2) return false

    if (id != other.id) return false
    if (name != other.name) return false
    if (color != other.color) return false
    if (isDefault != other.isDefault) return false
    if (paySystem != other.paySystem) return false
    // The Double rate is compared with compareTo so that equality agrees with Double.hashCode: NaN
    // equals NaN, and 0.0 differs from -0.0.
    if (earningRate.compareTo(other.earningRate) != 0) return false
    if (earningFrequency != other.earningFrequency) return false
    if (lastUsed != other.lastUsed) return false
    if (lastModified != other.lastModified) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + color
    result = 31 * result + (if (isDefault) 1 else 0)
    result = 31 * result + paySystem.hashCode()
    result = 31 * result + earningRate.hashCode()
    result = 31 * result + earningFrequency.hashCode()
    result = 31 * result + (lastUsed?.hashCode() ?: 0)
    result = 31 * result + (lastModified?.hashCode() ?: 0)
    return result
  }

  /**
   * The labels use column names rather than property names, and the header reads Job, not Job2.
   */
  override fun toString(): String {
    return """
  |Job [
  |  id: $id
  |  name: $name
  |  color: $color
  |  is_default: $isDefault
  |  pay_system: $paySystem
  |  earning_rate: $earningRate
  |  earning_frequency: $earningFrequency
  |  last_used: $lastUsed
  |  last_modified: $lastModified
  |]
  """.trimMargin()
  }

  class Adapter(
    val paySystemAdapter: ColumnAdapter<PaySystem, String>,
    val earningFrequencyAdapter: ColumnAdapter<EarningFrequency, String>,
    val lastUsedAdapter: ColumnAdapter<Instant, Long>,
    val lastModifiedAdapter: ColumnAdapter<Instant, Long>
  )
}
