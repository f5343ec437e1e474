/*
 * Lists the jobs and opens the job editor. Each emission of the view model's job flow is turned
 * into fresh JobItem rows and submitted to the adapter, which also holds an empty-state row with
 * the no-jobs text. Row taps pass the job's id to openEditor, while the add button passes -1.
 * Collection runs in the view's lifecycle scope and ends with it.
 */
package com.normenix.pelrivel.ui.job.list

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
import app.format.DisplayFormatter
import app.ui.binding.ListJobBinding
import com.normenix.pelrivel.R
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import javax.inject.Inject
import joblist.JobListViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.adapter.EmptyStateItem
import ui.adapter.ExportAdapter
import ui.adapter.WorkItemViewHolderFactory

/**
 * The jobs list: a row per job opens the job editor on it, the add button opens it on a new job.
 */
class JobListFragment : Fragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    private lateinit var binding: ListJobBinding

    override fun onAttach(context: Context) {
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListJobBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fragment-scoped: each new view gets the same view model back, not a new one.
        val viewModel = ViewModelProvider(this, vmFactory).get(JobListViewModel::class.java)
        val fmt = DisplayFormatter(requireContext())
        val adapter = ExportAdapter(requireContext(), WorkItemViewHolderFactory(layoutInflater))
        adapter.setEmptyItem(EmptyStateItem(requireContext(), R.string.ui_no_jobs, 0))
        binding.recyclerView.adapter = adapter
        // -1L is the id the job editor treats as a new job.
        binding.fabNewJob.setOnClickListener { openEditor(-1L) }

        viewModel.observeJobs().onEach { jobs ->
            adapter.submitItems(jobs.map { JobItem(requireContext(), it, fmt) { job -> openEditor(job.id) } }.toMutableList())
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun openEditor(jobId: Long) {
        // The editor reads the job id back under the same "id" key.
        findNavController().navigate(R.id.nav_manage_job, bundleOf("id" to jobId))
    }
}
