/*
 * Runs a bottom sheet for choosing an export date range preset, custom start and end dates, and
 * which jobs to include. Each choice is written to an ExportViewModel shared with the hosting
 * activity. onCreate injects dependencies and fetches the view model, onCreateView inflates the
 * binding, and onViewCreated wires listeners and starts flows collected in lifecycleScope. The
 * view model's selection flow drives the checked chips and shown dates, while user input flows
 * back through setDateFilter, setInterval and selectJobs.
 */
package app.export

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import app.filter.DateFilterSelection
import app.filter.DateFilterType
import app.format.DisplayFormatter
import app.picker.DateTimePickerPresenter
import app.ui.binding.ExportConfigBinding
import app.ui.binding.FilterChipBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.Interval
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import org.threeten.bp.LocalDate

class DateFilterSheet : BottomSheetDialogFragment() {

    @Inject lateinit var vmFactory: ViewModelProvider.Factory
    @Inject lateinit var fmt: DisplayFormatter
    @Inject lateinit var dateTimePickerPresenter: DateTimePickerPresenter

    /**
     * Fetched in onCreate through the activity's ViewModelProvider, so it is scoped to the
     * activity rather than to this sheet.
     */
    private lateinit var viewModel: ExportViewModel
    /**
     * Set in onCreateView; anything touching it must run after that.
     */
    private lateinit var binding: ExportConfigBinding

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    private fun onStartDateClicked(v: View) {
        // take(1) reads the current selection once, so one click opens one picker and later
        // selection changes do not reopen it.
        viewModel.observeSelection()
            .take(1)
            .onEach { selection ->
                val interval = selection.dateFilter.interval

                // Without a set interval the picker opens on today
                val currentDate = if (interval == Interval.unbounded()) {
                    LocalDate.now()
                } else {
                    interval.start.toLocalDate()
                }

                // Only start is replaced through copy, so the existing end of the range is kept.
                dateTimePickerPresenter.pickDate(currentDate) { date ->
                    viewModel.setInterval(
                        interval = interval.copy(
                            start = Interval.ofDay(date).start,
                        )
                    )
                }
            }
            .launchIn(lifecycleScope)
    }

    private fun onEndDateClicked(v: View) {
        viewModel.observeSelection()
            .take(1)
            .onEach { selection ->
                val interval = selection.dateFilter.interval

                // Without a set interval the picker opens on today
                val currentDate = if (interval == Interval.unbounded()) {
                    LocalDate.now()
                } else {
                    interval.end.toLocalDate()
                }

                // Mirrors the start picker: only end changes, and start is kept.
                dateTimePickerPresenter.pickDate(currentDate) { date ->
                    viewModel.setInterval(
                        interval = interval.copy(
                            end = Interval.ofDay(date).end
                        )
                    )
                }
            }
            .launchIn(lifecycleScope)
    }

    private fun onFilterChipChecked(group: ChipGroup, checkedId: Int) {
        // Only type is passed, so every other field of the new selection takes the constructor's
        // defaults, not the previous values.
        val selection = DateFilterSelection(type = chipIdToFilterType(checkedId))

        viewModel.setDateFilter(selection)
    }

    private fun onJobChipChecked(jobChip: CompoundButton, isChecked: Boolean) {
        // Both arguments are ignored; the job list is rebuilt from every chip in the group. With
        // three job chips where the first and third are checked, selectJobs receives those two
        // jobs.
        val selectedJobs = binding.chipGroupJobs.children
            .filter { CheckedChipFilter(it) }
            .map { ChipToJobMapper(it) }
            .toList()

        viewModel.selectJobs(selectedJobs)
    }

    private fun chipIdToFilterType(chipId: Int): DateFilterType {
        // Any id not listed maps to ALL_TIME; observeSelection runs this mapping for every date
        // chip.
        return when (chipId) {
            R.id.chip_current_month -> DateFilterType.CURRENT_MONTH
            R.id.chip_current_week -> DateFilterType.CURRENT_WEEK
            R.id.chip_current_year -> DateFilterType.CURRENT_YEAR
            R.id.chip_custom -> DateFilterType.CUSTOM
            R.id.chip_last_month -> DateFilterType.LAST_MONTH
            R.id.chip_last_week -> DateFilterType.LAST_WEEK
            R.id.chip_last_year -> DateFilterType.LAST_YEAR
            else -> DateFilterType.ALL_TIME
        }
    }

