package app.picker

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.format.DateFormat
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * Shows the platform's date and time picker dialogs over the host; a duration is picked as hours
 * and minutes in the 24-hour time picker.
 */
class ActivityHelperImpl(private val host: PickerHost) : DateTimePickerPresenter {

    override fun pickDate(initial: LocalDate, onPicked: (LocalDate) -> Unit) {
        DatePickerDialog(host, { _, year, month, day -> onPicked(LocalDate.of(year, month + 1, day)) },
            initial.year, initial.monthValue - 1, initial.dayOfMonth).show()
    }

    override fun pickTime(initial: LocalTime, onPicked: (LocalTime) -> Unit) {
        TimePickerDialog(host, { _, hour, minute -> onPicked(LocalTime.of(hour, minute)) },
            initial.hour, initial.minute, DateFormat.is24HourFormat(host)).show()
    }

    override fun pickDuration(initial: Duration, onPicked: (Duration) -> Unit) {
        TimePickerDialog(host, { _, hours, minutes -> onPicked(Duration.ofHours(hours.toLong()).plusMinutes(minutes.toLong())) },
            initial.toHours().toInt(), (initial.toMinutes() % 60).toInt(), true).show()
    }
}
