/*
 * Shows a dialog for editing a duration held in a view model shared with the host activity.
 * onCreate injects the factory and resolves the view model before onCreateDialog runs, so the text
 * field can be filled from the current state. Pressing OK parses the text, writes the result back
 * through setDuration and dismisses. Text that can't be parsed leaves the dialog open with an
 * error under the input.
 */
package app.pelrivel

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.format.DisplayFormatter
import dagger.android.support.AndroidSupportInjection.inject
import app.model.toDecimalHours
import app.time.DurationParser
import app.ui.binding.DurationPickerDialogBinding
import app.util.formatDuration
import util.ViewUtils.hideKeyboard
import com.normenix.pelrivel.R
import javax.inject.Inject
import org.threeten.bp.Duration

class DurationDialogFragment : DialogFragment() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appNavigator: DisplayFormatter

    private lateinit var viewModel: ManagePelriVelViewModel
    private lateinit var binding: DurationPickerDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is kept in a field because applyDuration reads these views after
        // onCreateDialog has returned.
        val binding = DurationPickerDialogBinding.inflate(LayoutInflater.from(requireContext())).also {
            this.binding = it
        }

        binding.editDuration.apply {
            setText(viewModel.currentState.duration.formatDuration())
        }

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.duration)
            .setView(binding.root)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                hideKeyboard(binding.root)
                dialog.dismiss()
            }
            .create().apply {
                // OK's own listener, set once shown, keeps the dialog open while the text can't be read.
                setOnShowListener { getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { applyDuration() } }
            }
    }

    /**
     * Only IllegalArgumentException is caught, so only that failure turns into the inline error;
     * any other exception propagates.
     */
    private fun applyDuration() {
        try {
            val text = binding.editDuration.text.toString()
            // a duration is capped at 24 hours
            val duration = DurationParser.parse(text).let {
                // For example, a parsed 25.5 hours gives toDecimalHours 25.5, above 24.0, so
                // exactly 24 hours is stored; 24.0 itself passes unchanged.
                if (it.toDecimalHours() > 24.0) Duration.ofHours(24) else it
            }

            hideKeyboard(binding.root)
            // This runs only after parsing succeeded, so the view model never receives a duration
            // from unreadable text.
            viewModel.setDuration(duration)
            dismiss()
        } catch (e: IllegalArgumentException) {
            binding.inputLayoutDuration.error = getString(R.string.error_duration_format)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject(this)
        // Scoped to the activity, so this dialog and its host share one ManagePelriVelViewModel.
        viewModel = ViewModelProvider(requireActivity(), vmFactory).get(ManagePelriVelViewModel::class.java)
    }
}
