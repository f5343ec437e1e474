package com.normenix.pelrivel.ui.pelrivel.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.events.EventBus
import app.format.DisplayFormatter
import app.model.PaySystem
import app.nightshift.AddNightShiftDialog
import app.overtime.ui.OvertimeDialog
import app.pelrivel.AddonViewModel
import app.pelrivel.BreakPickerFragment
import app.pelrivel.ManageBreakViewModel
import app.pelrivel.ManagePelriVelViewModel
import app.pelrivel.ManagePelrivelDialogInjector
import app.pelrivel.PelriVelBuilder
import app.pelrivel.PelriVelViewModelFactory
import app.pelrivel.PelrivelEditInjector
import app.picker.ActivityHelperImpl
import app.picker.PickerHost
import app.picker.TimePickerPresenter
import app.store.InputItemStore
import app.store.PelrivelStore
import app.ui.binding.AddonPartItemBinding
import app.ui.binding.BreakPartBinding
import app.ui.binding.MonetaryAddonBinding
import app.validation.ValidationFailure
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.PelriVelInput
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.merge
import org.threeten.bp.Duration
import org.threeten.bp.LocalTime

/**
 * The entry editor: job, date, times or duration, breaks, money addons, overtime tiers, night
 * rates and a note, each opening its picker or dialog; Save stores the entry and closes the screen.
 * The view model is scoped to the activity, so the dialogs share it.
 */
