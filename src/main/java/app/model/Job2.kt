/*
 * Holds a job's settings plus an ordered list of pay addons, filled by addAddon, addAddons or
 * addOvertime and read back as copies or by type. Overtime and WeekDay entries are picked out of
 * that one list by type rather than kept in separate fields. Equality, hashing and the text form
 * use only the constructor values, so jobs differing only in addons compare equal.
 */
package app.model

import app.monetary.Addon
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import org.threeten.bp.Instant

class Job2(
    val name: String,
    var id: Long = -1,
    val earning: Earning,
    val paySystem: PaySystem = PaySystem.HOURLY,
    paycheck: Paycheck? = null,
    val color: Int = 0xFF3F51B5.toInt(),
    val isDefault: Boolean = false,
    private val lastModified: Instant? = null,
    val lastUsed: Instant? = null,
) {

    // The paycheck constructor argument is stored here
    val paycheck: Paycheck? = paycheck

    /**
     * Kept in insertion order; duplicates are allowed and nothing here removes entries.
     */
    private val addons: MutableList<Addon> = mutableListOf()


    fun addAddon(addon: Addon) {
        addons.add(addon)
    }

    fun addAddons(addons: List<Addon>) {
        this.addons.addAll(addons)
    }

    /**
     * Refuses a second Overtime by checking the list first, but addAddon and addAddons skip that
     * check, so findOvertime then returns the earliest one.
     */
    fun addOvertime(overtime: Overtime) {
        if (findOvertime() != null) {
            throw IllegalStateException("Overtime already exists")
        }
        addons.add(overtime)
    }

    fun getAddons(): List<Addon> {
        // Defensive copy to prevent external mutation
        return addons.toList()
    }

    fun findOvertime(): Overtime? {
        if (addons.isNullOrEmpty()) {
            return null
        }
        for (addon in addons) {
            if (addon is Overtime)
                return addon
        }
        return null
    }

    /**
     * Returns a new list of the WeekDay addons in insertion order, empty when there are none.
     */
    fun getWeekDays(): List<WeekDay> {
        return addons.filterIsInstance<WeekDay>()
    }

    /**
     * Folds each field with the multiply-by-31 step, using 0 for nulls and 1 or 0 for isDefault,
     * over the same fields equals compares.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + earning.hashCode()
        result = 31 * result + paySystem.hashCode()
        result = 31 * result + (paycheck?.hashCode() ?: 0)
        result = 31 * result + color
        result = 31 * result + (if (isDefault) 1 else 0)
        result = 31 * result + (lastModified?.hashCode() ?: 0)
        result = 31 * result + (lastUsed?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Job2) return false

        if (name != other.name) return false
        if (id != other.id) return false
        if (earning != other.earning) return false
        if (paySystem != other.paySystem) return false
        if (paycheck != other.paycheck) return false
        if (color != other.color) return false
        if (isDefault != other.isDefault) return false
        if (lastModified != other.lastModified) return false
        if (lastUsed != other.lastUsed) return false

        return true
    }

    override fun toString(): String {
        return "Job(name=$name, id=$id, earning=$earning, paySystem=$paySystem, paycheck=$paycheck, color=$color, isDefault=$isDefault, lastModified=$lastModified, lastUsed=$lastUsed)"
    }
}
