/*
 * Renders one month's calendar from the store's live list of entries and lists the entries of the
 * tapped day. The month comes from the date argument that newInstance sets. Each emission replaces
 * tracks, rebuilds the per-day markers, restores the tapped day and refreshes the drawer through
 * showDay. Calendar taps set selected and call showDay, which reads the latest tracks, so both
 * paths share that state. Dates cross between LocalDate and Date at midnight in the system zone,
 * in both directions.
 */
package content

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.WorktrackAdapter
import app.format.DisplayFormatter
import app.model.PelriVel
import app.store.PelrivelStore
import app.ui.binding.BrowseCalendarBinding
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.Interval
import com.squareup.timessquare.MarkerView
import com.squareup.timessquare.ShiftInfo
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import settings.AppStore
import ui.adapter.ExportAdapter
import ui.adapter.WorkItemViewHolderFactory
import java.util.Date
import javax.inject.Inject

/**
 * The calendar page of the browse screen (one per month tab): the month's days with the entries
 * worked on them marked; a tapped day lists its entries in the bottom drawer, and a tapped entry
 * opens its detail.
 */
class ContentFragment : Fragment() {

    companion object Factory {
        /**
         * The date goes into the arguments under the key "date", and onViewCreated reads it back
         * with getSerializable.
         */
        fun newInstance(date: LocalDate): ContentFragment = ContentFragment().apply {
            arguments = bundleOf("date" to date)
        }
    }

    @Inject
    lateinit var store: PelrivelStore

    @Inject
    lateinit var fmt: DisplayFormatter

    private lateinit var binding: BrowseCalendarBinding
    private var tracks: List<PelriVel> = emptyList()
    /**
     * Null until a day is tapped, and then showDay lists nothing; the value survives new
     * emissions.
     */
    private var selected: LocalDate? = null

    override fun onAttach(context: Context) {
        // The fields are set before super.onAttach, so they are ready for every later callback.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BrowseCalendarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val month = Interval.monthOf(requireArguments().getSerializable("date") as LocalDate)
        val adapter = ExportAdapter(requireContext(), WorkItemViewHolderFactory(layoutInflater))
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.expandIcon.setOnClickListener { binding.expandGroup.isVisible = !binding.expandGroup.isVisible }
        binding.calendarView.setOnDateSelectedListener { date ->
            selected = toLocalDate(date)
            showDay(adapter)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view's lifecycle scope, so collection ends with the view that
            // binding belongs to.
            store.observeWorkTracks(month).collect { list ->
                tracks = list
                // One ShiftInfo for each day that has entries, holding the entry count and, for
                // each entry, its id, its hours worked and a marker in its job's colour. For
                // example, 90 minutes give 1.5 hours, and toMinutes drops any leftover seconds.
                val shifts = list.groupBy { it.date }.map { (day, entries) ->
                    ShiftInfo(toDate(day), entries.size).apply {
                        entries.forEach { add(it.id, it.workDuration.toMinutes() / 60.0, MarkerView(it.jobData.color)) }
                    }
                }
                // The end passed is the day after the month's last date, so the whole last day
                // lies before it.
                binding.calendarView.init(
                    toDate(month.start.toLocalDate()), toDate(month.end.toLocalDate().plusDays(1)),
                    shifts.toTypedArray(), AppStore.locale
                )
                // A new emission redraws the month; the tapped day stays selected.
                selected?.let { binding.calendarView.selectDate(toDate(it)) }
                showDay(adapter)
            }
        }
    }

    private fun showDay(adapter: ExportAdapter) {
        val rows = tracks.filter { it.date == selected }.map {
            WorktrackAdapter(requireContext(), it, fmt) { track ->
                findNavController().navigate(R.id.pelrivel_detail, bundleOf("id" to track.id))
            }
        }
        adapter.submitItems(rows.toMutableList())
    }

    private fun toDate(day: LocalDate): Date = DateTimeUtils.toDate(day.atStartOfDay(ZoneId.systemDefault()).toInstant())

    /**
     * Uses the same zone as toDate, so a day turned into a Date and back gives the same day.
     */
    private fun toLocalDate(date: Date): LocalDate = DateTimeUtils.toInstant(date).atZone(ZoneId.systemDefault()).toLocalDate()
}
