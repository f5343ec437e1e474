/*
 * Supplies the home screen with flows from the store and builds its list of cards. buildHomeCards
 * combines the total-time and earnings flows; for each pair of values it emits a list holding a
 * no-jobs card, a feedback card or nothing, and it runs on the IO dispatcher. The other methods
 * pass store flows straight through.
 */
package di.home

import android.content.Context
import androidx.lifecycle.ViewModel
import app.store.PelrivelStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.flowOn
import ui.home.FeedbackPrompt
import ui.home.HomeCard
import app.model.PelriVel
import org.threeten.bp.LocalDate
import prefs.AppPreferences
import settings.AppStore
import util.DateUtils

class HomeViewModel(
        context: Context,
        private val store: PelrivelStore
) : ViewModel() {

    val feedbackPrompt = FeedbackPrompt(context.applicationContext)

    fun buildHomeCards(
            noJobsClickListener: () -> Unit,
            feedbackPositiveCtaClickListener: () -> Unit,
            feedbackNegativeCtaClickListener: () -> Unit
    ): Flow<List<HomeCard>> {
        // combineTransform waits until both flows have emitted once, then runs the block again
        // whenever either flow emits.
        return store.observeTotalTime().combineTransform(store.observeEarnings()) { time, earn ->
            val list: MutableList<HomeCard> = mutableListOf<HomeCard>()
            // The first matching case wins, so a list holds at most one card; with time 0 and
            // earnings 150, only the no-jobs card is added.
            when {
                time == 0L -> {
                    val homeCard = feedbackPrompt.noJobsCard(noJobsClickListener)
                    list.add(homeCard)
                }
                // Users who have purchased, or sent feedback or declined it, never get the feedback card.
                earn >= 100 && !AppPreferences.isPurchased() && !AppStore.feedbackBannerDismissed -> {
                    val homeCard = feedbackPrompt.feedbackCard(
                            feedbackPositiveCtaClickListener,
                            feedbackNegativeCtaClickListener
                    )
                    list.add(homeCard)
                }
            }
            // An empty list is emitted when no case matches, for example time 10 and earnings 50.
            emit(list)
        }.flowOn(Dispatchers.IO)
    }

    fun observeTotalTime(): Flow<Long> = store.observeTotalTime()

    fun observeJobs(id: Int): Flow<List<PelriVel>> = store.observeJobTracks(id)

    fun observeCurrentInterval(): Flow<List<PelriVel>> {
        // The interval is computed once from today's date when this method is called, so it stays
        // the same while the flow is collected.
        val interval = DateUtils.intervalFor(LocalDate.now())
        return store.observeWorkTracks(interval)
    }
}
