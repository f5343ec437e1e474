/*
 * Edits one job, named by the hosting activity's intent, with -1 meaning a new one. The view model
 * is built from the store and that id. Every input widget pushes its change to a view model
 * setter, and each emission of the state flow redraws the form, rebuilding the overtime and
 * weekday rows from scratch. Saving is asynchronous: saveJob's outcome arrives on the save result
 * flow, which either closes the activity or marks the faulty fields. The overtime and night
 * dialogs get their starting input through EventBus, which is filled just before each dialog is
 * shown.
 */
package com.normenix.pelrivel.ui.job.manage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.events.EventBus
import app.format.DisplayFormatter
import app.jobedit.JobEditState
import app.jobedit.JobEditViewModel
import app.jobedit.JobEditViewModelFactory
import app.model.Earning
import app.nightshift.AddNightShiftDialog
import app.overtime.ui.OvertimeDialog
import app.store.PelrivelStore
import app.ui.binding.AddonPartItemBinding
import app.ui.binding.ManageJobBinding
import app.util.afterTextChanged
import app.validation.ValidationFailure
import app.validation.ValidationSuccess
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import javax.inject.Inject
import jobedit.JobEditDialog
import jobedit.JobPickerDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The job editor: name, default flag, colour, earnings, overtime parts and night/weekday rates.
 * Its view model lives in the activity, where the editor's dialogs find it.
 */
class ManageJobFragment : Fragment() {
    /**
     * Turns earnings, overtime parts and weekday addons into the summary texts.
     */
    @Inject
    lateinit var fmt: DisplayFormatter

    /**
     * Passed to the view model factory, which loads and saves jobs through it.
     */
    @Inject
    lateinit var store: PelrivelStore

    private lateinit var binding: ManageJobBinding
    private lateinit var viewModel: JobEditViewModel

    override fun onAttach(context: Context) {
        // Injected before super.onAttach, so fmt and store are ready by onViewCreated.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ManageJobBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing extra gives -1, the new-job case.
        val jobId = requireActivity().intent.getLongExtra("id", -1L)
        // The factory is used only when the activity has no such view model yet, so after
        // recreation the existing one, with its edits, is returned.
        viewModel = ViewModelProvider(requireActivity(), JobEditViewModelFactory(store, jobId))
            .get(JobEditViewModel::class.java)

        // The title follows the same id: -1 shows the new-job title, and any other value shows the
        // edit title.
        binding.toolbar.setTitle(if (jobId == -1L) R.string.ui_new_job else R.string.ui_edit_job)
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        // Every text change reaches the view model; bindState writes the name back only when it
        // differs, so typing does not loop.
        binding.textInputName.afterTextChanged { viewModel.setName(it) }
        // bindState sets isChecked from the state, which can fire this listener with the value the
        // state already holds.
        binding.checkboxDefault.setOnCheckedChangeListener { _, checked -> viewModel.setDefault(checked) }
        binding.containerColorSection.setOnClickListener { JobPickerDialog().show(childFragmentManager, "color") }
        binding.containerEarningsSection.setOnClickListener { JobEditDialog().show(childFragmentManager, "earning") }
        // The overtime header sits in an included layout and is looked up by id; null opens the
        // dialog for a new part.
        binding.containerOvertimeSection.root.findViewById<View>(R.id.container_overtime_header)
            .setOnClickListener { showOvertimeDialog(null) }
        binding.containerWeekdayNight.containerNightHeader.setOnClickListener { showNightDialog(null) }
        // The result is not returned here; it arrives on saveResultFlow below.
        binding.buttonSave.setOnClickListener { viewModel.saveJob() }

        viewModel.stateFlow.onEach(::bindState).launchIn(viewLifecycleOwner.lifecycleScope)
        // Success closes the editor; failure keeps it open and shows the errors.
        viewModel.saveResultFlow.onEach { result ->
            when (result) {
                is ValidationSuccess -> requireActivity().finish()
                is ValidationFailure -> showErrors(result.errors)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Redraws the whole form from one state; called for every state emission.
     */
    private fun bindState(state: JobEditState) {
        // Compared first, so a state that matches the typed text leaves the field and its cursor
        // alone.
        if (binding.textInputName.text.toString() != state.name) binding.textInputName.setText(state.name)
        binding.checkboxDefault.isChecked = state.isDefault
        binding.icColor.setBackgroundColor(state.color)
        // With no positive rate (for example 0.0), the plain earnings label is shown instead of a
        // summary.
        binding.textEarningsSummary.text = if (state.hourlyRate > 0.0) {
            fmt.describeEarning(state.paySystem, Earning(state.hourlyRate, state.earningFrequency))
        } else {
            getString(R.string.ui_earnings)
        }

        val overtime = binding.containerOvertimeSection
        // Rows are removed and rebuilt on each state, so each row's callbacks hold the part from
        // the current state.
        overtime.parts.removeAllViews()
        state.overtimeParts.forEach { part ->
            addPartRow(overtime.parts, fmt.describeOvertimePart(part),
                onClick = { showOvertimeDialog(part) }, onClear = { viewModel.removeOvertimePart(part) })
        }

        val night = binding.containerWeekdayNight
        night.containerNightParts.removeAllViews()
        state.dayOfWeeks.forEach { day ->
            addPartRow(night.containerNightParts, fmt.describeWeekDayAddon(day),
                onClick = { showNightDialog(day) }, onClear = { viewModel.removeWeekDay(day) })
        }
    }

    /**
     * The row is inflated unattached and then added, so its layout params come from parent.
     */
    private fun addPartRow(parent: ViewGroup, text: String, onClick: () -> Unit, onClear: () -> Unit) {
        val row = AddonPartItemBinding.inflate(layoutInflater, parent, false)
        row.addonText.text = text
        row.root.setOnClickListener { onClick() }
        row.clearIcon.setOnClickListener { onClear() }
        parent.addView(row.root)
    }

    /**
     * Each field's error is set or cleared on every failure: for errors [RATE_ERROR], the name
     * error is cleared and the earnings error is set.
     */
    private fun showErrors(errors: List<Int>) {
        binding.textInputName.error =
            if (JobEditState.NAME_ERROR in errors) getString(R.string.ui_job_name_error) else null
        binding.textEarningsSummary.error =
            if (JobEditState.RATE_ERROR in errors) getString(R.string.ui_job_rate_error) else null
    }

    /** A new part takes the time frame of the parts already set; the first part lets the user choose one. */
    private fun showOvertimeDialog(existing: Overtime.Part?) {
        // The input is posted before the dialog is shown, with the time frame of the parts already
        // set.
        EventBus.getStateChannel().offer(OvertimeDialog.Input(existing, viewModel.currentState.overtimeTimeFrame))
        OvertimeDialog().show(childFragmentManager, "overtime")
    }

    private fun showNightDialog(existing: WeekDay?) {
        // An existing day keeps its own weekday type; a new one (null) starts as NIGHT.
        EventBus.getCache().update(AddNightShiftDialog.Input(existing, existing?.weekDayType ?: WeekDay.WeekDayType.NIGHT))
        AddNightShiftDialog().show(childFragmentManager, "night")
    }
}
