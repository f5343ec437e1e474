/*
 * Passes break changes from the picker dialog to observers as Action values and holds the picker's
 * current state.
 */
package app.pelrivel

import androidx.lifecycle.ViewModel
import com.normenix.pelrivel.models.addons.Break
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

class ManageBreakViewModel() : ViewModel() {
    /**
     * Must be set before the dialog's onCreateDialog runs, because that method reads it at once.
     */
    lateinit var breakPickerData: BreakPickerFragment.Data

    /**
     * Conflated: a slow or late collector sees only the latest action.
     */
    private val actions = ConflatedBroadcastChannel<Action>()

    private fun emit(action: Action) {
        actions.offer(action)
    }

    fun observeActions(): Flow<Action> = actions.asFlow()


    fun addBreak(breakPart: Break.Part) {
        emit(AddBreakAction(breakPart))
    }

    fun updateBreak(newPart: Break.Part, existingPart: Break.Part) {
        emit(BreakEdit(newPart, existingPart))
    }

    fun removeBreak(breakPart: Break.Part) {
        emit(RemoveBreakAction(breakPart))
    }
}
