package pelrivel

import app.events.EventBus
import app.nightshift.AddNightShiftDialog
import app.overtime.ui.OvertimeDialog
import app.picker.ActivityHelperImpl
import app.picker.DateTimePickerPresenter
import app.picker.PickerHost
import app.picker.TimePickerPresenter
import app.util.ObservableMap
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/**
 * Per-activity pickers of the entry editor, and the event bus's channels and cache through which
 * its overtime and night-shift dialogs talk to the screen that opened them.
 */
@Module
open class ManagePelrivelModule {

    @Provides
    fun entity(host: PickerHost): DateTimePickerPresenter = ActivityHelperImpl(host)

    @Provides
    fun pelriVelHelper(host: PickerHost, presenter: DateTimePickerPresenter) = TimePickerPresenter(presenter)

    @Provides
    fun receiveChannel(): ReceiveChannel<OvertimeDialog.Input> = EventBus.getStateChannel().openSubscription()

    @Provides
    fun sendChannel(): SendChannel<OvertimeDialog.Output> = EventBus.getEventChannel()

    @Provides
    fun pelriVelState(): ObservableMap<AddNightShiftDialog.Input, AddNightShiftDialog.Output> = EventBus.getCache()
}
