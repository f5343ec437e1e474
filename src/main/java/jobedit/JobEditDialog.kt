/*
 * Shows the job editor's earnings form in an AlertDialog and writes the result to the
 * activity-scoped JobEditViewModel. onCreateDialog copies the view model's current state into the
 * form, and the pay-system dropdown swaps the visible input group through showPaySystem. Done
 * calls submit, which parses the visible field and sends pay system, rate and frequency back. The
 * paySystem and frequency fields hold the user's picks in between.
 */
package jobedit

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.format.DisplayFormatter
import app.jobedit.JobEditViewModel
import app.model.EarningFrequency
import app.model.PaySystem
import app.ui.binding.FlatRatePickerDialogBinding
import app.ui.binding.ManageEarningDialogBinding
import app.util.parseDouble
import com.normenix.pelrivel.R
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import javax.inject.Inject

/**
 * The job editor's earnings dialog: pay system, then the hourly rate, the salary and how often it
 * is paid, or the flat rate.
 */
class JobEditDialog : DialogFragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fmt: DisplayFormatter

    private lateinit var binding: ManageEarningDialogBinding
    private lateinit var flatRate: FlatRatePickerDialogBinding
    /**
     * These are defaults until onCreateDialog copies the stored state. When the stored system is
     * hourly, frequency keeps MONTHLY, so the salary dropdown then starts on monthly.
     */
    private var paySystem = PaySystem.HOURLY
    private var frequency = EarningFrequency.MONTHLY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
    }

    // The editor's fragment has already made the view model in the activity, so the factory is not used.
    private val viewModel: JobEditViewModel
        get() = ViewModelProvider(requireActivity(), vmFactory).get(JobEditViewModel::class.java)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = ManageEarningDialogBinding.inflate(LayoutInflater.from(requireContext()))
        flatRate = FlatRatePickerDialogBinding.inflate(LayoutInflater.from(requireContext()), binding.root, true)

        val state = viewModel.currentState
        paySystem = state.paySystem
        if (state.paySystem != PaySystem.HOURLY) frequency = state.earningFrequency
        // One stored rate fills whichever field matches the pay system. A rate of 0 or less leaves
        // that field empty instead of showing 0.
        val rate = if (state.hourlyRate > 0.0) fmt.formatNumber(state.hourlyRate) else ""
        when (state.paySystem) {
            PaySystem.HOURLY -> binding.hourlyRateInput.setText(rate)
            PaySystem.SALARY -> binding.salaryEarningInput.setText(rate)
            PaySystem.FLAT_RATE -> flatRate.flatRateInput.setText(rate)
        }

        val paySystems = resources.getStringArray(R.array.job_pay_systems)
        binding.paySystemInput.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, paySystems))
        // job_pay_systems must follow PaySystem declaration order, because ordinal picks the label
        // here and the click handler maps a position back through values().
        binding.paySystemInput.setText(paySystems[paySystem.ordinal], false)
        binding.paySystemInput.setOnItemClickListener { _, _, position, _ -> showPaySystem(PaySystem.values()[position]) }

        val frequencies = resources.getStringArray(R.array.job_earning_frequencies)
        binding.salaryFrequencyInput.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, frequencies))
        binding.salaryFrequencyInput.setText(frequencies[frequency.ordinal], false)
        // The same ordering rule holds for frequencies. A pick only updates the field, and the
        // view model sees it only on submit.
        binding.salaryFrequencyInput.setOnItemClickListener { _, _, position, _ -> frequency = EarningFrequency.values()[position] }
        showPaySystem(paySystem)

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.ui_earnings)
            .setView(binding.root)
            .setPositiveButton(R.string.done) { _, _ -> submit() }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    /**
     * Records the choice so that submit reads the matching field, and shows exactly one of the
     * three input groups.
     */
    private fun showPaySystem(system: PaySystem) {
        paySystem = system
        binding.hourlyEarningContainer.visibility = if (system == PaySystem.HOURLY) View.VISIBLE else View.GONE
        binding.salaryEarningContainer.visibility = if (system == PaySystem.SALARY) View.VISIBLE else View.GONE
        flatRate.root.visibility = if (system == PaySystem.FLAT_RATE) View.VISIBLE else View.GONE
    }

    /**
     * Runs from the Done button, after which AlertDialog closes itself. Only the visible system's
     * text is read, and text in the hidden fields is dropped. Hourly always saves frequency
     * HOURLY. For example, SALARY with text parsing to 2500.0 and MONTHLY sends SALARY, 2500.0 and
     * MONTHLY, in that order.
     */
    private fun submit() {
        val text = when (paySystem) {
            PaySystem.HOURLY -> binding.hourlyRateInput.text
            PaySystem.SALARY -> binding.salaryEarningInput.text
            PaySystem.FLAT_RATE -> flatRate.flatRateInput.text
        }.toString()
        // Unreadable text is a rate of 0, which the state refuses on save.
        val rate = try { text.parseDouble() } catch (e: NumberFormatException) { 0.0 }
        viewModel.setPaySystem(paySystem)
        viewModel.setHourlyRate(rate)
        viewModel.setEarningFrequency(if (paySystem == PaySystem.HOURLY) EarningFrequency.HOURLY else frequency)
    }
}
