/*
 * Builds a JobEditViewModel for one job id, wiring in the store and two dialog output flows taken
 * from EventBus; the requested class is ignored and the result is cast to the requested type.
 */
package app.jobedit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.store.PelrivelStore

import app.events.EventBus

class JobEditViewModelFactory(
    private val store: PelrivelStore,
    private val jobId: Long
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val appComponent = EventBus
        return JobEditViewModel(
            jobId = jobId,
            store = store,
            overtimeOutputFlow = appComponent.getEventFlow(),
            dayOfWeekOutputFlow = appComponent.getCache().current()
        ) as T
    }
}
