/*
 * Holds a PelriVelInput being edited and saves it to the item store. Each action builds a new
 * snapshot with copy and offers it to a conflated channel, which observers read as a flow. When
 * targetId is not -1, init loads the stored item with that id on the IO dispatcher. save checks
 * the name, then writes on IO: it either replaces the item with targetId or stores a new item
 * under the next free id, and then sends a saved event.
 */
package app.autofill

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.format.DisplayFormatter
import app.monetary.Addon
import app.store.InputItemStore
import app.pelrivel.Action
import app.pelrivel.AddAddonAction
import app.pelrivel.AddBreakAction
import app.pelrivel.AutoInsertCheck
import app.pelrivel.BreakEdit
import app.pelrivel.RemoveAddonAction
import app.pelrivel.RemoveBreakAction
import app.pelrivel.ReplaceAddonAction
import app.pelrivel.SetEndTimeAction
import app.pelrivel.SetNameAction
import app.pelrivel.SetStartTimeAction
import app.pelrivel.SetDurationAction

import com.normenix.pelrivel.models.PelriVelInput
import com.normenix.pelrivel.models.addons.Break

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.threeten.bp.LocalTime

/**
 * Holds one PelriVelInput being edited, and saves it to itemStore; a targetId of -1 means a new
 * item, any other value edits the stored item with that id.
 */
