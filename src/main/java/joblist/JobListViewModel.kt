package joblist

import androidx.lifecycle.ViewModel
import app.store.PelrivelStore

/**
 * The jobs list's state (its behaviour comes with the jobs issue).
 */
class JobListViewModel(private val store: PelrivelStore) : ViewModel()
