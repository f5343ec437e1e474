/*
 * Collects a start time, an end time, a set of weekdays and a percentage increase rate, and turns
 * them into a WeekDay entry, either new or replacing an existing one. onCreate injects the
 * dependencies first; onCreateDialog then inflates the views, adds the day buttons and listeners,
 * and collects Input values from the injected stream once started. Picked times live in the view
 * tags as LocalTime, and every change runs validate, which gates the Done button. Done sends an
 * Output back through the same stream.
 */
package app.nightshift

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.forEach
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import app.format.DisplayFormatter
import app.locale.LocaleProvider
import app.util.ObservableMap
import app.picker.TimePickerPresenter
import app.ui.binding.NightShiftDialogBinding
import app.ui.binding.OutlineButtonBinding
import app.util.afterTextChanged
import app.util.parseDouble
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.addons.WeekDay
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalTime
import org.threeten.bp.format.TextStyle
import kotlin.math.roundToInt

class AddNightShiftDialog : DialogFragment() {
    // Lifecycle-bound state: initialized at creation.
    private lateinit var binding: NightShiftDialogBinding

    // Stream input/output.
    @Inject
    lateinit var stream: ObservableMap<Input, Output>
    /**
     * Set only by bindInput; buildOutput reads input.type, so an Input must have been collected
     * before Done is pressed.
     */
    private lateinit var input: Input

    // Components.
    @Inject
    lateinit var pickerPresenter: TimePickerPresenter
    @Inject
    lateinit var fmt: DisplayFormatter

    private fun showStartTimePicker(view: TextView) {
        // The tag holds the last picked LocalTime; until one is picked, the picker opens at the
        // current time.
        val initial = view.tag as LocalTime? ?: LocalTime.now()
        pickerPresenter.pick(initial) { picked ->
            view.text = fmt.formatTime(picked)
            // The tag, not the text, is what validate and buildOutput read; the text is only for
            // display.
            view.tag = picked
            validate()
        }
    }

    private fun showEndTimePicker(view: TextView) {
        val start = binding.textTimeStart.tag as LocalTime?
        val explicit = view.tag as LocalTime?
        // Without an end time yet, suggest eight hours after the start
        val initial = explicit ?: start?.plusHours(8) ?: LocalTime.now()
        // The suggestion wraps past midnight, e.g. a 22:00 start opens the picker at 06:00.
        pickerPresenter.pick(initial) { picked ->
            view.text = fmt.formatTime(picked)
            view.tag = picked
            validate()
        }
    }

    private fun onDaysToggled(group: MaterialButtonToggleGroup, id: Int, checked: Boolean) {
        validate()
    }

    private fun onAllDaysChanged(button: CompoundButton, checked: Boolean) {
        binding.toggleGroupDaysOfWeek.visibility = if (checked) View.GONE else View.VISIBLE
        validate()
    }

    private fun validate() {
        // Can run before the dialog exists or is shown; getButton is null until show, so nothing
        // changes then.
        val alert = (dialog ?: return) as AlertDialog
        val ok = alert.getButton(DialogInterface.BUTTON_POSITIVE) ?: return

        // A missing time disables Done and returns before the rate error is updated.
        val start = binding.textTimeStart.tag as LocalTime? ?: run {
            ok.isEnabled = false
            return
        }
        val end = binding.textTimeEnd.tag as LocalTime? ?: run {
            ok.isEnabled = false
            return
        }

        val rate = increaseRate
        // The rate is a fraction, so an entry of "100" gives 1.0 and fails because it must exceed
        // 100%, while "1000" gives 10.0 and passes.
        val validRate = rate > 1.0 && rate <= 10.0
        ok.isEnabled = validRate && selectedDays.isNotEmpty()

        binding.inputIncreaseRate.error =
            if (validRate) null else getString(R.string.increase_rate_error)
        // An empty or unparsable field yields 0.0: the error text is set but hidden, and Done
        // stays disabled.
        binding.inputIncreaseRate.isErrorEnabled = !validRate && rate > 0.0
    }

    private fun bindInput(input: Input) {
        this.input = input

        binding.textTimeStart.text = input.existing?.startTime?.let(fmt::formatTime)
        binding.textTimeStart.tag = input.existing?.startTime
        binding.textTimeEnd.text = input.existing?.endTime?.let(fmt::formatTime)
        binding.textTimeEnd.tag = input.existing?.endTime
        // A new entry, or one covering all seven days, is shown with the all-days box ticked.
        val allDays = (input.existing == null || input.existing.daysOfWeek.size == DayOfWeek.values().size)
        binding.checkboxAllDaysOfWeek.isChecked = allDays
        // Shown as a whole percentage, e.g. 1.5 becomes "150"; rounded to the nearest whole number.
        binding.editIncreaseRate.setText(input.existing?.increaseRate?.let { (it * 100).roundToInt().toString() })
        binding.toggleGroupDaysOfWeek.visibility = if (allDays) View.GONE else View.VISIBLE
        var hasFocus = false
        // The day buttons carry their DayOfWeek tag from bindListeners; any other child is
        // skipped.
        binding.toggleGroupDaysOfWeek.forEach { v ->
            val day = v.tag as DayOfWeek? ?: return@forEach
            (v as? Checkable)?.let { c ->
                val checked = input.existing?.daysOfWeek?.contains(day) ?: false
                c.isChecked = checked
                // Scroll to the first selected day
                if (!hasFocus && checked) {
                    // hasFocus limits this to the first checked day.
                    v.parent.requestChildFocus(v, v)
                    hasFocus = true
                }
            }
        }
        // Re-checks only after every field has been filled, so Done matches the new Input.
        validate()
    }

