package app.picker

import org.threeten.bp.LocalTime

/**
 * Picks a time of day through the activity's date and time picker presenter.
 */
class TimePickerPresenter(private val presenter: DateTimePickerPresenter) {
    fun pick(initial: LocalTime, onPicked: (LocalTime) -> Unit) = presenter.pickTime(initial, onPicked)
}
