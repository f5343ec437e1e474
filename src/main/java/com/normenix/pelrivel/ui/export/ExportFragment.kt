/*
 * Shows the exported files and a one-line summary of the current export filters, and lets the user
 * open, share or delete a file or start a new HTML export. The ExportViewModel is looked up from
 * the host activity, so it outlives this fragment's view. Two flows from that ViewModel drive the
 * screen: the file list rebuilds every adapter row, and the selection rewrites the summary text.
 * Opening and sharing both turn the file into a content URI through FileProvider and pass it to a
 * chooser with read permission granted.
 */
package com.normenix.pelrivel.ui.export

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import settings.AppStore
import app.storage.FileProviderAuthorities
import app.data.records.Analytics
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import app.export.ConfigSelection
import app.export.DateFilterSheet
import app.export.ExportViewModel
import app.format.DisplayFormatter
import app.model.Job2
import app.ui.binding.ExportV2Binding
import com.normenix.pelrivel.R
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.adapter.EmptyStateItem
import ui.adapter.ExportAdapter
import ui.adapter.WorkItemViewHolderFactory
import ui.files.ExportedFilesAdapter
import java.io.File

class ExportFragment : Fragment() {
    @Inject lateinit var vmFactory: ViewModelProvider.Factory
    @Inject lateinit var fmt: DisplayFormatter

    private lateinit var viewModel: ExportViewModel
    private lateinit var binding: ExportV2Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the ViewModel lookup below, because vmFactory is a lateinit filled
        // by injection and reading it earlier throws.
        FragmentInjector.inject(this)
        setHasOptionsMenu(true)
        // Because the provider is keyed to requireActivity(), any component that asks the same
        // activity for this class gets this same instance, and it survives this fragment's view
        // being recreated.
        viewModel = ViewModelProvider(requireActivity(), vmFactory)[ExportViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is inflated without a parent, and the returned root is attached by the fragment
        // manager.
        binding = ExportV2Binding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the chevron icon flip in right-to-left layouts.
        binding.icChevronRight.drawable.isAutoMirrored = true
        binding.containerFilters.setOnClickListener(::openConfig)
        // The button calls onClearClick, and that asks the ViewModel for an HTML export.
        binding.exportFab.setOnClickListener(::onClearClick)
        val context = requireContext()
        val adapter =
            ExportAdapter(
                context,
                WorkItemViewHolderFactory(requireActivity().layoutInflater),
            )
        binding.recyclerView.adapter = adapter
        adapter.setEmptyItem(EmptyStateItem(requireContext(), R.string.no_files_found, 0))
        // Each emission replaces the whole list; collection stops when the view's lifecycleScope
        // is cancelled.
        viewModel
            .observeExportedFiles()
            .onEach { bindFileItems(it, adapter) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Each new filter selection rewrites the summary text, with the same view-bound collection
        // as the file list.
        viewModel
            .observeSelection()
            .onEach { updateSummary(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun openConfig(view: View) {
        showConfigFragment()
    }

    private fun onClearClick(view: View) {
        viewModel.exportToHtml()
    }

    /**
     * Each call adds a fresh DateFilterSheet tagged "config", without first checking whether one
     * is already shown.
     */
    private fun showConfigFragment() {
        val transaction = parentFragmentManager.beginTransaction()
        transaction.add(DateFilterSheet(), "config")
        transaction.commit()
    }

    /**
     * All rows share one listener object, and each file becomes its own ExportedFilesAdapter row.
     */
    private fun bindFileItems(
        files: List<File>,
        adapter: ExportAdapter,
    ) {
        val listener =
            object : ExportedFilesAdapter.FileActionListener {
                override fun onDelete(file: File) {
                    viewModel.deleteFile(file)
                    // The event is logged right after the delete request, whatever the outcome of
                    // the delete.
                    Analytics
                        .logEventLazy("export_file_delete") { mapOf("file_name" to file.name) }
                }

                override fun onUpload(file: File) {
                    // FileProvider throws IllegalArgumentException if the file lies outside the
                    // paths configured for this authority.
                    val uri =
                        FileProvider.getUriForFile(
                            requireContext(),
                            FileProviderAuthorities.authority,
                            file,
                        )
                    val intent =
                        Intent(Intent.ACTION_SEND).apply {
                            type = "text/html"
                            // This assignment replaces all flags. The read grant lets the
                            // receiving app open the content URI without holding storage
                            // permission.
                            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            putExtra(Intent.EXTRA_STREAM, uri)
                            // The subject is the app name plus the file name, for example
                            // "PelriVel report.html".
                            putExtra(
                                Intent.EXTRA_SUBJECT,
                                "PelriVel ${file.name}",
                            )
                        }
                    // The chooser makes the user pick the receiving app each time instead of using
                    // a saved default.
                    startActivity(
                        Intent.createChooser(
                            intent,
                            getString(R.string.view_file_with),
                        ),
                    )
                    Analytics
                        .logEventLazy("export_upload") { mapOf("file_name" to file.name) }
                }

                override fun onOpen(file: File) {
                    val uri =
                        FileProvider.getUriForFile(
                            requireContext(),
                            FileProviderAuthorities.authority,
                            file,
                        )
                    // No MIME type is set here, so the receiver learns it from the provider, which
                    // FileProvider derives from the file extension.
                    val intent =
                        Intent(Intent.ACTION_VIEW).apply {
                            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            data = uri
                        }
                    startActivity(
                        Intent.createChooser(
                            intent,
                            getString(R.string.view_file_with),
                        ),
                    )
                    Analytics
                        .logEventLazy("export_file_open") { mapOf("file_name" to file.name) }
                }
            }

        // Replaces all rows with the new list, one row per file.
        adapter.setItems(
            files
                .map { ExportedFilesAdapter(requireContext(), it, listener) }
                .toMutableList(),
        )
    }

    private fun updateSummary(selection: ConfigSelection) {
        val jobs = selection.jobsSelection.jobs.map(Job2::name)
        val jobsText =
            if (selection.jobsSelection.allJobsSelected) {
                getString(R.string.all_jobs)
            } else {
                fmt.splitWithComma(jobs)
            }
        val valueText =
            fmt.describeFilter(selection.dateFilter).lowercase(AppStore.locale)

        // The format string receives the jobs text first and the filter text second.
        binding.textConfig.text = getString(R.string.export_config_summary, jobsText, valueText)
    }
}
