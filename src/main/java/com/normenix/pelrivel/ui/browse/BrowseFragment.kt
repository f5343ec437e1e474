/*
 * Shows the view model's browse data as pages in a pager, with the activity's tab strip naming
 * them. Each emission of the browse data flow builds a new list-mode or calendar-mode adapter,
 * puts it in the pager, relinks the tabs through a fresh TabLayoutMediator and jumps to the data's
 * initial page. When the mode changes, the options menu is rebuilt so that it offers the other
 * mode. A menu tap asks the view model to toggle, and the new mode comes back through the same
 * flow. The mediator is detached before each replacement and when the view is destroyed.
 */
package com.normenix.pelrivel.ui.browse

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.store.PelrivelStore
import app.ui.binding.BrowseBinding
import browse.BrowseData
import browse.BrowseMode
import browse.BrowseViewModel
import browse.DayPagerAdapter
import browse.IntervalPagerAdapter
import browse.TabAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.normenix.pelrivel.R
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The browse screen: one page per month with entries, named by the activity's month tabs, as a
 * list or as a calendar; the menu switches the mode, which the settings keep.
 */
class BrowseFragment : Fragment() {
    @Inject
    lateinit var store: PelrivelStore

    /**
     * Creates the BrowseViewModel in onCreate, so it must be injected before then, which onAttach
     * does.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    private lateinit var viewModel: BrowseViewModel
    private lateinit var binding: BrowseBinding
    /**
     * Links the activity's tabs to the pager; null before the first data arrives and after the
     * view is destroyed.
     */
    private var mediator: TabLayoutMediator? = null
    /**
     * The mode now shown. It starts as null, so the first emission always rebuilds the menu.
     */
    private var mode: BrowseMode? = null

    override fun onAttach(context: Context) {
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Scoped to the fragment, so the same view model serves each new view after the old one is
        // destroyed.
        viewModel = ViewModelProvider(this, vmFactory).get(BrowseViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BrowseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view's scope, so collection stops with the view and binding always refers to
        // the live layout.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.observeBrowseData().collect { showPages(it) }
        }
    }

    private fun showPages(data: BrowseData) {
        val lifecycle = viewLifecycleOwner.lifecycle
        val adapter: RecyclerView.Adapter<*> = when (data.mode) {
            BrowseMode.LIST -> IntervalPagerAdapter(childFragmentManager, lifecycle, data.tabData)
            BrowseMode.CALENDAR -> DayPagerAdapter(childFragmentManager, lifecycle, data.tabData)
        }
        // The old mediator is detached first, so it stops driving the tabs before the new adapter
        // and mediator take over.
        mediator?.detach()
        binding.pager.adapter = adapter
        // The month tabs live in the activity's layout, above the navigation host.
        val tabs = requireActivity().findViewById<TabLayout>(R.id.scroll_view)
        // The tab title comes from the adapter, so both pager adapters must be TabAdapters;
        // otherwise the cast throws.
        mediator = TabLayoutMediator(tabs, binding.pager) { tab, position ->
            tab.text = (adapter as TabAdapter).titleAt(position)
        }.also { it.attach() }
        // Jumps without animation, after attaching, so the tabs select the same page.
        binding.pager.setCurrentItem(data.initialIndex, false)
        // The menu is rebuilt only when the mode really changes, not on every emission.
        if (mode != data.mode) {
            mode = data.mode
            requireActivity().invalidateOptionsMenu()
        }
    }

    /**
     * Before any data, mode is null, which is not CALENDAR, so the show-as-calendar menu is
     * inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu offers the other mode.
        inflater.inflate(if (mode == BrowseMode.CALENDAR) R.menu.show_as_list else R.menu.show_as_calendar, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both items just toggle; the menu is swapped later, in showPages, when the new mode
        // arrives.
        if (item.itemId == R.id.show_as_calendar || item.itemId == R.id.show_as_list) {
            viewModel.toggleMode()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        // The tabs live in the activity and outlive this view, so the link to the destroyed pager
        // is cut here.
        mediator?.detach()
        mediator = null
        super.onDestroyView()
    }
}
