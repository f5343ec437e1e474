/*
 * Holds the current statistics filters and turns store data plus those filters into flows. Each
 * setter swaps in a new FiltersSelection under a lock on the view model, then sends a Unit signal
 * on a conflated channel. The signal carries nothing, so listeners read filters when it arrives.
 * stats combines the store's pelrivel list with that signal and takes predicates and filters
 * together under the same lock. It then filters with JobMatcher and maps the result to properties
 * on Dispatchers.IO.
 */
package app.stats

import androidx.lifecycle.ViewModel
import app.filter.DateFilterSelection
import app.filter.DateFilterType
import app.filter.FilterPredicates
import app.filter.JobMatcher
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import app.stats2.PropertyMapper
import app.stats2.PropertyPelrivelMatcher
import app.store.PelrivelStore
import com.normenix.pelrivel.models.Interval
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.threeten.bp.LocalDate

class StatsViewModel(private val store: PelrivelStore) : ViewModel() {
    /**
     * Replaced with copies, never changed in place, and written only inside synchronized(this).
     */
    private var filters =
        FiltersSelection(emptyList(), DateFilterSelection(DateFilterType.CURRENT_MONTH))
    /**
     * Conflation keeps only the latest pending signal, which is enough because readers take their
     * values from filters.
     */
    private val filterChannel =
        ConflatedBroadcastChannel<Unit>()

    init {
        // Seeds one signal so that combine in stats and the map in filtersFlow emit before any
        // setter runs.
        filterChannel.offer(Unit)
    }

    /**
     * Called only inside the lock in stats, so both predicates come from the same filters.
     */
    private fun buildPredicates(): List<(PelriVel) -> Boolean> {
        val predicates = mutableListOf<(PelriVel) -> Boolean>()
        predicates.add(FilterPredicates.forJobs(filters.jobData))
        predicates.add(FilterPredicates.forDateFilter(filters.dateFilter))
        return predicates
    }

    /**
     * Data class equality drops signals that leave the selection unchanged, such as setJobData
     * with an equal list.
     */
    fun filtersFlow(): Flow<FiltersSelection> =
        filterChannel.asFlow()
            .map { filters }
            .distinctUntilChanged()

    fun jobs(): Flow<List<Job2>> = store.observeJobs()

    /**
     * Keeps the date filter type and replaces only its interval; the signal is sent after filters
     * already holds the new value.
     */
    fun setInterval(interval: Interval) {
        synchronized(this) {
            val current = filters
            filters = current.copy(dateFilter = current.dateFilter.copy(interval = interval))
        }
        filterChannel.offer(Unit)
    }

    fun setDateFilter(dateFilter: DateFilterSelection) {
        synchronized(this) {
            // Read before filters is overwritten, because the old interval is needed as the
            // fallback; when it is absent, today's date supplies one.
            val fallbackInterval = filters.dateFilter.interval.orElse(Interval.fromDate(LocalDate.now()))
            filters = filters.copy(dateFilter = dateFilter)
            // A custom filter without its own interval takes over the previous one
            if (dateFilter.type == DateFilterType.CUSTOM && dateFilter.interval == Interval.empty()) {
                // For example, an empty CUSTOM selection following one that held interval X is
                // stored as CUSTOM with X.
                filters = filters.copy(dateFilter = dateFilter.copy(interval = fallbackInterval))
            }
        }
        filterChannel.offer(Unit)
    }

    /**
     * The list is stored as given, including an empty list or duplicates.
     */
    fun setJobData(jobData: List<JobData>) {
        synchronized(this) {
            filters = filters.copy(jobData = jobData)
        }
        filterChannel.offer(Unit)
    }

    /**
     * A new pelrivel list or filter signal re-runs filtering with predicates rebuilt from the
     * current filters.
     */
    fun stats(): Flow<StatsData> = store.worktracks()
        .combine(filterChannel.asFlow()) { wt, _ -> wt }
        .map { wt ->
            synchronized(this@StatsViewModel) { buildPredicates() to filters }
                .let { (predicates, current) -> wt.filter(JobMatcher(predicates)) to current }
        }
        .map { (tracks, current) ->
            StatsData(
                tracks,
                PropertyMapper.map(PropertyPelrivelMatcher(tracks, current))
            )
        }
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)
}
