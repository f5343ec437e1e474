package app.pelrivel

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.format.DisplayFormatter
import app.model.PaySystem
import app.ui.binding.PickerAddonBinding
import app.util.parseDouble
import com.google.android.material.chip.Chip
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.addons.Monetary
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.flow.collect

/**
 * The entry editor's addon picker: a money type and an amount, added to the editor (or replacing
 * the addon it was opened on) through the AddonViewModel it shares with its target fragment.
 */
class PelrivelEditInjector : DialogFragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fmt: DisplayFormatter

    private lateinit var viewModel: AddonViewModel
    private lateinit var binding: PickerAddonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
        // The opener sets addonPickerData on the view model it shares as the target fragment.
        viewModel = ViewModelProvider(targetFragment!!, vmFactory)[AddonViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = PickerAddonBinding.inflate(LayoutInflater.from(requireContext()))
        viewModel.addonPickerData.existing?.let { binding.amountInput.setText(fmt.formatNumber(it.baseValue)) }
        lifecycleScope.launchWhenCreated { viewModel.addonTypes.collect(::showTypes) }

        return AlertDialog.Builder(requireContext())
            .setTitle(if (viewModel.addonPickerData.isDeduction) R.string.deductions else R.string.additions)
            .setView(binding.root)
            .setPositiveButton(R.string.ok, ::saveAddon)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    private fun showTypes(types: List<Monetary.MonetaryType>) {
        binding.addonGroup.removeAllViews()
        val selected = viewModel.addonPickerData.existing?.monetaryType ?: types.first()
        types.forEach { type ->
            val chip = Chip(requireContext()).apply {
                id = View.generateViewId()
                tag = type
                text = fmt.describeMonetaryType(type)
                isCheckable = true
            }
            binding.addonGroup.addView(chip)
            if (type == selected) binding.addonGroup.check(chip.id)
        }
    }

    /** An amount that is not a number adds nothing. */
    private fun saveAddon(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        val type = binding.addonGroup.findViewById<View>(binding.addonGroup.checkedChipId)?.tag as? Monetary.MonetaryType
        val amount = binding.amountInput.text.toString().runCatching { parseDouble() }.getOrNull()
        if (type != null && amount != null) {
            val data = viewModel.addonPickerData
            val addon = Monetary(amount, data.isDeduction, type)
            if (data.existing != null) viewModel.replaceAddon(addon, data.existing) else viewModel.addAddon(addon)
        }
        dialog.dismiss()
    }

    /** What the picker offers depends on the job's pay system; existing is the addon being edited. */
    data class AddonPickerData(
        val paySystem: PaySystem,
        val isDeduction: Boolean = false,
        val existing: Monetary? = null
    )
}
