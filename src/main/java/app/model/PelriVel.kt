/*
 * Turns a dated work entry's times into full date-times, a duration and a single-part SplitParts.
 * Addons attached afterwards supply the break subtracted to give work time. Equality rests on id
 * alone.
 */
package app.model

import app.monetary.Addon
import com.normenix.pelrivel.models.Interval
import com.normenix.pelrivel.models.addons.Break
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class PelriVel(
    var id: Long = -1,
    val date: LocalDate,
    val startTime: LocalTime? = null,
    val endTime: LocalTime? = null,
    duration: Duration = Duration.ZERO,
    val note: String? = null,
    val jobData: JobData,
) {

    var earnedAmount: Double = 0.0
    val end: LocalDateTime?
    val start: LocalDateTime?
    val parts: SplitParts?

    var duration: Duration = duration
        private set
    val addons: MutableList<Addon> = mutableListOf()


    /**
     * Runs once, so start, end, parts and duration never follow later changes; duration keeps the
     * constructor value unless both times exist.
     */
    init {
        // Declare end; an end time not after the start time falls on the next day
        end = if (endTime != null && startTime != null) {
            // For example start 22:00 and end 06:00 on the 5th give an end of 06:00 on the 6th and
            // 8 hours; equal times give 24 hours.
            if (endTime.isAfter(startTime)) endTime.atDate(date) else endTime.atDate(date)
                .plusDays(1)
        } else {
            null
        }

        // Declare start
        start = startTime?.atDate(date)

        // Derive duration and parts when both start and end are known
        parts = if (start != null && end != null) {
            this.duration = Duration.between(start, end)
            SplitParts(SplitParts.Part(start, end))
        } else
            null
    }


    /**
     * Returns the first Break in addon order, ignoring any later ones.
     */
    fun findBreak(): Break? {
        val bList = addons.filterIsInstance<Break>()
        if (bList.isEmpty()) return null
        return bList[0]
    }

    val breakDuration: Duration
        get() {
            val b = findBreak() ?: return Duration.ZERO
            return b.totalDuration() ?: Duration.ZERO
        }

    /**
     * For example 8 hours with a 30-minute break gives 7.5 hours.
     */
    val workDuration: Duration
        get() = duration.minus(breakDuration)

    val earning: Earning
        get() = jobData.earning

    val interval: Interval?
        get() {
            return if (start != null && end != null)
                Interval(start, end)
            else null
        }

    /**
     * Only id is compared, so entries still holding the default id of -1 all equal one another.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val pelriVel = other as PelriVel
        return id == pelriVel.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "PelriVel(id=$id, date=$date, startTime=$startTime, endTime=$endTime, duration=$duration, note=$note, jobData=$jobData)"
    }
}
