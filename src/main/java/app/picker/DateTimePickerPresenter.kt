package app.picker

import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * Shows a picker opened on the given value and hands the picked value to the callback; a cancelled
 * picker calls nothing.
 */
interface DateTimePickerPresenter {
    fun pickDate(initial: LocalDate, onPicked: (LocalDate) -> Unit)
    fun pickTime(initial: LocalTime, onPicked: (LocalTime) -> Unit)
    fun pickDuration(initial: Duration, onPicked: (Duration) -> Unit)
}
