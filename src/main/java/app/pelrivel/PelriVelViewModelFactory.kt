/*
 * Builds the view models for one pelriVel id from shared stores and a formatter. A request for
 * PelriVelViewModel, or a supertype of it, gets a PelriVelViewModel. Any other class gets a
 * ManagePelriVelViewModel wired to the event bus's flow and its current cache value.
 */
package app.pelrivel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.events.EventBus
import app.format.DisplayFormatter
import app.store.InputItemStore
import app.store.PelrivelStore
import app.autofill.PelriVelViewModel
import com.normenix.pelrivel.models.PelriVelInput

class PelriVelViewModelFactory(
    private val  diskItemStore: InputItemStore<PelriVelInput>,
    private val store: PelrivelStore,
    private val pelriVelId: Long,
    private val fmt: DisplayFormatter
): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // isAssignableFrom also matches any supertype of PelriVelViewModel. Every other requested
        // class gets a ManagePelriVelViewModel.
        if (modelClass.isAssignableFrom(PelriVelViewModel::class.java))
            return PelriVelViewModel(diskItemStore, fmt, pelriVelId) as T

        // The event flow and cache value are read from EventBus each time this branch runs, so
        // each new view model gets the cache value current at that moment.
        @Suppress("UNCHECKED_CAST")
        return ManagePelriVelViewModel(
            pelriVelId,
            store,
            diskItemStore,
            EventBus.getEventFlow(),
            EventBus.getCache().current()) as T
    }
}
