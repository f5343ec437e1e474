/*
 * Shows one full-width colour swatch per entry of the colorPicker string array. On a tap, it sends
 * that colour to the activity-scoped JobEditViewModel and closes. Injection happens in onCreate,
 * and onCreateDialog builds the swatches and a dialog with only a Cancel button.
 */
package jobedit

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.format.DisplayFormatter
import app.jobedit.JobEditViewModel
import app.ui.binding.ColorPickerDialogBinding
import com.normenix.pelrivel.R
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import javax.inject.Inject

/**
 * The job editor's colour picker: one swatch per colour; a tap sets the job's colour.
 */
class JobPickerDialog : DialogFragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fmt: DisplayFormatter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The editor's fragment has already made the view model in the activity.
        val viewModel = ViewModelProvider(requireActivity(), vmFactory).get(JobEditViewModel::class.java)
        val binding = ColorPickerDialogBinding.inflate(LayoutInflater.from(requireContext()))
        // Converts 48 density-independent pixels to physical pixels, truncated; for example, a
        // density of 2.75 gives 132.
        val height = (48 * resources.displayMetrics.density).toInt()
        // Swatches follow the array order. Color.parseColor throws IllegalArgumentException on an
        // entry it cannot read, so one bad entry stops the dialog from being built.
        resources.getStringArray(R.array.colorPicker).map(Color::parseColor).forEach { color ->
            val swatch = View(requireContext())
            swatch.setBackgroundColor(color)
            swatch.setOnClickListener {
                // setColor receives the parsed ARGB int, and then the dialog closes with no
                // confirm step.
                viewModel.setColor(color)
                dismiss()
            }
            binding.containerColors.addView(swatch, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height))
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.ui_color)
            .setView(binding.root)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
    }
}
