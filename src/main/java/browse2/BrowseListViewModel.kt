/*
 * Sorts each list of work tracks that the store emits for the interval by ascending date before
 * any collector receives it. SortedFlow wraps the store's flow and hands it a collector that sorts
 * each list and then forwards it.
 */
package browse2

import androidx.lifecycle.ViewModel
import app.model.PelriVel
import com.normenix.pelrivel.models.Interval
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.comparisons.compareValues
import app.store.PelrivelStore

class BrowseListViewModel constructor(
    private val store: PelrivelStore,
    private val interval: Interval,
) : ViewModel() {

    @OptIn(InternalCoroutinesApi::class)
    private class SortedFlow(flow: Flow<List<PelriVel>>) : Flow<List<PelriVel>> {

        private val flow: Flow<List<PelriVel>> = flow

        private class SortingCollector(collector: FlowCollector<List<PelriVel>>) :
            FlowCollector<List<PelriVel>> {

            private val collector: FlowCollector<List<PelriVel>> = collector

            override suspend fun emit(value: List<PelriVel>) {
                collector.emit(value.sortedWith(DateComparator()))
            }
        }

        override suspend fun collect(collector: FlowCollector<List<PelriVel>>) {
            flow.collect(SortingCollector(collector))
        }

    }

    private class DateComparator : Comparator<PelriVel> {
        override fun compare(o1: PelriVel, o2: PelriVel): Int {
            // compareValues puts a null before any value, and sortedWith is stable, so tracks with
            // equal dates keep the store's order.
            return compareValues(o1.date, o2.date)
        }

    }

    /**
     * Each call returns a new wrapper around a fresh store flow.
     */
    fun sortedItems(): Flow<List<PelriVel>> {
        return SortedFlow(store.observeWorkTracks(interval))
    }

}
