/*
 * Supplies ViewModelProvider with a BrowseListViewModel built from one store and interval.
 */
package browse2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.normenix.pelrivel.models.Interval
import app.store.PelrivelStore

class BrowseListViewModelFactory constructor(
    private val store: PelrivelStore,
    private val interval: Interval,
) : ViewModelProvider.Factory {

    /**
     * Returns a BrowseListViewModel whatever modelClass names, because the cast is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return BrowseListViewModel(
            store,
            interval,
        ) as T
    }

}
