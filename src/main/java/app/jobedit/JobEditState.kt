package app.jobedit

import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.PaySystem
import app.time.DurationParser
import app.validation.Result
import app.validation.ValidationFailure
import app.validation.ValidationSuccess
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import org.threeten.bp.Instant
import org.threeten.bp.Period

/**
 * The job form as the editor holds it; an id of -1 marks a new job.
 */
data class JobEditState(
    val id: Long = -1L,
    val name: String = "",
    val color: Int = DEFAULT_COLOR,
    val paySystem: PaySystem = PaySystem.HOURLY,
    val hourlyRate: Double = 0.0,
    val earningFrequency: EarningFrequency = EarningFrequency.HOURLY,
    val overtimeParts: List<Overtime.Part> = emptyList(),
    val overtimeTimeFrame: Period? = null,
    val overtimeAmount: Int = 0,
    val dayOfWeeks: List<WeekDay> = emptyList(),
    val isDefault: Boolean = false,
    val lastUsed: Instant? = null
) {

    constructor(job: Job2) : this(
        id = job.id,
        name = job.name,
        color = job.color,
        paySystem = job.paySystem,
        hourlyRate = job.earning.rate,
        earningFrequency = job.earning.frequency,
        overtimeParts = job.findOvertime()?.parts.orEmpty(),
        overtimeTimeFrame = job.findOvertime()?.timeFrame,
        dayOfWeeks = job.getWeekDays(),
        isDefault = job.isDefault,
        lastUsed = job.lastUsed
    )

    /**
     * Fails with NAME_ERROR when the name is blank and RATE_ERROR when the rate is not above zero;
     * an hourly job is always paid by the hour, and overtime parts with no time frame count daily.
     */
    fun toJob(): Result<Job2> {
        val errors = mutableListOf<Int>()
        if (name.isBlank()) errors.add(NAME_ERROR)
        if (!(hourlyRate > 0.0)) errors.add(RATE_ERROR)
        if (errors.isNotEmpty()) return ValidationFailure(errors)

        val frequency = if (paySystem == PaySystem.HOURLY) EarningFrequency.HOURLY else earningFrequency
        val job = Job2(name.trim(), id, Earning(hourlyRate, frequency), paySystem,
            color = color, isDefault = isDefault, lastUsed = lastUsed)
        if (overtimeParts.isNotEmpty()) {
            job.addOvertime(Overtime(overtimeTimeFrame ?: DurationParser.daily, parts = overtimeParts.toMutableList()))
        }
        job.addAddons(dayOfWeeks)
        return ValidationSuccess(job)
    }

    companion object {
        const val NAME_ERROR = 1
        const val RATE_ERROR = 2
        /** Job2's own default colour. */
        val DEFAULT_COLOR = 0xFF3F51B5.toInt()
    }
}
