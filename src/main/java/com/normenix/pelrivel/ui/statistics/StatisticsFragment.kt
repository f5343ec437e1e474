/*
 * Shows the statistics for the entries that pass the current filters. onCreate injects the
 * fragment and takes the view model; onCreateView inflates the layout and keeps its views;
 * onViewCreated wires the filter button and starts two collections tied to the view's lifecycle.
 * Each filter emission relabels the button with the date filter. Each stats emission goes to
 * render, which resets the screen and hands every computed property to the binder or chart
 * renderer for its type.
 */
package com.normenix.pelrivel.ui.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.format.DisplayFormatter
import app.stats.StatisticsFragment2
import app.stats.StatsData
import app.stats.StatsViewModel
import app.stats2.AverageDuration
import app.stats2.AverageDurationBinder
import app.stats2.AverageHourlyEarning
import app.stats2.AverageHourlyEarningBinder
import app.stats2.DayOfMonthDurationChart
import app.stats2.DayOfMonthDurationChartRenderer
import app.stats2.DayOfMonthEarningChart
import app.stats2.DayOfMonthEarningChartRenderer
import app.stats2.EntryCount
import app.stats2.EntryCountBinder
import app.stats2.TotalDuration
import app.stats2.TotalDurationBinder
import app.stats2.TotalEarnings
import app.stats2.TotalEarningsBinder
import app.stats2.WeeklyDurationChart
import app.stats2.WeeklyDurationChartRenderer
import app.stats2.WeeklyEarningChart
import app.stats2.WeeklyEarningChartRenderer
import app.ui.binding.StatsBinding
import chart.stacked.ChartPresenter
import com.normenix.pelrivel.R
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The statistics screen: the values and charts the stats sources compute for the filtered
 * entries. The filter button opens StatisticsFragment2, which shares the activity's view model.
 */
class StatisticsFragment : Fragment() {
    /**
     * Set by the injector in onCreate, before the view model lookup reads it.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Turns filters, amounts and durations into text; every binder and renderer receives it.
     */
    @Inject
    lateinit var fmt: DisplayFormatter

    /**
     * Passed to each chart renderer; render builds a new renderer for every chart property.
     */
    @Inject
    lateinit var chartPresenter: ChartPresenter

    private lateinit var viewModel: StatsViewModel
    /**
     * This field and the two below are set in onCreateView, so they point at the current view;
     * reading them before that throws.
     */
    private lateinit var stats: StatsBinding
    private lateinit var charts: LinearLayout
    private lateinit var filterButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because the next line reads the lateinit vmFactory.
        FragmentInjector.inject(this)
        // Scoped to the activity, like the filter sheet's, so both see the same filters.
        viewModel = ViewModelProvider(requireActivity(), vmFactory).get(StatsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_statistics_screen, container, false)
        stats = StatsBinding.bind(view.findViewById(R.id.stats))
        charts = view.findViewById(R.id.charts_container)
        filterButton = view.findViewById(R.id.filter_button)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filterButton.setOnClickListener {
            // Shown as a child dialog tagged with its class name; filter changes made there return
            // through the filter and stats flows below.
            StatisticsFragment2().show(childFragmentManager, StatisticsFragment2::class.java.simpleName)
        }
        // Collected in the view's lifecycle scope, so the collection stops with the view and does
        // not outlive the button it writes to.
        viewModel.filtersFlow()
            .onEach { filterButton.text = fmt.describeFilter(it.dateFilter) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // Every emission redraws the whole screen from that one result.
        viewModel.stats()
            .onEach { render(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /** Each result starts from hidden values and no charts; the binders show what was computed. */
    private fun render(data: StatsData) {
        listOf(stats.entryCount, stats.totalEarnings, stats.totalDurationContainer,
            stats.avgDurationContainer, stats.avgHourlyEarningContainer).forEach { it.visibility = View.GONE }
        // Removes the previous result's charts before any renderer adds new ones, so charts do not
        // pile up across emissions.
        charts.removeAllViews()
        // Properties are handled in list order, so charts appear in the order the result lists
        // them; a property of a type not matched below is skipped, and a chart type that appears
        // twice adds two charts.
        data.properties.forEach { prop ->
            when (prop) {
                is EntryCount -> EntryCountBinder().bind(prop, stats)
                is TotalEarnings -> TotalEarningsBinder(fmt).bind(prop, stats)
                is TotalDuration -> TotalDurationBinder(fmt).bind(prop, stats)
                is AverageDuration -> AverageDurationBinder(fmt).bind(prop, stats)
                is AverageHourlyEarning -> AverageHourlyEarningBinder(fmt).bind(prop, stats)
                is WeeklyDurationChart -> charts.addView(WeeklyDurationChartRenderer(fmt, chartPresenter).render(prop))
                is WeeklyEarningChart -> charts.addView(WeeklyEarningChartRenderer(fmt, chartPresenter).render(prop))
                is DayOfMonthDurationChart -> charts.addView(DayOfMonthDurationChartRenderer(fmt, chartPresenter).render(prop))
                is DayOfMonthEarningChart -> charts.addView(DayOfMonthEarningChartRenderer(fmt, chartPresenter).render(prop))
            }
        }
    }
}
