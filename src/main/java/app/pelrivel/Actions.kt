/*
 * Editor changes as value objects: each is a data class over one new value, or over one addon,
 * break part, overtime part, weekday or job, so equality goes by fields and a repeated action
 * equals the one before it. How an addon, part or job compares depends on those types' own equals.
 */
package app.pelrivel

import app.model.Job2
import app.monetary.Addon
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/* The changes the entry and template editors apply to their state (value classes: both editors
 * drop an action equal to the one before it). */

data class AddAddonAction(val addon: Addon) : Action()

/**
 * The new addon comes first and the one it stands in for second.
 */
data class ReplaceAddonAction(val replacement: Addon, val existing: Addon) : Action()

data class RemoveAddonAction(val addon: Addon) : Action()

data class AddBreakAction(val part: Break.Part) : Action()

data class RemoveBreakAction(val part: Break.Part) : Action()

data class SetStartTimeAction(val time: LocalTime) : Action()

data class SetEndTimeAction(val time: LocalTime) : Action()

data class SetNameAction(val name: String) : Action()

data class SetDurationAction(val duration: Duration) : Action()

data class SetDateAction(val date: LocalDate) : Action()

data class SetAmountAction(val amount: Double) : Action()

data class SetNoteAction(val note: String) : Action()

data class RemoveOvertimePartAction(val part: Overtime.Part) : Action()

data class RemoveWeekDayAction(val weekDay: WeekDay) : Action()

data class SelectJobAction(val job: Job2) : Action()
