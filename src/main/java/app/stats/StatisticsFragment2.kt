/*
 * Presents a bottom-sheet statistics filter: chip groups select a date range and which jobs to
 * include, and two buttons pick custom start and end days. Every user choice is written to a
 * StatsViewModel shared with the host activity, and the UI is driven back from that view model's
 * filter flow and job flow. Injection and view-model lookup happen in onCreate, the binding is
 * inflated in onCreateView, and listeners and flow collectors are attached in onViewCreated, which
 * relies on both being ready. Collectors run in the fragment's lifecycleScope and stop with it.
 */
package app.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import app.filter.DateFilterSelection
import app.filter.DateFilterType
import app.format.DisplayFormatter
import app.model.JobData
import app.picker.DateTimePickerPresenter
import app.ui.binding.FilterChipBinding
import app.ui.binding.StatisticsBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.Interval
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import org.threeten.bp.LocalDate

class StatisticsFragment2: BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so any access before that throws an uninitialized-property error.
     */
    private lateinit var binding: StatisticsBinding
    private lateinit var viewModel: StatsViewModel

    @Inject lateinit var fmt: DisplayFormatter
    @Inject lateinit var vmFactory: ViewModelProvider.Factory
    @Inject lateinit var dateTimePickerPresenter: DateTimePickerPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These calls need the binding and view model, both set by the earlier lifecycle
        // callbacks.
        binding.backButton.setOnClickListener{ onBackClick(it) }
        observeState()
        observeJobChips()
        setupDateButtons()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the factory is used on the next line, because injection is what fills
        // vmFactory.
        FragmentInjector.inject(this)
        // Scoped to the activity, so the same instance and filter state are seen by other
        // fragments of that activity.
        viewModel = ViewModelProvider(requireActivity(), vmFactory).get(StatsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater, not the parameter, and attaches nothing to the
        // container.
        binding = StatisticsBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Filter changes alone do not rebuild the chips; only a change to the job list does, and it
     * reads the current filter at that time.
     */
    private fun observeJobChips(){
        viewModel.jobs().map { jobs ->
            Pair(jobs, viewModel.filtersFlow().first())
        }.onEach { (jobs, filter) ->
            binding.chipGroupJobs.removeAllViews()
            // Job filtering only makes sense with at least two jobs
            binding.chipGroupJobs.visibility = if(jobs.size < 2) View.GONE else View.VISIBLE
            binding.textJobs.visibility = if(jobs.size < 2) View.GONE else View.VISIBLE
            if (jobs.size < 2) return@onEach
            jobs.forEach { job ->
                val chip = FilterChipBinding.inflate(layoutInflater).root
                chip.text = job.name
                // The id lets onJobChipChecked match this chip against checkedChipIds.
                chip.id = job.id.toInt()
                // The tag marks the view as a job chip and carries the data sent to the view
                // model.
                chip.tag = JobData(job)
                chip.setOnCheckedChangeListener { button, isChecked ->
                    onJobChipChecked(button, isChecked)
                }
                binding.chipGroupJobs.addView(chip)
                // No selected jobs means every job is included
                chip.isChecked = if(filter.jobData.isEmpty()) true
                else filter.jobData.map { it.jobId }.contains(job.id)
            }
        }.launchIn(lifecycleScope)
    }

    private fun onJobChipChecked(buttonView: CompoundButton, isChecked: Boolean) {
        // The whole selection is rebuilt from the group rather than from the toggled chip, so the
        // arguments are not needed. With three chips and two checked, the list holds those two.
        val checkedChips = binding.chipGroupJobs.checkedChipIds
        val list = mutableListOf<JobData>()
        for (i in 0 until binding.chipGroupJobs.childCount) {
            val chip = binding.chipGroupJobs.getChildAt(i)
            // Children without a JobData tag are skipped.
            if (chip.tag is JobData) {
                if (chip.id in checkedChips) {
                    list.add(chip.tag as JobData)
                }
            }
        }
        viewModel.setJobData(list)
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    private fun onDateChipChecked(group: ChipGroup, checkedId: Int){
        // Only the type is passed. The interval comes from whatever DateFilterSelection builds for
        // it.
        viewModel.setDateFilter(DateFilterSelection(chipIdToFilterType(checkedId)))
    }

    private fun updateDateFilterUi(filter: DateFilterSelection){
        binding.customDatesGroup.visibility = if(filter.type == DateFilterType.CUSTOM)
            View.VISIBLE
        else View.GONE

        // Both dates are written even while the custom group is hidden, so they are current when
        // it appears.
        binding.startDateText.text = fmt.formatDate(filter.interval.start.toLocalDate())
        binding.endDateText.text = fmt.formatDate(filter.interval.end.toLocalDate())
    }

    private fun chipIdToFilterType(chipId: Int): DateFilterType {
        // Any id not listed maps to ALL_TIME. This means every unlisted chip counts as matching an
        // ALL_TIME filter in observeState.
        return when(chipId){
            R.id.chip_current_week -> DateFilterType.CURRENT_WEEK
            R.id.chip_last_week -> DateFilterType.LAST_WEEK
            R.id.chip_current_month -> DateFilterType.CURRENT_MONTH
            R.id.chip_last_month -> DateFilterType.LAST_MONTH
            R.id.chip_current_year -> DateFilterType.CURRENT_YEAR
            R.id.chip_last_year -> DateFilterType.LAST_YEAR
            R.id.chip_custom -> DateFilterType.CUSTOM
            else -> DateFilterType.ALL_TIME
        }
    }

    private fun setupDateButtons(){
        binding.startDateButton.setOnClickListener { onStartDateClick(it) }

        binding.endDateButton.setOnClickListener { onEndDateClick(it) }
    }

    private fun onEndDateClick(view: View) {
        // take(1) reads one filter snapshot per click, so later filter changes do not reopen the
        // picker.
        viewModel.filtersFlow()
            .take(1)
            .onEach { filter ->
                val currentInterval = filter.dateFilter.interval
                // The all-time interval has no meaningful end, so the picker opens on today
                val currentDate =
                    if (currentInterval == Interval.allTime())
                        LocalDate.now()
                    else
                        currentInterval.end.toLocalDate()

                dateTimePickerPresenter.pickDate(currentDate) { dt ->
                    viewModel.setInterval(
                        currentInterval.copy(
                            end = Interval.ofDay(dt).end
                        )
                    )
                }
            }
            .launchIn(lifecycleScope)
    }

    private fun onStartDateClick(view: View){

        viewModel.filtersFlow()
            .take(1)
            .onEach { filter ->
                val currentInterval = filter.dateFilter.interval
                // The all-time interval has no meaningful start, so the picker opens on today
                val currentDate =
                    if (currentInterval == Interval.allTime())
                        LocalDate.now()
                    else
                        currentInterval.start.toLocalDate()

                dateTimePickerPresenter.pickDate(currentDate) { dt ->
                    viewModel.setInterval(
                        currentInterval.copy(
                            start = Interval.ofDay(dt).start
                        )
                    )
                }
            }.launchIn(lifecycleScope)
    }

    private fun observeState(){
        // Set before the initial check below, so restoring the selected chip also calls
        // setDateFilter with its type.
        binding.chipGroupDates.setOnCheckedChangeListener { group, checkedId ->
            onDateChipChecked(group, checkedId)
        }

        lifecycleScope.launchWhenStarted {
            // Runs once when started, to check the chip whose type matches the stored filter type.
            viewModel.filtersFlow().take(1)
                .collect{ filter ->
                    for(i in 0 until binding.chipGroupDates.childCount){
                        val view = binding.chipGroupDates.getChildAt(i)
                        if(view is Chip){
                            if(filter.dateFilter.type == chipIdToFilterType(view.id)){
                                binding.chipGroupDates.check(view.id)
                            }
                        }
                    }
                }
        }

        // Unlike the one-shot read above, this follows every filter change and keeps the
        // custom-date texts and visibility in step.
        viewModel.filtersFlow()
            .onEach{ updateDateFilterUi(it.dateFilter) }
            .launchIn(lifecycleScope)
    }
}
