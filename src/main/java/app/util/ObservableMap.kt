package app.util

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

/**
 * Pairs a dialog's input with the output it gives back: subscribers to either side get the latest
 * value first.
 */
class ObservableMap<I, O> {
    private val inputs = ConflatedBroadcastChannel<I>()
    private val outputs = ConflatedBroadcastChannel<O>()

    fun updates(): ReceiveChannel<I> = inputs.openSubscription()

    /** Hands the dialog the input it opens with. */
    fun update(input: I) {
        inputs.offer(input)
    }

    fun submit(output: O) {
        outputs.offer(output)
    }

    fun current(): Flow<O> = outputs.asFlow()
}
