/*
 * Collects the editable fields of a work entry and turns them into a PelriVel through build. It
 * starts either from a template input, with today's date and the default id, or from a stored
 * PelriVel plus its job's addons. build returns a validation failure code when no job data is set.
 * Otherwise it creates the entry, merges the addons and dates any break.
 */
package app.pelrivel

import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import app.monetary.Addon
import app.time.DurationParser
import app.validation.ValidationFailure
import app.validation.Result
import app.validation.ValidationSuccess
import com.normenix.pelrivel.models.PelriVelInput
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

data class PelriVelBuilder(
    private var id: Long? = null,
    val jobData: JobData? = null,
    val date: LocalDate,
    val start: LocalTime? = null,
    val end: LocalTime? = null,
    val duration: Duration = Duration.ZERO,
    val note: String? = null,
    val jobAddons: List<Addon>? = null,
    val addons: List<Addon> = emptyList()
) {

    /**
     * jobAddons stays null here, so build adds no job addons for entries started from a template.
     * Duration is taken from the times only when both are set and the input duration is zero; a
     * nonzero input duration wins over the times.
     */
    constructor(input: PelriVelInput, jobData: JobData?) : this(
        id = DEFAULT_ID,
        jobData = jobData,
        date = LocalDate.now(),
        start = input.start,
        end = input.end,
        // Like PelriVelParser.parsePelriVelInput: a template with times but no duration takes it from them.
        duration = if (input.start != null && input.end != null && input.duration.isZero)
            DurationParser.durationBetween(input.start, input.end) else input.duration,
        addons = input.addons
    )

    /**
     * The id comes from the stored entry, so build adds the job's addons only if that id equals
     * DEFAULT_ID.
     */
    constructor(pelrivel: PelriVel, job: Job2) : this(
        pelrivel.id,
        pelrivel.jobData,
        pelrivel.date,
        pelrivel.startTime,
        pelrivel.endTime,
        pelrivel.duration,
        pelrivel.note,
        job.getAddons(),
        pelrivel.addons
    )

    val nightWeekDays: List<WeekDay>
        get() = addons.filterIsInstance<WeekDay>().filter { it.weekDayType == WeekDay.WeekDayType.NIGHT }

    /**
     * Returns the first Overtime among the addons, or null when there is none.
     */
    val overtime: Overtime? get() = addons.firstOrNull { it is Overtime } as? Overtime

    fun build(): Result<PelriVel> {
        // Holds integer error codes; MISSING_JOB_ERROR is the only code added.
        val errors = mutableListOf<Int>()
        if (jobData == null) errors.add(MISSING_JOB_ERROR)

        if (errors.isNotEmpty()) return ValidationFailure(errors)
        // checkNotNull cannot throw here because a null jobData already returned a failure above.
        // A null id falls back to DEFAULT_ID, which makes the entry count as new in the next
        // check.
        val pelrivel = PelriVel(id ?: DEFAULT_ID, date, start, end, duration, note, checkNotNull(jobData))

        /*
         * add all job's addons if it is a new work-track
         */
        if (pelrivel.id == DEFAULT_ID && jobAddons != null) {
            pelrivel.addons.addAll(jobAddons)
        }

        // The builder's own addons are appended after any job addons, for new and stored entries
        // alike.
        pelrivel.addons.addAll(addons)
        /*
         * set the break's date to the work-track's date if there is a break
         */
        pelrivel.findBreak()?.applyDate(pelrivel.date)

        return ValidationSuccess(pelrivel)
    }

    companion object {
        private const val DEFAULT_ID = -1L
        private const val MISSING_JOB_ERROR = 1
    }
}
