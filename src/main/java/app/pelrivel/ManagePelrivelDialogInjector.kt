/*
 * Edits the flat amount of the entry being edited: the field starts from the selected job's rate,
 * formatted for display, and OK parses the text and passes the number to
 * ManagePelriVelViewModel.setAmount. The view model is taken from the activity's scope, so the
 * dialog and the editor screen share one instance and the change reaches the editor.
 */
package app.pelrivel

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.format.DisplayFormatter
import app.ui.binding.FlatRatePickerDialogBinding
import app.util.parseDouble
import com.normenix.pelrivel.R
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import javax.inject.Inject

/**
 * The entry editor's flat amount: what an entry of a flat-rate job is paid.
 */
class ManagePelrivelDialogInjector : DialogFragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fmt: DisplayFormatter

    private lateinit var viewModel: ManagePelriVelViewModel
    private lateinit var binding: FlatRatePickerDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the view model lookup, because it sets vmFactory.
        FragmentInjector.inject(this)
        viewModel = ViewModelProvider(requireActivity(), vmFactory).get(ManagePelriVelViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FlatRatePickerDialogBinding.inflate(LayoutInflater.from(requireContext()))
        // With no job selected the field starts empty.
        viewModel.currentState.jobData?.let { binding.flatRateInput.setText(fmt.formatNumber(it.earning.rate)) }

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.flat_rate)
            .setView(binding.root)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                // Text that is not a number leaves the amount as it was.
                binding.flatRateInput.text.toString().runCatching { parseDouble() }.getOrNull()?.let(viewModel::setAmount)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
    }
}
