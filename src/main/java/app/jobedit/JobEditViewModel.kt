/*
 * Holds the editable state of one job for an edit screen. The state starts empty when jobId is -1,
 * or is loaded from the store otherwise. Every change, including output from the two dialogs, goes
 * through applyAction, which builds a new copy of the state, publishes it only if it differs, and
 * then emits the triggering action as an event. saveJob validates the latest state, publishes the
 * result, creates or updates the job, and logs analytics either way.
 */
package app.jobedit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.validation.Result
import app.validation.ValidationSuccess

import app.data.records.Analytics

import app.store.PelrivelStore

import app.events.EventBus

import app.model.EarningFrequency
import app.model.Job2
import app.model.PaySystem

import app.nightshift.AddNightShiftDialog

import app.overtime.ui.OvertimeDialog

import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class JobEditViewModel(
    val jobId: Long,

    val store: PelrivelStore,
    overtimeOutputFlow: Flow<OvertimeDialog.Output>,
    dayOfWeekOutputFlow: Flow<AddNightShiftDialog.Output>
) : ViewModel() {

    /**
     * Conflated, so subscribers only see the latest state; currentState reads it directly and
     * needs a state to have been offered first.
     */
    val stateChannel = ConflatedBroadcastChannel<JobEditState>()
    /**
     * Holds the latest validation result from saveJob, exposed through saveResultFlow.
     */
    private val saveResultChannel = ConflatedBroadcastChannel<Result<Job2>>()
    /**
     * Carries the last action that changed the state; being conflated, a slow collector may miss
     * intermediate actions.
     */
    private val eventChannel = ConflatedBroadcastChannel<JobEditAction>()

    val eventFlow: Flow<JobEditAction> get() = eventChannel.asFlow()
    val currentState: JobEditState get() = stateChannel.value
    val stateFlow: Flow<JobEditState> get() = stateChannel.asFlow()

    init {
        // -1 marks a new job, so a default state is published at once; otherwise the job is
        // fetched on the IO dispatcher and the state appears only after that finishes.
        if (jobId == -1L) {
            stateChannel.offer(JobEditState())
        } else {
            viewModelScope.launch {
                val job = withContext(Dispatchers.IO) { store.getJob(jobId) }
                stateChannel.offer(JobEditState(job))
            }
        }

        // Both dialog outputs are collected for the view model's lifetime and handled exactly like
        // direct edits.
        overtimeOutputFlow.onEach {
            applyAction(OvertimeChanged(it.new, it.existing, it.timeFrame))
        }.launchIn(viewModelScope)

        dayOfWeekOutputFlow.onEach {
            applyAction(WeekDayChanged(it.existing, it.new))
        }.launchIn(viewModelScope)
    }

    private fun applyAction(action: JobEditAction) {
        // Actions that arrive before any state exists, such as while an existing job is still
        // loading, are dropped.
        val currentState = stateChannel.valueOrNull ?: return
        val newState = when (action) {
            is SetName -> currentState.copy(name = action.name)
            is SetColor -> currentState.copy(color = action.color)
            is WeekDayChanged -> {
                // Replacing removes the first equal entry and appends the new day; if existing is
                // null or not found, the new day is simply added and the list grows.
                val updatedParts = currentState.dayOfWeeks.toMutableList().apply {
                    action.existing?.let { remove(it) }
                    add(action.newDay)
                }
                currentState.copy(dayOfWeeks = updatedParts)
            }
            is RemoveWeekDay -> {
                val updatedParts = currentState.dayOfWeeks.toMutableList().apply {
                    remove(action.addon)
                }
                currentState.copy(dayOfWeeks = updatedParts)
            }
            is SetOvertimeAmount -> currentState.copy(overtimeAmount = action.amount)
            is SetHourlyRate -> currentState.copy(hourlyRate = action.rate)
            is SetEarningFrequency -> currentState.copy(earningFrequency = action.frequency)
            is SetPaySystem -> currentState.copy(paySystem = action.paySystem)
            is OvertimeChanged -> {
                // Same replace-or-add as for week days, then the parts are ordered by duration,
                // e.g. durations 3 and 1 become 1, 3; the dialog's time frame replaces the current
                // one.
                val updatedParts = currentState.overtimeParts.toMutableList().apply {
                    action.existing?.let { remove(it) }
                    add(action.updated)
                }.apply {
                    if (size > 1) {
                        // Sort the parts by their duration only
                        sortWith(compareBy<Overtime.Part> { it.duration })
                    }
                }
                currentState.copy(
                    overtimeParts = updatedParts,
                    overtimeTimeFrame = action.timeFrame
                )
            }
            is RemoveOvertimePart -> {
                val updatedParts = currentState.overtimeParts.toMutableList().apply {
                    remove(action.part)
                }.apply {
                    if (size > 1) {
                        // Sort the parts by their duration only
                        sortWith(compareBy<Overtime.Part> { it.duration })
                    }
                }
                // Removing the last part also clears the time frame, so an empty overtime list
                // never keeps a stale time frame.
                currentState.copy(
                    overtimeParts = updatedParts,
                    overtimeTimeFrame = if (updatedParts.isEmpty()) {
                        null
                    } else {
                        currentState.overtimeTimeFrame
                    }
                )
            }
            is SetDefault -> currentState.copy(isDefault = action.isDefault)
        }

        // An equal state, such as setting the same name twice, publishes nothing and emits no
        // event; the event is sent from a new coroutine, so it follows the state update.
        if (newState != stateChannel.value) {
            stateChannel.offer(newState)
            viewModelScope.launch {
                eventChannel.offer(action)
            }
        }
    }

    /**
     * Converted to String so the state keeps its own value rather than the caller's CharSequence.
     */
    fun setName(name: CharSequence) {
        applyAction(SetName(name.toString()))
    }

    fun setColor(color: Int) {
        applyAction(SetColor(color))
    }

    fun setOvertimeAmount(amount: Int) {
        applyAction(SetOvertimeAmount(amount))
    }

    fun removeOvertimePart(part: Overtime.Part) {
        applyAction(RemoveOvertimePart(part))
    }

    fun setPaySystem(paySystem: PaySystem) {
        applyAction(SetPaySystem(paySystem))
    }

    fun setHourlyRate(rate: Double) {
        applyAction(SetHourlyRate(rate))
    }

    fun setEarningFrequency(frequency: EarningFrequency) {
        applyAction(SetEarningFrequency(frequency))
    }

    fun saveJob() {
        // The validation result is published before the store write, so collectors can see success
        // before the job is persisted.
        viewModelScope.launch(Dispatchers.IO) {
            val result: Result<Job2> = (stateChannel.valueOrNull ?: return@launch).toJob()
            saveResultChannel.offer(result)
            if (result is ValidationSuccess) {
                // The same -1 convention as in init decides between creating and updating.
                if (jobId == -1L) {
                    store.createJob(result.value)
                } else {
                    store.updateJob(result.value)
                }

                // A successful save logs the job's settings; the overtime time frame becomes an
                // empty string when no overtime is found.
                Analytics.logEventLazy("manage_job_save") {
                    mapOf(
                        "is_edit" to (jobId != -1L),
                        "is_success" to true,
                        "is_default" to result.value.isDefault,
                        "earning_frequency" to result.value.earning.frequency.name,
                        "pay_system" to result.value.paySystem.name,
                        "overtime_time_frame" to (result.value.findOvertime()
                            ?.timeFrame?.toString() ?: "")
                    )
                }
            } else {
                // A failed validation logs only whether it was an edit.
                Analytics.logEventLazy("manage_job_save") {
                    mapOf(
                        "is_edit" to (jobId != -1L),
                        "is_success" to false
                    )
                }
            }
        }
    }

    fun setDefault(isDefault: Boolean) {
        applyAction(SetDefault(isDefault))
    }

    val saveResultFlow: Flow<Result<Job2>> get() = saveResultChannel.asFlow()

    fun removeWeekDay(addon: WeekDay) {
        applyAction(RemoveWeekDay(addon))
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the view model also resets the shared event bus.
        EventBus.reset()
    }
}
