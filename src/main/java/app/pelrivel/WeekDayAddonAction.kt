/*
 * An action carrying a new WeekDay and the one it replaces, or null when it replaces none, with
 * value equality and hashing over both fields.
 */
package app.pelrivel

import com.normenix.pelrivel.models.addons.WeekDay

class WeekDayAddonAction(val new: WeekDay, val existing: WeekDay?) : Action() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeekDayAddonAction) return false

        if (new != other.new) return false
        if (existing != other.existing) return false

        return true
    }

    override fun hashCode(): Int {
        var result = new.hashCode()
        // A null existing value hashes as 0.
        result = 31 * result + (existing?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WeekDayAddonAction(new=$new, existing=$existing)"
    }
}
