/*
 * Builds an ItemViewModel bound to one item id, using the given formatter and store.
 */
package app.items

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.format.DisplayFormatter
import app.store.PelrivelStore

class ItemViewModelFactory(private val fmt: DisplayFormatter, private val store: PelrivelStore, private val itemId: Long) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, and the result is cast to T without a check.
        return ItemViewModel(store, fmt, itemId) as T
    }

}
