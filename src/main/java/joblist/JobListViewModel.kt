package joblist

import androidx.lifecycle.ViewModel
import app.model.Job2
import app.store.PelrivelStore
import kotlinx.coroutines.flow.Flow

/**
 * The jobs list's state: the stored jobs, as they change.
 */
class JobListViewModel(private val store: PelrivelStore) : ViewModel() {

    fun observeJobs(): Flow<List<Job2>> = store.observeJobs()
}
