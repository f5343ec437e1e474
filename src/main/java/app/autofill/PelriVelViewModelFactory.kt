/*
 * Builds a PelriVelViewModel with a given store, formatter and target id, so a ViewModelProvider
 * can create it with constructor arguments.
 */
package app.autofill

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.format.DisplayFormatter
import app.store.InputItemStore

import com.normenix.pelrivel.models.PelriVelInput

/**
 * Silences the warning for the unchecked cast to T in create.
 */
@Suppress("UNCHECKED_CAST")
class PelriVelViewModelFactory(
    private val diskItemStore: InputItemStore<PelriVelInput>,
    private val fmt: DisplayFormatter,
    private val targetId: Long
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked: a PelriVelViewModel is returned whatever modelClass asks for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PelriVelViewModel(diskItemStore, fmt, targetId) as T
}
