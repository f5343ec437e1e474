/*
 * Holds app-wide messaging state: a one-slot action channel, conflated channels for the overtime
 * dialog's input and output, and a cache keyed by night-shift dialog input. Senders call dispatch
 * or send on the channels, and receivers collect the flows.
 */
package app.events

import app.nightshift.AddNightShiftDialog
import app.overtime.ui.OvertimeDialog
import app.pelrivel.Action
import app.pelrivel.InputSelectedEvent
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filterIsInstance
import app.util.ObservableMap

// Process-wide channels and cache shared between screens and dialogs.
object EventBus {

    private val actions = BroadcastChannel<Action>(1)
    private var stateChannel = ConflatedBroadcastChannel<OvertimeDialog.Input>()
    private var eventChannel = ConflatedBroadcastChannel<OvertimeDialog.Output>()
    private var cache = ObservableMap<AddNightShiftDialog.Input, AddNightShiftDialog.Output>()

    /**
     * Only the state and event channels and the cache are replaced, and actions stays the same.
     * Anyone who fetched the old instances keeps them, so fetch again after calling this.
     */
    fun reset() {
        stateChannel = ConflatedBroadcastChannel()
        eventChannel = ConflatedBroadcastChannel()
        cache = ObservableMap()
    }

    fun getCache() : ObservableMap<AddNightShiftDialog.Input, AddNightShiftDialog.Output> {
        return cache
    }

    fun getStateChannel() : ConflatedBroadcastChannel<OvertimeDialog.Input> {
        return stateChannel
    }

    fun getEventChannel() : ConflatedBroadcastChannel<OvertimeDialog.Output> {
        return eventChannel
    }

    /**
     * Each collection opens its own subscription, and only InputSelectedEvent actions get through.
     */
    fun getActionFlow() : Flow<InputSelectedEvent>
            = actions.asFlow().filterIsInstance()

    fun getEventFlow() : Flow<OvertimeDialog.Output> {
        // A new collector first receives the latest output, if one was sent.
        return eventChannel.asFlow()
    }

    fun dispatch(action: Action) {
        // offer doesn't suspend, and its false result when the buffer can't take the action is not
        // checked.
        actions.offer(action)
    }
}
