/*
 * Edits an autofill template held in a fragment-scoped view model, built from the input store,
 * formatter and the id argument. Break and addon view models serve the shared pickers, and their
 * actions are merged into the template view model. Widgets call the view model's setters, and each
 * input state emission re-renders the form through the shared row helpers. Error emissions mark
 * the name field, and a saved event navigates back up. Breaks get today's date and addons the
 * HOURLY pay system, since a template carries neither.
 */
package com.normenix.pelrivel.ui.pelrivel.manage.autofill

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.autofill.PelriVelViewModel
import app.autofill.PelriVelViewModelFactory
import app.format.DisplayFormatter
import app.model.PaySystem
import app.pelrivel.AddonViewModel
import app.pelrivel.ManageBreakViewModel
import app.picker.TimePickerPresenter
import app.store.InputItemStore
import app.store.PelrivelStore
import app.ui.binding.ManagePelrivelAutofillBinding
import app.util.afterTextChanged
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.Interval
import com.normenix.pelrivel.models.PelriVelInput
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.ui.pelrivel.manage.breakRow
import com.normenix.pelrivel.ui.pelrivel.manage.monetaryRow
import com.normenix.pelrivel.ui.pelrivel.manage.openAddonPicker
import com.normenix.pelrivel.ui.pelrivel.manage.openBreakPicker
import com.normenix.pelrivel.ui.pelrivel.manage.showRows
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.merge
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * The autofill template editor: name, times, breaks, additions and deductions, and whether a new
 * entry starts from it by itself. The `id` argument is the template's, -1 for a new one.
 */
class ManagePelrivelAutofillFragment : Fragment() {
    /**
     * Creates the break and addon view models.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Opens the time picker for the start and end fields.
     */
    @Inject
    lateinit var presenter: TimePickerPresenter

    @Inject
    lateinit var store: PelrivelStore

    /**
     * Passed to the template view model's factory, which loads and saves the template through it.
     */
    @Inject
    lateinit var inputItemStore: InputItemStore<PelriVelInput>

    @Inject
    lateinit var fmt: DisplayFormatter

    private lateinit var viewModel: PelriVelViewModel
    private lateinit var breakViewModel: ManageBreakViewModel
    private lateinit var addonViewModel: AddonViewModel
    private lateinit var binding: ManagePelrivelAutofillBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the view models are built, since their factories are the injected
        // fields.
        FragmentInjector.inject(this)
        val id = arguments?.getLong("id", -1L) ?: -1L
        // The template view model is scoped to this fragment, so its edits last only as long as
        // the fragment does.
        viewModel = ViewModelProvider(this, PelriVelViewModelFactory(inputItemStore, fmt, id))[PelriVelViewModel::class.java]
        breakViewModel = ViewModelProvider(this, vmFactory)[ManageBreakViewModel::class.java]
        addonViewModel = ViewModelProvider(this, vmFactory)[AddonViewModel::class.java]
        // Break and addon picker actions reach the template through one merged flow.
        viewModel.collectActions(merge(breakViewModel.observeActions(), addonViewModel.events))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ManagePelrivelAutofillBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.setTitle(R.string.auto_fill)
        // Going back does not save.
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.textInputName.afterTextChanged { viewModel.setName(it) }
        binding.checkboxAutoInsert.setOnCheckedChangeListener { _, checked -> viewModel.setBreakPaid(checked) }
        binding.containerTimes.textTimeStart.setOnClickListener {
            // With no start yet, the picker opens at the current time; the end field does the
            // same.
            presenter.pick(viewModel.getCurrentInput().start ?: LocalTime.now(), viewModel::setStartTime)
        }
        binding.containerTimes.textTimeEnd.setOnClickListener {
            presenter.pick(viewModel.getCurrentInput().end ?: LocalTime.now(), viewModel::setEndTime)
        }
        binding.containerBreak.containerBreakHeader.setOnClickListener { openBreak(null) }
        binding.containerAdditions.containerAdditionsHeader.setOnClickListener { openAddon(false, null) }
        binding.containerDeductions.containerDeductionsHeader.setOnClickListener { openAddon(true, null) }
        // The outcome arrives on the error and saved flows collected below.
        binding.buttonSave.setOnClickListener { viewModel.save() }

        // Paused below STARTED and ended with the view, so render only touches a live binding.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { viewModel.getInputState().collect(::render) }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each error emission, whatever it holds, puts the mandatory-field message on the name
            // field.
            viewModel.getErrors().collect { binding.textInputName.error = getString(R.string.mandatory_field) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // A saved template returns to the previous screen.
            viewModel.getSavedEvents().collect { findNavController().navigateUp() }
        }
    }

    /**
     * Redraws the form from one input; called for every state emission.
     */
    private fun render(input: PelriVelInput) {
        // The name is set only when it differs, so typing keeps its cursor.
        if (binding.textInputName.text.toString() != input.name.orEmpty()) binding.textInputName.setText(input.name)
        binding.checkboxAutoInsert.isChecked = input.autoInsert
        binding.containerTimes.textTimeStart.text = input.start?.let(fmt::formatTime)
        binding.containerTimes.textTimeEnd.text = input.end?.let(fmt::formatTime)
        // When both times are set, the duration of an interval on today's date is shown instead of
        // input.duration.
        val duration = if (input.start != null && input.end != null) {
            Interval.create(LocalDate.now(), input.start, input.end).duration
        } else input.duration
        // A zero duration leaves the field empty.
        binding.containerTimes.textDuration.text = if (duration.isZero) null else fmt.describeDuration(duration)

        // Only the first Break addon's parts are listed.
        val breakParts = input.addons.filterIsInstance<Break>().firstOrNull()?.parts.orEmpty()
        binding.containerBreak.containerBreakParts.showRows(breakParts) { part ->
            breakRow(fmt, part, { openBreak(part) }) { breakViewModel.removeBreak(part) }
        }
        // Money addons are split by isDeduction between the additions and deductions lists.
        val monetary = input.addons.filterIsInstance<Monetary>()
        binding.containerAdditions.containerAdditionsParts.showRows(monetary.filterNot { it.isDeduction }) { monetaryRow(it) }
        binding.containerDeductions.containerDeductionsParts.showRows(monetary.filter { it.isDeduction }) { monetaryRow(it) }
    }

    /**
     * Editing reopens the picker with the addon's own isDeduction, and clearing removes it through
     * the addon view model.
     */
    private fun LinearLayout.monetaryRow(addon: Monetary): View =
        monetaryRow(fmt, addon, { openAddon(addon.isDeduction, addon) }) { addonViewModel.removeAddon(addon) }

    /** A template has no date of its own; the entry made from it dates its breaks. */
    private fun openBreak(part: Break.Part?) = openBreakPicker(breakViewModel, part, LocalDate.now())

    /** A template has no job, so every money type is offered. */
    private fun openAddon(isDeduction: Boolean, existing: Monetary?) =
        openAddonPicker(addonViewModel, PaySystem.HOURLY, isDeduction, existing)
}
