/*
 * Shows the home screen: a floating add button, a list of recent worktracks, a weekly earnings
 * chart and a column of banner cards, each driven by a flow from the shared HomeViewModel.
 * Injection and view model lookup happen in onCreate, and the flows are wired in onViewCreated to
 * the view lifecycle scope, so collection ends when the view is destroyed. Two nested collector
 * classes forward each emitted list to a private render method. Every render clears its container
 * and rebuilds it from the latest list, so repeated emissions never stack up old views.
 */
package com.normenix.pelrivel.ui.home

import adapter.WorktrackAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import settings.AppStore
import app.ui.binding.HomeBinding
import app.ui.binding.WidgetBannerBinding
import app.ui.binding.PelrivelItemBinding
import chart.stacked.ChartPresenter
import chart.stacked.StackedChartConfig
import com.normenix.pelrivel.R
import app.format.DisplayFormatter
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.model.PelriVel
import di.home.HomeViewModel

class HomeFragment : Fragment() {

    @Inject lateinit var vmFactory: ViewModelProvider.Factory
    @Inject lateinit var fmt: DisplayFormatter
    @Inject lateinit var chartPresenter: ChartPresenter

    private lateinit var binding : HomeBinding
    private lateinit var viewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before vmFactory is read below; touching the lateinit field first would throw
        // UninitializedPropertyAccessException.
        FragmentInjector.inject(this)
        setHasOptionsMenu(true)

        // Scoping to the activity makes this fragment share one HomeViewModel instance with other
        // fragments of the same activity, and the instance outlives recreation of this fragment.
        viewModel = ViewModelProvider(requireActivity(), vmFactory)
            .get(HomeViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Called again each time the view is recreated, so binding always points at the current
        // view hierarchy.
        binding = HomeBinding.inflate(LayoutInflater.from(requireContext()))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A total of 0 hides the add button and any positive total shows it; the subscription is
        // cancelled with the view lifecycle scope.
        viewModel.observeTotalTime().onEach { time ->
            binding.fabAdd.visibility = if (time > 0) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // launchWhenStarted suspends collection while the view lifecycle is below STARTED and
        // resumes it on return.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.observeJobs(3).collect(RecentWorktracksCollector(this@HomeFragment))
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.observeCurrentInterval().collect(WeeklyEarningsCollector(this@HomeFragment))
        }

        setupBanners()

        binding.fabAdd.setOnClickListener { openManageWorktracks(it) }
    }

    private fun openManageWorktracks(view: View) {
        findNavController().navigate(R.id.nav_manage_pelrivel)
    }

    /**
     * The three lambdas become the click actions of the cards that buildHomeCards emits; both
     * feedback actions set the persisted dismissal flag and hide the whole container at once.
     */
    private fun setupBanners() {
        viewModel.buildHomeCards(
            noJobsClickListener = {
                findNavController().navigate(R.id.nav_manage_job)
            },
            feedbackPositiveCtaClickListener = {
                AppStore.feedbackBannerDismissed = true
                binding.containerBanners.visibility = View.GONE
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle
                    // email.
                    data = Uri.fromParts("mailto", "feedback@mail.example", null)
                    putExtra(Intent.EXTRA_SUBJECT, "PelriVel App Feedback")
                    putExtra(Intent.EXTRA_TEXT, "")
                }
                startActivity(Intent.createChooser(intent, "Send feedback via email"))
            },
            feedbackNegativeCtaClickListener = {
                AppStore.feedbackBannerDismissed = true
                binding.containerBanners.visibility = View.GONE
            }
        )
            .onEach { cards ->
                binding.containerBanners.removeAllViews()
                // Emitting an empty list hides the container, while a list of two cards shows it
                // with two banner rows.
                binding.containerBanners.visibility = if( cards.isNotEmpty()) View.VISIBLE else View.GONE
                cards.forEach { model ->
                    val b = WidgetBannerBinding.inflate(layoutInflater, binding.containerBanners, false)
                    b.bodyText.text = model.message

                    b.positiveButton.text = model.positiveAction.label
                    b.positiveButton.setOnClickListener { model.positiveAction.onClick.invoke() }

                    // With a null negativeAction the button is hidden and gets no text or
                    // listener; otherwise both are set from that action.
                    b.buttonNegative.visibility = if (model.negativeAction != null) View.VISIBLE else View.GONE
                    if (model.negativeAction != null) {
                        b.buttonNegative.text = model.negativeAction!!.label
                        b.buttonNegative.setOnClickListener { model.negativeAction!!.onClick.invoke() }
                    }

                    // Each banner is inflated with attachToRoot false and added explicitly, so the
                    // container's layout params apply without adding it twice.
                    b.iconView.setImageResource(model.iconRes)
                    binding.containerBanners.addView(b.root)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Builds a fresh chart for every emission and replaces any previous chart in the card, so only
     * one chart is ever shown.
     */
    private fun renderWeeklyChart(weeklyWorktracks: List<PelriVel>) {
        val title = getString(R.string.weekly_earnings)
        val config = StackedChartConfig.ofDayOfWeek(title, weeklyWorktracks)
        val chart = chartPresenter.newInstance(config)

        binding.weeklyChartCard.removeAllViews()
        binding.weeklyChartCard.addView(chart)
    }

    private fun renderRecentWorktracks(worktracks: List<PelriVel>) {
        // The two groups are set to opposite visibilities, so an empty list shows only the
        // empty-state group.
        binding.mostRecentGroup.visibility = if (worktracks.isNotEmpty()) View.VISIBLE else View.GONE
        binding.emptyRecentGroup.visibility = if (worktracks.isEmpty()) View.VISIBLE else View.GONE
        val inflater = requireActivity().layoutInflater

        binding.recentWorktracksItems.removeAllViews()
        worktracks.forEach {
            val t = PelrivelItemBinding.inflate(inflater, binding.recentWorktracksItems, false)
            // Position 0 is always passed because each adapter is built around a single worktrack.
            val holder = WorktrackAdapter.ViewHolder(t.root)

            // Each item is bound through a single-item adapter to reuse its row layout.
            WorktrackAdapter(requireContext(), it, fmt) { pelrivel ->
                findNavController().navigate(
                    R.id.pelrivel_detail,
                    bundleOf("id" to pelrivel.id)
                )
            }.onBindViewHolder(holder, 0)

            // Rows are added in list order, after the removal above cleared the previous
            // emission's rows.
            binding.recentWorktracksItems.addView(t.root)
        }
    }

    /**
     * Holds the fragment reference only for as long as the coroutine that collects with it, which
     * the view lifecycle scope cancels.
     */
    class WeeklyEarningsCollector(private val fragment: HomeFragment) : FlowCollector<List<PelriVel>> {
        override suspend fun emit(value: List<PelriVel>) {
            fragment.renderWeeklyChart(value)
        }
    }

    class RecentWorktracksCollector(private val fragment: HomeFragment) :
            FlowCollector<List<PelriVel>> {
        override suspend fun emit(value: List<PelriVel>) {
            fragment.renderRecentWorktracks(value)
        }
    }
}