class ManagePelrivelFragment : Fragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fmt: DisplayFormatter

    @Inject
    lateinit var pelrivelStore: PelrivelStore

    @Inject
    lateinit var pelriVelHelper: TimePickerPresenter

    @Inject
    lateinit var inputItemStore: InputItemStore<PelriVelInput>

    private lateinit var viewModel: ManagePelriVelViewModel
    private lateinit var breakViewModel: ManageBreakViewModel
    private lateinit var addonViewModel: AddonViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
        val id = arguments?.getLong("id", -1L) ?: -1L
        viewModel = ViewModelProvider(requireActivity(), PelriVelViewModelFactory(inputItemStore, pelrivelStore, id, fmt))
            .get(ManagePelriVelViewModel::class.java)
        // The break and addon pickers talk to this fragment's view models (they are its targets).
        breakViewModel = ViewModelProvider(this, vmFactory)[ManageBreakViewModel::class.java]
        addonViewModel = ViewModelProvider(this, vmFactory)[AddonViewModel::class.java]
        viewModel.bindActions(merge(breakViewModel.observeActions(), addonViewModel.events))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_manage_pelrivel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val presenter = ActivityHelperImpl(requireActivity() as PickerHost)
        click(R.id.text_job) { findNavController().navigate(R.id.nav_job_picker) }
        click(R.id.button_job_info) {
            viewModel.currentState.jobData?.let { findNavController().navigate(R.id.nav_job_info, bundleOf("id" to it.jobId)) }
        }
        click(R.id.text_date) { presenter.pickDate(viewModel.currentState.date, viewModel::setDate) }
        click(R.id.text_time_start) { pelriVelHelper.pick(viewModel.currentState.start ?: LocalTime.now(), viewModel::setStartTime) }
        click(R.id.text_time_end) { pelriVelHelper.pick(viewModel.currentState.end ?: LocalTime.now(), viewModel::setEndTime) }
        click(R.id.text_duration) { findNavController().navigate(R.id.nav_duration) }
        click(R.id.text_amount) { showWithTarget(ManagePelrivelDialogInjector()) }
        click(R.id.text_note) { findNavController().navigate(R.id.nav_note) }
        click(R.id.text_add_break) { openBreak(null) }
        click(R.id.text_add_addition) { openAddon(false, null) }
        click(R.id.text_add_deduction) { openAddon(true, null) }
        click(R.id.text_add_overtime) { openOvertime(null) }
        click(R.id.text_add_night_shift) { openNightShift(null) }
        click(R.id.button_autofill) { findNavController().navigate(R.id.nav_autofill_dialog) }
        click(R.id.button_save) { save() }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted { viewModel.observeState().collect(::render) }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { viewModel.observeEvents().collect { requireActivity().finish() } }
    }

    private fun click(id: Int, action: () -> Unit) = requireView().findViewById<View>(id).setOnClickListener { action() }

    private fun text(id: Int) = requireView().findViewById<TextView>(id)

    /** Shows a value, or leaves the field empty so that its hint names it. */
    private fun render(state: PelriVelBuilder) {
        text(R.id.text_job).text = state.jobData?.name
        text(R.id.text_date).text = fmt.formatDate(state.date)
        text(R.id.text_time_start).text = state.start?.let(fmt::formatTime)
        text(R.id.text_time_end).text = state.end?.let(fmt::formatTime)
        text(R.id.text_duration).text = if (state.duration.isZero) null else fmt.describeDuration(state.duration)
        text(R.id.text_amount).visibility = if (state.jobData?.paySystem == PaySystem.FLAT_RATE) View.VISIBLE else View.GONE
        text(R.id.text_amount).text = state.jobData?.let { fmt.describeFlatRate(it.earning.rate) }
        text(R.id.text_note).text = state.note

        val breakParts = state.addons.filterIsInstance<Break>().firstOrNull()?.parts.orEmpty()
        rows(R.id.container_break_parts, breakParts) { part ->
            BreakPartBinding.inflate(layoutInflater, this, false).apply {
                breakText.text = fmt.describeBreakPart(part)
                breakText.setOnClickListener { openBreak(part) }
                clearImage.setOnClickListener { breakViewModel.removeBreak(part) }
            }.root
        }
        val monetary = state.addons.filterIsInstance<Monetary>()
        rows(R.id.container_additions_parts, monetary.filterNot { it.isDeduction }) { monetaryRow(it) }
        rows(R.id.container_deductions_parts, monetary.filter { it.isDeduction }) { monetaryRow(it) }
        rows(R.id.container_overtime_parts, state.overtime?.parts.orEmpty()) { part ->
            partRow(fmt.describeOvertimePart(part), { openOvertime(part) }) { viewModel.removeOvertimePart(part) }
        }
        rows(R.id.container_night_parts, state.nightWeekDays) { day ->
            partRow(fmt.describeWeekDayAddon(day), { openNightShift(day) }) { viewModel.removeWeekDay(day) }
        }
    }

    private fun <T> rows(containerId: Int, items: List<T>, row: LinearLayout.(T) -> View) {
        val container = requireView().findViewById<LinearLayout>(containerId)
        container.removeAllViews()
        items.forEach { container.addView(container.row(it)) }
    }

    private fun LinearLayout.monetaryRow(addon: Monetary): View =
        MonetaryAddonBinding.inflate(layoutInflater, this, false).apply {
            textMonetaryPart.text = fmt.describeMonetaryAddon(addon)
            textMonetaryPart.setOnClickListener { openAddon(addon.isDeduction, addon) }
            imageClear.setOnClickListener { addonViewModel.removeAddon(addon) }
        }.root

    private fun LinearLayout.partRow(text: String, onEdit: () -> Unit, onClear: () -> Unit): View =
        AddonPartItemBinding.inflate(layoutInflater, this, false).apply {
            addonText.text = text
            addonText.setOnClickListener { onEdit() }
            clearIcon.setOnClickListener { onClear() }
        }.root

    @Suppress("DEPRECATION")
    private fun showWithTarget(dialog: DialogFragment) {
        dialog.setTargetFragment(this, 0)
        dialog.show(parentFragmentManager, dialog.javaClass.simpleName)
    }

    private fun openBreak(part: Break.Part?) {
        val state = viewModel.currentState
        breakViewModel.breakPickerData = BreakPickerFragment.Data(
            editing = part,
            start = part?.interval?.start?.toLocalTime(),
            end = part?.interval?.end?.toLocalTime(),
            date = state.date,
            duration = part?.duration ?: Duration.ZERO
        )
        showWithTarget(BreakPickerFragment())
    }

    private fun openAddon(isDeduction: Boolean, existing: Monetary?) {
        val paySystem = viewModel.currentState.jobData?.paySystem ?: PaySystem.HOURLY
        addonViewModel.addonPickerData = PelrivelEditInjector.AddonPickerData(paySystem, isDeduction, existing)
        showWithTarget(PelrivelEditInjector())
    }

    /** The dialog reads its input from the event bus; its output reaches the view model there. */
    private fun openOvertime(existing: Overtime.Part?) {
        EventBus.getStateChannel().offer(OvertimeDialog.Input(existing, viewModel.currentState.overtime?.timeFrame))
        findNavController().navigate(R.id.nav_overtime)
    }

    private fun openNightShift(existing: WeekDay?) {
        EventBus.getCache().update(AddNightShiftDialog.Input(existing, WeekDay.WeekDayType.NIGHT))
        findNavController().navigate(R.id.nav_night_shift)
    }

    /** An entry the builder refuses (no job) is not saved; the job row says what is missing. */
    private fun save() {
        if (viewModel.currentState.build() is ValidationFailure) {
            text(R.id.text_job).error = getString(R.string.pick_a_job)
        } else {
            viewModel.savePelriVel()
        }
    }
}
