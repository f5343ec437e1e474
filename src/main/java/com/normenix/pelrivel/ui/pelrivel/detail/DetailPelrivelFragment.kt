/*
 * Shows the details of one pelrivel item. onAttach injects fmt and store and reads the id from the
 * arguments. onCreate uses them to build the activity-scoped ItemViewModel. onViewCreated collects
 * the model's item flow through ViewDataCollector into bindViewData, which fills the header card
 * and three row sections. The toolbar menu can edit, navigating with the same id, or delete, which
 * after confirmation stops collection, removes the item and leaves.
 */
package com.normenix.pelrivel.ui.pelrivel.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import text.ContentFormatter

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.emitAll
import javax.inject.Inject

import dagger.android.support.AndroidSupportInjection as FragmentInjector

import app.ui.binding.PelrivelDetailBinding
import app.ui.binding.RowDetailPelrivelBinding
import app.ui.binding.HeaderRowDetailBinding
import app.ui.binding.SubRowDetailPelrivelBinding

import app.store.PelrivelStore

import app.format.DisplayFormatter
import app.data.records.Analytics
import app.items.ContentItem
import app.items.ContentWithImagesItem
import app.items.ItemViewModel
import app.items.ItemViewModelFactory
import app.items.SummaryFormatter
import app.items.TitleItem
import app.items.TitledItem

import com.normenix.pelrivel.R

class DetailPelrivelFragment : Fragment() {

    @Inject
    lateinit var fmt: DisplayFormatter

    @Inject
    lateinit var store: PelrivelStore

    private lateinit var binding: PelrivelDetailBinding
    private lateinit var viewModel: ItemViewModel
    /**
     * Assigned in onViewCreated; the delete handler cancels it, so it must be launched before any
     * delete can be confirmed.
     */
    private lateinit var viewDataJob: Job

    private var itemId: Long = -1

    /**
     * Rebuilds a section from scratch for each emission.
     */
    private fun renderRows(rows: List<TitledItem>, container: ViewGroup) {
        // Clearing first keeps repeated emissions from stacking duplicate rows.
        container.removeAllViews()
        // An empty list, for example an item with no breakdown rows, hides the whole section.
        container.visibility = if (rows.isNotEmpty()) VISIBLE else GONE
        for (row in rows) {
            // Each row is inflated unattached and then added, so on-screen order matches list
            // order. Rows of any other type hit continue and add nothing.
            val rowView = when (row) {
                is ContentWithImagesItem -> RowDetailPelrivelBinding.inflate(
                    layoutInflater, container, false
                ).apply {
                    // The title is formatted together with the row's image ids, which needs a live
                    // context.
                    titleText.text = ContentFormatter.format(requireContext(), row.title, row.imagesIds)
                    valueText.text = row.data
                }.root

                is TitleItem -> HeaderRowDetailBinding.inflate(
                    layoutInflater, container, false
                ).apply {
                    headerText.text = row.title
                }.root

                is ContentItem -> SubRowDetailPelrivelBinding.inflate(
                    layoutInflater, container, false
                ).apply {
                    titleText.text = row.title
                    valueText.text = row.data
                }.root

                else -> continue
            }
            container.addView(rowView)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.edit) {
            // Uses the same "id" key that onAttach reads, so the edit screen receives this item's
            // id.
            val bundle = bundleOf("id" to itemId)
            findNavController().navigate(R.id.nav_manage_pelrivel, bundle)
            Analytics.logEvent("edit_pelrivel")
        }

        if (item.itemId == R.id.delete) {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.delete_pelrivel)
                .setPositiveButton(R.string.delete) { _, _ ->
                    viewDataJob.cancel()
                    // Collection was cancelled just above, so no emission after the removal
                    // reaches bindViewData.
                    viewModel.removeItem()
                    Analytics.logEvent("delete_pelrivel")

                    // Leaves the detail screen once the item is gone.
                    requireActivity().onBackPressed()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appBarConfig = AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener {
                // Used when the nav controller cannot navigate up itself; returning true marks the
                // up action as handled.
                requireActivity().onBackPressed()
                true
            }
            .build()

        (requireActivity() as AppCompatActivity).apply {
            setSupportActionBar(binding.toolbar)
            // The toolbar set up below supplies navigation, with a close icon instead of the up
            // arrow.
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        binding.toolbar.setupWithNavController(findNavController(), appBarConfig)
        binding.toolbar.setNavigationIcon(R.drawable.ic_close)

        // Collection pauses while the view is below STARTED and ends with the view lifecycle.
        // emitAll forwards each value to bindViewData.
        viewDataJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            ViewDataCollector(this@DetailPelrivelFragment).emitAll(viewModel.observeItems())
        }
    }

    fun bindViewData(viewData: SummaryFormatter) {
        // Fade the card in the first time it becomes visible
        if (binding.card.visibility != VISIBLE) {
            binding.card.apply {
                isGone = false
                // Starting from alpha 0, the card animates to fully opaque over 250 ms.
                alpha = 0f
                animate().apply {
                    alpha(1f)
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 250
                }.start()
            }
        }

        if (binding.card.visibility != VISIBLE) {
            binding.card.visibility = VISIBLE
        }

        // Header colour, job name and formatted date all come from the item's job data and date.
        binding.header.setBackgroundColor(viewData.pelrivel.jobData.color)
        binding.date.text = fmt.formatDate(viewData.pelrivel.date)
        binding.jobName.text = viewData.pelrivel.jobData.name

        // Each section gets its own list, so any one of them can be hidden on its own.
        renderRows(viewData.scheduleRows, binding.containerSchedule)
        renderRows(viewData.earningRows, binding.containerEarnings)
        renderRows(viewData.breakdownRows, binding.containerBreakdown)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentInjector.inject(this)
        // getLong returns 0 for a bundle without "id"; -1 applies only when there are no
        // arguments.
        itemId = arguments?.getLong("id") ?: -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Being scoped to the activity, the model outlives this fragment's view; injection in
        // onAttach must already have set fmt and store.
        viewModel = ViewModelProvider(requireActivity(),
            ItemViewModelFactory(fmt, store, itemId)
        ).get(ItemViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.pelrivel_detailed_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the fragment attaches the returned root itself.
        binding = PelrivelDetailBinding.inflate(LayoutInflater.from(requireContext()))
        return binding.root
    }
}