class PelriVelViewModel(
    private val itemStore: InputItemStore<PelriVelInput>,
    fmt: DisplayFormatter,
    val targetId: Long
) : ViewModel() {

    /**
     * A conflated channel keeps only the latest value, so inputState.value is always the current
     * snapshot and new collectors start from it; it begins as a default PelriVelInput.
     */
    private val inputState = ConflatedBroadcastChannel(PelriVelInput())
    private val errorChannel = BroadcastChannel<List<Int>>(1)
    private val savedEvents = BroadcastChannel<Unit>(1)

    private fun emitErrors(errors: List<Int>) {
        // offer returns without suspending, so save can report errors from an ordinary
        // non-coroutine call.
        errorChannel.offer(errors)
    }

    fun getErrors(): Flow<List<Int>> = errorChannel.asFlow()

    fun getInputState(): Flow<PelriVelInput> = inputState.asFlow()

    /**
     * Read synchronously; until the load in init finishes, this is the default input.
     */
    fun getCurrentInput(): PelriVelInput = inputState.value

    /**
     * Collection runs in viewModelScope, so it stops when the view model is cleared.
     */
    fun collectActions(actionFlow: Flow<Action>) {
        actionFlow.onEach {
            applyAction(it)
        }.launchIn(viewModelScope)
    }

    /**
     * Remembers the last applied action, so an equal action arriving twice in a row is ignored.
     */
    private var lastAction: Action? = null

    private fun applyAction(action: Action) {
        var newValue = inputState.value

        // This relies on Action equality: two SetNameAction("a") in a row cause one update, and
        // the early return leaves lastAction unchanged.
        if (lastAction == action) {
            return
        }

        when (action) {
            is SetStartTimeAction -> {
                newValue = newValue.copy(start = action.time)
            }

            is SetEndTimeAction -> {
                newValue = newValue.copy(end = action.time)
            }

            is SetDurationAction -> {
                // A changed duration replaces the explicit start and end times
                if (newValue.duration != action.duration) {
                    newValue = newValue.copy(start = null, end = null, duration = action.duration)
                }
            }

            is AddAddonAction -> {
                // The list is copied, so the addons of the previous snapshot are not changed.
                val newAddons = newValue.addons.toMutableList()
                newAddons.add(action.addon)
                newValue = newValue.copy(addons = newAddons)
            }

            is RemoveAddonAction -> {
                val newAddons = newValue.addons.toMutableList()
                // remove takes out only the first equal addon and does nothing if none matches.
                newAddons.remove(action.addon)
                newValue = newValue.copy(addons = newAddons)
            }

            is ReplaceAddonAction -> {
                val newAddons = newValue.addons.toMutableList()
                // Replaces the first addon equal to existing and keeps its position in the list.
                newAddons[newAddons.indexOf(action.existing)] = action.replacement
                newValue = newValue.copy(addons = newAddons)
            }

            is SetNameAction -> {
                newValue = newValue.copy(name = action.name)
            }

            is AddBreakAction -> {
                val newAddons = newValue.addons.toMutableList()
                // All break parts live in one Break addon: the first Break found, or a new one if
                // there is none.
                val mainBreak = newAddons.filterIsInstance<Break>().firstOrNull() ?: Break()
                mainBreak.addPart(action.part)
                // Drops every Break, including extra ones, and appends the merged one, so [A,
                // Break, B] becomes [A, B, Break].
                newAddons.removeAll { it is Break }
                newAddons.add(mainBreak)
                newValue = newValue.copy(addons = newAddons)
            }

            is RemoveBreakAction -> {
                val newAddons = newValue.addons.toMutableList()
                // Uses the same merge as adding a part; with no Break present, an empty Break is
                // still appended.
                val mainBreak = newAddons.filterIsInstance<Break>().firstOrNull() ?: Break()
                mainBreak.removePart(action.part)
                newAddons.removeAll { it is Break }
                newAddons.add(mainBreak)
                newValue = newValue.copy(addons = newAddons)
            }

            is BreakEdit -> {
                val newAddons = newValue.addons.toMutableList()
                val mainBreak = newAddons.filterIsInstance<Break>().firstOrNull() ?: Break()
                // An edit removes the existing part and then adds the new part.
                mainBreak.removePart(action.existing)
                mainBreak.addPart(action.newPart)
                newAddons.removeAll { it is Break }
                newAddons.add(mainBreak)
                newValue = newValue.copy(addons = newAddons)
            }

            is AutoInsertCheck -> {
                newValue = newValue.copy(autoInsert = action.isChecked)
            }
        }

        lastAction = action
        // Replaces the conflated value, and every collector receives the new snapshot.
        inputState.offer(newValue)
    }

    fun setStartTime(start: LocalTime) {
        applyAction(SetStartTimeAction(start))
    }

    fun setEndTime(end: LocalTime) {
        applyAction(SetEndTimeAction(end))
    }

    fun addAddon(addon: Addon) {
        applyAction(AddAddonAction(addon))
    }

    fun setName(name: String) {
        applyAction(SetNameAction(name))
    }

    fun setBreakPaid(paid: Boolean) {
        // Sends AutoInsertCheck, which sets the autoInsert flag.
        applyAction(AutoInsertCheck(paid))
    }

    /**
     * The next id is one above the largest stored id, or 1 for an empty store; for example, stored
     * ids 3 and 7 give 8.
     */
    private suspend fun computeNextId(): Long = (
            itemStore.getAll().maxByOrNull { it.id }?.id ?: 0L
            ) + 1

    fun getSavedEvents(): Flow<Unit> {
        return savedEvents.asFlow()
    }

    companion object {
        /**
         * Error code that computeErrors reports when the name is null or blank.
         */
        const val INVALID_NAME = 1
    }

    fun save() {
        // If validation fails, nothing is written and no saved event is sent.
        val errors = computeErrors()
        if (errors.isNotEmpty()) {
            return emitErrors(errors)
        }
        viewModelScope.launch(Dispatchers.IO) {
            // For an edit, the stored item is removed first and the current input is then saved
            // with the id it already has.
            if (targetId != -1L) {
                itemStore.removeWhere { it.id == targetId }
                // The snapshot is read inside the coroutine, so it is the state at the time of
                // writing.
                itemStore.save(getCurrentInput())
            } else {
                val currentInput = getCurrentInput()
                val nextId = computeNextId()
                itemStore.save(currentInput.copy(id = nextId))
            }

            // Sent only after the store writes finish; send suspends if the one-slot buffer is
            // full.
            savedEvents.send(Unit)
        }
    }

    private fun computeErrors(): List<Int> {
        val errors = mutableListOf<Int>()
        val input = inputState.value

        // A name made only of whitespace counts as invalid.
        if (input.name.isNullOrBlank()) {
            errors.add(INVALID_NAME)
        }

        return errors
    }

    init {
        // If no stored item has targetId, the default input stays. An action applied before the
        // load finishes is overwritten by the loaded item.
        if (targetId != -1L) {
            viewModelScope.launch(Dispatchers.IO) {
                val item = itemStore.getAll()
                    .firstOrNull { it.id == targetId }

                if (item != null) {
                    inputState.offer(item)
                }
            }
        }
    }
}
