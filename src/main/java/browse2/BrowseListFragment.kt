/*
 * Shows the work tracks of one interval as a date-sorted list and mixes native ads into its rows.
 * newInstance stores the interval in the arguments, and onCreate reads it back to build the view
 * model through its factory. onViewCreated connects a RecyclerView adapter to two flows collected
 * in the view's lifecycle scope. Each sorted list replaces the adapter's rows, and every ad
 * received so far is then placed again.
 */
package browse2

import ads.NativeAdContent
import ads.NativeAdRepository
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.format.DisplayFormatter
import app.model.PelriVel
import app.ui.binding.BrowseListBinding
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.Interval
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import org.threeten.bp.LocalDateTime
import app.store.PelrivelStore
import recycler.ByteStrings
import ui.adapter.ExportAdapter
import ui.adapter.WorkItemViewHolderFactory
import adapter.WorktrackAdapter
import javax.inject.Inject

class BrowseListFragment : Fragment() {

    companion object Factory {
        /**
         * The interval is split into two serializable values under the keys onCreate reads, so a
         * fragment created any other way fails there.
         */
        fun newInstance(interval: Interval): BrowseListFragment {
            return BrowseListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("start", interval.start)
                    putSerializable("end", interval.end)
                }
            }
        }
    }

    @Inject
    lateinit var store: PelrivelStore

    @Inject
    lateinit var fmt: DisplayFormatter

    @Inject
    lateinit var nativeAdsManager: NativeAdRepository

    private lateinit var viewModel: BrowseListViewModel
    private lateinit var binding: BrowseListBinding

    private class PickCallback : ByteStrings.ByteStringEncoder {
    }

    // The first ad goes to row 2, later ones three rows after the previous ad.
    private fun insertNativeAd(adapter: ExportAdapter, content: NativeAdContent) {
        // A result of -1 means the adapter holds no ByteStrings row yet. For example, no ad row
        // gives position 2, and an ad row found at 5 gives 8.
        var where = adapter.findIndex(
            byType = ByteStrings::class.java
        )
        if (where == -1) {
            where = 2
        } else {
            where += 3
        }

        // Inserting at p in n rows leaves n - p rows after the ad, so at least two must follow.
        // With four rows position 2 is used; with three rows the ad is skipped.
        if (where < adapter.items.size - 1) {
            adapter.insertAt(
                position = where,
                item = ByteStrings(requireContext(), content, PickCallback()),
            )
        }
    }

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach sets store, fmt and nativeAdsManager before onCreate
        // reads store.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val start = (arguments?.getSerializable("start") as LocalDateTime)
        val end = (arguments?.getSerializable("end") as LocalDateTime)
        // The provider keeps the view model across configuration changes, so the factory and its
        // interval are only used when none exists yet.
        viewModel = ViewModelProvider(
            this,
            BrowseListViewModelFactory(store, Interval(start, end))
        )
            .get(BrowseListViewModel::class.java)

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BrowseListBinding.inflate(LayoutInflater.from(requireContext()))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val inflater = requireActivity().layoutInflater

        val adapter = ExportAdapter(
            context,
            WorkItemViewHolderFactory(inflater)
        )
        val recyclerView = binding.recyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this.context)

        // Each ad is placed against the rows the adapter holds when it arrives, and again after every
        // rebuild of the rows.
        val receivedAds = mutableListOf<NativeAdContent>()
        // Ads are kept per view, in arrival order, so each rebuild can replay them; the list and
        // both collections end with the view's lifecycle scope.
        nativeAdsManager.observeNativeAds(viewLifecycleOwner.lifecycleScope).onEach {
            receivedAds.add(it)
            insertNativeAd(adapter, it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission is a complete sorted list that fully replaces the rows.
            viewModel.sortedItems().collect { workTracks ->

                val openDetail: (PelriVel) -> Unit = {
                    findNavController().navigate(
                        R.id.pelrivel_detail,
                        bundleOf("id" to it.id)
                    )
                }

                // Each row opens the detail screen with its track's id when clicked.
                val items = workTracks.map {
                    WorktrackAdapter(
                        context = requireContext(),
                        track = it,
                        formatter = fmt,
                        onClick = openDetail
                    )
                }
                adapter.submitItems(items.toMutableList())
                // Replay in arrival order places each ad relative to the one inserted before it,
                // and ads that fall too near the end are dropped again.
                receivedAds.forEach { insertNativeAd(adapter, it) }
            }
        }
    }


}
