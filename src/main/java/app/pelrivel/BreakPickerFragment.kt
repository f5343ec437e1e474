/*
 * Shows a dialog where the user sets a break by start and end times or by a duration, and reports
 * it as an add or an edit. All state lives in the breakPickerData of a ManageBreakViewModel scoped
 * to the target fragment; each change replaces it with a copy, and the text fields only mirror it.
 * onCreate injects and fetches the view model, then onCreateDialog inflates the binding and fills
 * the fields. OK turns the data into a Break.Part and emits it through the view model.
 */
package app.pelrivel

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import app.format.DisplayFormatter
import app.ui.binding.PickerBreakBinding
import app.picker.ActivityHelperImpl
import app.picker.DateTimePickerPresenter
import app.picker.PickerHost
import util.ViewUtils
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.Interval
import com.normenix.pelrivel.models.addons.Break
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import javax.inject.Inject

class BreakPickerFragment : DialogFragment() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    @Inject
    lateinit var fmt : DisplayFormatter

    private lateinit var binding: PickerBreakBinding

    private lateinit var viewModel: ManageBreakViewModel
    private lateinit var pickerPresenter: DateTimePickerPresenter

    private fun onOkClicked(di: DialogInterface, id: Int) {
        saveBreak()
        ViewUtils.hideKeyboard(binding.root)
    }

    private fun onCancelClicked(di: DialogInterface, id: Int) {
        ViewUtils.hideKeyboard(binding.root)
        di.dismiss()
    }

    private fun bindViews() {
        binding.startTimeText.setOnClickListener(this::onStartClicked)
        binding.endTimeText.setOnClickListener(this::onEndClicked)
        binding.durationText.setOnClickListener(this::onDurationClicked)

        // Fields with no value show their placeholder label instead, and a zero duration counts as
        // unset.
        viewModel.breakPickerData.let {
            binding.startTimeText.text = if (it.start != null) {
                fmt.formatTime(it.start)
            } else getString(R.string.start)
            binding.endTimeText.text = if (it.end != null) {
                fmt.formatTime(it.end)
            } else {
                getString(R.string.end)
            }
            binding.durationText.text = if (!it.duration.isZero){
                fmt.describeDuration(it.duration)
            } else {
                getString(R.string.duration)
            }
        }
    }

    private fun onStartClicked(view: View) {
        // The time picker opens at the saved start, or at the current time when none is set yet.
        val start = viewModel.breakPickerData.start ?: LocalTime.now()
        pickerPresenter.pickTime(start) { time ->
            binding.startTimeText.text = fmt.formatTime(time)
            viewModel.breakPickerData = viewModel.breakPickerData.copy(start = time)
            // Each time change recomputes the duration from the interval, so a duration chosen
            // earlier by hand is replaced once date, start and end are all known.
            updateDuration()
        }
    }

    private fun onEndClicked(view: View) {
        val end = viewModel.breakPickerData.end ?: LocalTime.now()
        pickerPresenter.pickTime(end) { time ->
            binding.endTimeText.text = fmt.formatTime(time)
            viewModel.breakPickerData = viewModel.breakPickerData.copy(end = time)
            updateDuration()
        }
    }

    private fun onDurationClicked(view: View) {
        // A duration picked here leaves start and end untouched; if date, start and end are all
        // set, saveBreak still saves the interval, not this duration.
        pickerPresenter.pickDuration(viewModel.breakPickerData.duration) { duration ->
            binding.durationText.text = fmt.describeDuration(duration)
            viewModel.breakPickerData = viewModel.breakPickerData.copy(duration = duration)
        }
    }

    /**
     * A break with date, start and end is saved as that interval; without them a break given only
     * a duration is saved as that length. Nothing is emitted when neither is set.
     */
    private fun saveBreak() {
        val start = viewModel.breakPickerData.start
        val end = viewModel.breakPickerData.end
        val date = viewModel.breakPickerData.date
        val duration = viewModel.breakPickerData.duration

        // && binds tighter than ||, so this reads as (date, start and end all set) or (nonzero
        // duration); for example, with no date but a 30-minute duration, the branch below saves a
        // duration-only part.
        if (date != null && start != null && end != null || !duration.isZero) {
            val part = if (date != null && start != null && end != null) {
                Break.Part(Interval.create(date, start, end))
            } else Break.Part(duration)
            // A non-null editing part is the break being edited, which the new part replaces;
            // otherwise a new break is added.
            val editing = viewModel.breakPickerData.editing
            if (editing != null) {
                viewModel.updateBreak(part, editing)
            } else {
                viewModel.addBreak(part)
            }
        }
    }

    private fun updateDuration() {
        val start = viewModel.breakPickerData.start
        val end = viewModel.breakPickerData.end
        // date is never picked in this dialog; it only comes from the Data the view model already
        // held.
        val date = viewModel.breakPickerData.date

        if (date != null && start != null && end != null) {
            val duration = Interval.create(date, start, end).duration
            binding.durationText.text = fmt.describeDuration(duration)
            viewModel.breakPickerData = viewModel.breakPickerData.copy(duration = duration)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = LayoutInflater.from(requireContext())
        // binding is assigned here, so the click handlers and saveBreak depend on onCreateDialog
        // having run.
        binding = PickerBreakBinding.inflate(layoutInflater)
        bindViews()

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.break_title)
            .setView(binding.root)
            .setPositiveButton(R.string.ok, this::onOkClicked)
            .setNegativeButton(R.string.cancel, this::onCancelClicked)
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
        // The view model is shared with the fragment that opened this dialog.
        val address = targetFragment!!
        viewModel = ViewModelProvider(address, vmFactory)[ManageBreakViewModel::class.java]
        // The hosting activity must implement PickerHost, or this cast throws ClassCastException.
        pickerPresenter = ActivityHelperImpl(requireActivity() as PickerHost)
    }

    /**
     * Immutable snapshot of the picker state; editing holds the existing part when a break is
     * being edited, and duration defaults to zero, meaning unset.
     */
    data class Data(
        val editing: Break.Part? = null,
        val start: LocalTime? = null,
        val end: LocalTime? = null,
        val date: LocalDate? = null,
        val duration: Duration = Duration.ZERO
    )
}
