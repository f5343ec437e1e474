package app.picker

import android.app.DatePickerDialog
import android.text.format.DateFormat
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog
import com.doomonafireball.betterpickers.timepicker.TimePickerBuilder
import com.normenix.pelrivel.R
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import settings.AppStore
import timepicker.TimePickerType

/**
 * Shows the platform's date picker and the time picker the settings name over the host; a duration
 * is picked as hours and minutes in the 24-hour time picker.
 */
class ActivityHelperImpl(private val host: PickerHost) : DateTimePickerPresenter {

    override fun pickDate(initial: LocalDate, onPicked: (LocalDate) -> Unit) {
        DatePickerDialog(host, { _, year, month, day -> onPicked(LocalDate.of(year, month + 1, day)) },
            initial.year, initial.monthValue - 1, initial.dayOfMonth).show()
    }

    override fun pickTime(initial: LocalTime, onPicked: (LocalTime) -> Unit) {
        showTimePicker(initial.hour, initial.minute, false) { hour, minute -> onPicked(LocalTime.of(hour, minute)) }
    }

    override fun pickDuration(initial: Duration, onPicked: (Duration) -> Unit) {
        showTimePicker(initial.toHours().toInt(), (initial.toMinutes() % 60).toInt(), true) { hours, minutes ->
            onPicked(Duration.ofHours(hours.toLong()).plusMinutes(minutes.toLong()))
        }
    }

    /** The radial or keypad picker, as the time-picker setting names (like PreferenceUtils.usingRdialPicker). */
    private fun showTimePicker(hour: Int, minute: Int, duration: Boolean, onSet: (Int, Int) -> Unit) {
        if (AppStore.timePickerType == TimePickerType.RADIAL) {
            RadialTimePickerDialog.newInstance({ _, h, m -> onSet(h, m) }, hour, minute,
                duration || DateFormat.is24HourFormat(host)).show(host.supportFragmentManager, "time_picker")
        } else {
            TimePickerBuilder().setFragmentManager(host.supportFragmentManager)
                .setStyleResId(R.style.BetterPickersDialogFragment_Light).setHHMMMode(duration)
                .addTimePickerDialogHandler { _, h, m -> onSet(h, m) }.show()
        }
    }
}
