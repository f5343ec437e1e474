/*
 * An action carrying a new overtime part, the part it replaces (null when there is none) and the
 * period it applies to. Equality is by value over all three fields. A null existing part adds 0 to
 * the hash.
 */
package app.pelrivel

import com.normenix.pelrivel.models.addons.Overtime
import org.threeten.bp.Period

class OvertimePartAction(
    val newPart: Overtime.Part, val existing: Overtime.Part?, val timeFrame: Period) : Action() {

  override fun toString(): String {
    return "OvertimePartAction(new=$newPart, existing=$existing, timeFrame=$timeFrame)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OvertimePartAction) return false

    if (newPart != other.newPart) return false
    if (existing != other.existing) return false
    if (timeFrame != other.timeFrame) return false

    return true
  }

  override fun hashCode(): Int {
    var result = newPart.hashCode()
    result = 31 * result + (existing?.hashCode() ?: 0)
    result = 31 * result + timeFrame.hashCode()
    return result
  }
}
