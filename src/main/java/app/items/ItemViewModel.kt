/*
 * A view model for one stored item that streams it from the store as SummaryFormatter objects
 * built with fmt and can delete it by id.
 */
package app.items

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.format.DisplayFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import app.store.PelrivelStore

class ItemViewModel(
    private val store: PelrivelStore,
    val fmt: DisplayFormatter,
    val itemId: Long
) : ViewModel() {

    private var flow = store.observeItem(itemId)

    init {
        viewModelScope.launch {
            // This wrapping happens inside a launched coroutine, so observeItems picks it up only
            // after that coroutine has run.
            flow = flow.flowOn(Dispatchers.IO)
        }
    }

    fun observeItems(): Flow<SummaryFormatter> {
        return flow.map {
            SummaryFormatter(fmt, it)
        }
    }

    fun removeItem() {
        // Because this uses GlobalScope, the deletion keeps running after the view model is
        // cleared and viewModelScope is cancelled.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                store.deleteItem(itemId)
            }
        }
    }

}