    private val selectedDays: List<DayOfWeek>
        get() {
            // A ticked box overrides the toggles and returns all seven days, whatever their
            // checked state.
            if (binding.checkboxAllDaysOfWeek.isChecked) {
                return DayOfWeek.values().toList()
            }
            return mutableListOf<DayOfWeek>().apply {
                binding.toggleGroupDaysOfWeek.forEach { v ->
                    val day = v.tag as? DayOfWeek ?: return@forEach
                    if (v is MaterialButton && v.isChecked) {
                        add(day)
                    }
                }
            }
        }

    private val increaseRate: Double
        get() = try {
            // The field holds a percentage, e.g. "150" gives 1.5; a NumberFormatException becomes
            // 0.0, which validate rejects.
            binding.editIncreaseRate.text.toString().parseDouble() / 100.0
        } catch (e: NumberFormatException) {
            0.0
        }

    private fun buildOutput(): Output {
        val increase = increaseRate
        // Non-null casts that depend on validate enabling Done only once both tags are set.
        val start = binding.textTimeStart.tag as LocalTime
        val end = binding.textTimeEnd.tag as LocalTime
        val days = selectedDays
        val newWeekDay = WeekDay(
            daysOfWeek = days,
            startTime = start,
            endTime = end,
            increaseRate = increase,
            weekDayType = input.type
        )
        // existing is null for a new entry; otherwise the receiver gets both the old entry and its
        // replacement.
        return Output(input.existing, newWeekDay)
    }

    private fun bindListeners() {
        // Start time & End time
        binding.textTimeStart.setOnClickListener { showStartTimePicker(it as TextView) }
        binding.textTimeEnd.setOnClickListener { showEndTimePicker(it as TextView) }
        binding.editIncreaseRate.afterTextChanged { validate() }

        // Days of week
        val inflater = LayoutInflater.from(requireContext())
        // Adds one button per DayOfWeek in enum order, from Monday to Sunday, each labeled with
        // the full localized day name.
        DayOfWeek.values().forEach { day ->
            val itemView = OutlineButtonBinding.inflate(inflater).apply {
                root.tag = day
                root.text = day.getDisplayName(TextStyle.FULL, LocaleProvider.currentLocale())
            }
            binding.toggleGroupDaysOfWeek.addView(itemView.root)
        }
        // Added after the buttons so their creation does not trigger validation.
        binding.toggleGroupDaysOfWeek.addOnButtonCheckedListener(::onDaysToggled)
        binding.checkboxAllDaysOfWeek.setOnCheckedChangeListener(::onAllDaysChanged)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = with(AlertDialog.Builder(requireContext())) {
        // Inflate the layout using View Binding.
        binding = NightShiftDialogBinding.inflate(LayoutInflater.from(requireContext()))
        // Bound once with the views: the day buttons must exist before the input arrives, since
        // bindInput checks them by their DayOfWeek tag.
        bindListeners()
        // Input, bound once the dialog is shown (its OK button exists then).
        lifecycleScope.launchWhenStarted {
            // Each Input collected rebinds every field, including the time tags and the day
            // toggles.
            stream.updates().receiveAsFlow().collect(::bindInput)
        }
        setTitle(R.string.add_night_shift)
        setView(binding.root)

        // Set up the buttons.
        setPositiveButton(R.string.done) { dialog, which -> onPositiveClick(dialog, which) }
        setNegativeButton(R.string.cancel) { dialog, which -> onNegativeClick(dialog, which) }

        // The AlertDialog's buttons exist only after it is shown, hence the null checks in
        // validate.
        create()
    }

    private fun onPositiveClick(dialog: DialogInterface, which: Int) {
        // The AlertDialog dismisses itself after a button click, so only the result needs sending
        // here.
        stream.submit(buildOutput())
    }

    private fun onNegativeClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog, which uses the injected stream and formatter.
        FragmentInjector.inject(this)
    }

    /**
     * existing is null when adding; type is copied into the built WeekDay.
     */
    data class Input(
        val existing: WeekDay? = null,
        val type: WeekDay.WeekDayType
    )

    data class Output(
        val existing: WeekDay?,
        val new: WeekDay
    )
}
