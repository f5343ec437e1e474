/*
 * Turns the store's worked dates into month tabs and pairs them with the list or calendar mode for
 * the browse screen. TabDataFlow wraps the date flow so each emitted date list is split into
 * monthly intervals and titled. observeBrowseData combines that with a conflated mode channel.
 * toggleMode flips the persisted mode and pushes it into the same channel, so collectors emit
 * again.
 */
package browse

import androidx.lifecycle.ViewModel

import app.format.DisplayFormatter

import settings.AppStore

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

import app.store.PelrivelStore

import app.time.DurationParser

class BrowseViewModel(private val store: PelrivelStore) : ViewModel() {

    init {
        BrowseSetup(BrowseMode.LIST, RangeSelection(GroupBy.MONTH, DurationParser.startOfRange(LocalDate.now()), DurationParser.endOfRange(LocalDate.now())))
    }

    private val modeChannel = Channel<BrowseMode>(Channel.CONFLATED)

    fun observeBrowseData(): Flow<BrowseData> {
        // Seeds the channel with the stored mode because combine emits nothing until both inputs
        // have produced a value.
        modeChannel.offer(AppStore.browseMode)
        return TabDataFlow(store.observeWorkedDates(), IntervalSplitter(1))
            .combine(modeChannel.receiveAsFlow()) { tabs, mode ->
                val now = LocalDateTime.now()
                // select the tab whose interval starts latest
                BrowseData(mode, tabs, with(tabs.minByOrNull { ChronoUnit.DAYS.between(it.interval.start, now) }) {
                    if (this != null) tabs.indexOf(this) else 0
                })
            }
    }

    fun toggleMode() {
        AppStore.browseMode = if (AppStore.browseMode == BrowseMode.LIST) BrowseMode.CALENDAR else BrowseMode.LIST
        modeChannel.offer(AppStore.browseMode)
    }

    @OptIn(InternalCoroutinesApi::class)
    private class TabDataFlow(private val flow: Flow<List<LocalDate>>, private val splitter: IntervalSplitter) :
        Flow<List<TabData>> {
        override suspend fun collect(collector: FlowCollector<List<TabData>>) {
            return flow.collect(TabDataCollector(collector, splitter))
        }

        private class TabDataCollector(
            private val collector: FlowCollector<List<TabData>>,
            private val splitter: IntervalSplitter
        ) :
            FlowCollector<List<LocalDate>> {

            override suspend fun emit(value: List<LocalDate>) {
                // The current year is read on each emission, so titles for that year show only the
                // month name and all others add the year.
                val year = LocalDate.now().year
                val result = splitter.split(value).map {
                    val formatter = if (it.start.year == year) DisplayFormatter.monthNameFormatter else DisplayFormatter.monthYearFormatter
                    TabData(it, it.start.format(formatter))
                }
                return collector.emit(result)
            }
        }
    }
}