    private fun showSelection(selection: DateFilterSelection) {
        with (binding) {
            // The custom date rows show only for CUSTOM, but both texts below are written on every
            // emission even while hidden.
            customDatesGroup.visibility = if (selection.type == DateFilterType.CUSTOM) {
                View.VISIBLE
            } else {
                View.GONE
            }

            customStartText.text = fmt.formatDate(
                selection.interval
                    .start
                    .toLocalDate()
            )
            customEndText.text = fmt.formatDate(
                selection
                    .interval
                    .end
                    .toLocalDate()
            )
        }
    }

    private fun setupPickerButtons() {
        with (binding) {
            customStartContainer.setOnClickListener(::onStartDateClicked)
            customEndContainer.setOnClickListener(::onEndDateClicked)
        }
    }

    private fun observeJobs() {
        // Each new job list is paired with the selection current at that moment, and the chips are
        // rebuilt from scratch.
        viewModel.observeJobs()
            .map { allJobs ->
                // The current selection decides which job chips start checked
                Pair(allJobs, viewModel.observeSelection().first())
            }
            .onEach { (allJobs, selection) ->
                with(binding) {
                    // Old chips are removed first so repeated emissions do not stack duplicates.
                    chipGroupJobs.removeAllViews()

                    val multipleJobs = allJobs.size >= 2
                    chipGroupJobs.visibility = if (multipleJobs) View.VISIBLE else View.GONE
                    binding.textJobs.visibility = if (multipleJobs) View.VISIBLE else View.GONE

                    // With zero or one job, the group and its label stay hidden and no chips are
                    // built.
                    if (!multipleJobs) {
                        return@onEach
                    }

                    allJobs.forEach { job ->
                        val chip = FilterChipBinding.inflate(layoutInflater).root

                        chip.text = job.name
                        chip.id = job.id.toInt()
                        chip.tag = job

                        // The listener is attached before isChecked is set, so checking a chip
                        // here also runs onJobChipChecked, which sees only the chips added so far.
                        chip.setOnCheckedChangeListener(::onJobChipChecked)

                        chipGroupJobs.addView(chip)

                        // An empty job selection counts as all jobs, so every chip starts checked.
                        chip.isChecked = selection.jobsSelection.jobs.isEmpty() ||
                            selection.jobsSelection.jobs.contains(job)
                    }
                }
            }
            .launchIn(lifecycleScope)
    }

    private fun observeSelection() {
        with (binding) {
            // Registered before the initial check below, so chipGroupDates.check also reaches
            // onFilterChipChecked and sends setDateFilter for the matching type.
            chipGroupDates.setOnCheckedChangeListener(::onFilterChipChecked)

            // Runs once the fragment is started; take(1) restores the checked date chip from that
            // moment's selection only.
            lifecycleScope.launchWhenStarted {
                viewModel.observeSelection()
                    .take(1)
                    .collect { selection ->
                        chipGroupDates.children
                            .filterIsInstance<Chip>()
                            .forEach { chip ->
                                if (selection.dateFilter.type == chipIdToFilterType(chip.id)) {
                                    chipGroupDates.check(chip.id)
                                }
                            }
                    }
            }
        }

        // Unlike the one-shot block above, this keeps collecting so the date texts follow every
        // selection change.
        viewModel.observeSelection()
            .onEach { selection -> showSelection(selection.dateFilter) }
            .launchIn(lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Closing only dismisses; choices are already in the view model.
        binding.collapseIcon.setOnClickListener(::onCloseClicked)

        observeSelection()
        observeJobs()
        setupPickerButtons()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before vmFactory is read on the next line.
        FragmentInjector.inject(this)

        viewModel = ViewModelProvider(requireActivity(), vmFactory)
            .get(ExportViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater and does not attach to container.
        binding = ExportConfigBinding.inflate(layoutInflater)

        return binding.root
    }

}
