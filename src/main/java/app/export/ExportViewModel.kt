/*
 * Holds the export screen's job and date selection and writes the matching store entries to an
 * HTML file in the export folder. Each setter replaces the immutable ConfigSelection kept in a var
 * and pushes Unit into selectionChannel, so observeSelection re-emits the current value.
 * exportToHtml and deleteFile run on the IO dispatcher and then push Unit into exportDoneChannel,
 * which makes observeExportedFiles list the folder again. Both channels start with a Unit, so a
 * new collector gets the current state at once.
 */
package app.export

import app.html.CssExporter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.records.Analytics
import app.format.DisplayFormatter
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import com.normenix.pelrivel.models.Interval
import app.filter.DateFilterSelection
import app.filter.DateFilterType
import app.filter.FilterPredicates
import app.filter.JobMatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import app.store.PelrivelStore
import java.io.File
import java.io.IOException

class ExportViewModel(
    private val formatter: DisplayFormatter,
    private val jobStore: PelrivelStore,
    private val fileProvider: ExportFileProvider,
    private val cssExporter: CssExporter
) : ViewModel() {
    /**
     * Carries only change signals; the selection itself is read from the field.
     */
    private val selectionChannel = ConflatedBroadcastChannel(Unit)
    private var selection = ConfigSelection(JobSelection(emptyList(), true), DateFilterSelection(DateFilterType.ALL_TIME))
    private val exportDoneChannel = ConflatedBroadcastChannel(Unit)

    /**
     * Rebuilt on each export so that it reflects the selection as it stands at that moment.
     */
    private fun buildFilters() = mutableListOf<(PelriVel) -> Boolean>().apply {
        this += FilterPredicates.forJobs(selection.jobsSelection.jobs.map { JobData(it) })
        this += FilterPredicates.forDateFilter(selection.dateFilter)
    }

    fun observeSelection() = selectionChannel.asFlow().map { selection }

    fun exportToHtml() {
        viewModelScope.launch(Dispatchers.IO) {
            val exportDir = fileProvider.getExportDir()
            if (!exportDir.exists())
                exportDir.mkdirs()
            // Entries pass through a JobMatcher built from the current predicates and are then
            // ordered by date.
            val data = jobStore.allEntries().filter(JobMatcher(buildFilters())).sortedBy { it.date }
            val fileName = formatter.exportFileName(selection.dateFilter)
            var file = File(exportDir, fileName + ".html")
            // Append a counter until the file name is free
            var fileNum = 1
            // If report.html exists, the loop tries report_1.html, then report_2.html, and stops
            // at the first name not yet taken.
            while (file.exists()) {
                file = File(exportDir, "${fileName}_$fileNum.html")
                fileNum++
            }
            Analytics.logEventLazy("export_file") {
                mapOf("file_name" to file.name,
                    "entries_count" to data.size.toString(),
                    "date_filter" to selection.dateFilter.type.name,
                    "jobs_count" to selection.jobsSelection.jobs.size.toString(),
                    "is_all_jobs" to selection.jobsSelection.allJobsSelected.toString()
                )
            }
            file.createNewFile()
            cssExporter.export(data, file)
            // Tells observeExportedFiles to list the folder again, now including the new file.
            exportDoneChannel.offer(Unit)
        }
    }

    fun observeExportedFiles(): Flow<List<File>> {
        // Files named "t" are left out of the listing.
        return exportDoneChannel
            .asFlow().map { fileProvider.listExportFiles().filter { it.name != "t" } }
    }

    fun observeJobs(): Flow<List<Job2>> = jobStore.observeJobs()

    fun deleteFile(file: File) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (file.exists()) file.delete()
                exportDoneChannel.offer(Unit)
            } catch (e: IOException) {
            }
        }
    }

    fun setInterval(interval: Interval) {
        selection = selection.copy(dateFilter = selection.dateFilter.copy(interval = interval))
        selectionChannel.offer(Unit)
    }

    fun setDateFilter(dateFilter: DateFilterSelection) {
        // Taken from the previous filter before the selection is overwritten, combined with
        // today's interval.
        val customInterval = selection.dateFilter.interval
            .combine(Interval.ofDate(LocalDate.now()))
        selection = selection.copy(dateFilter = dateFilter)
        // Only a CUSTOM filter that arrives with an empty interval gets the carried-over interval;
        // any other filter is stored as given.
        if (dateFilter.type == DateFilterType.CUSTOM && dateFilter.interval == Interval.empty())
            selection = selection.copy(dateFilter = dateFilter.copy(interval = customInterval))

        selectionChannel.offer(Unit)
    }

    fun selectJobs(jobs: List<Job2>) {
        // Reads the current job list once to compare sizes.
        observeJobs().take(1).onEach {
            // Only the counts are compared: with 3 known jobs, selecting 3 or 0 gives true and
            // selecting 2 gives false.
            val allJobsSelected = jobs.size == it.size || jobs.isEmpty()
            selection = selection.copy(jobsSelection = JobSelection(jobs, allJobsSelected))
            selectionChannel.offer(Unit)
        }.launchIn(viewModelScope)
    }
}
