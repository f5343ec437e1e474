/*
 * Form changes expressed as values: each subclass is a data class, so two actions with the same
 * fields are equal and hash alike. Most carry one field's new value; WeekDayChanged and
 * OvertimeChanged pair a new addon with a nullable existing one, and the Remove actions name the
 * addon or part to drop.
 */
package app.jobedit

import app.model.EarningFrequency
import app.model.PaySystem
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import org.threeten.bp.Period

/**
 * One change to the job form; JobEditViewModel folds each into a new JobEditState.
 */
sealed class JobEditAction

data class SetName(val name: String) : JobEditAction()

data class SetColor(val color: Int) : JobEditAction()

data class WeekDayChanged(val existing: WeekDay?, val newDay: WeekDay) : JobEditAction()

data class RemoveWeekDay(val addon: WeekDay) : JobEditAction()

data class SetOvertimeAmount(val amount: Int) : JobEditAction()

data class SetHourlyRate(val rate: Double) : JobEditAction()

data class SetEarningFrequency(val frequency: EarningFrequency) : JobEditAction()

data class SetPaySystem(val paySystem: PaySystem) : JobEditAction()

data class OvertimeChanged(
    val updated: Overtime.Part,
    val existing: Overtime.Part?,
    val timeFrame: Period?
) : JobEditAction()

data class RemoveOvertimePart(val part: Overtime.Part) : JobEditAction()

data class SetDefault(val isDefault: Boolean) : JobEditAction()
