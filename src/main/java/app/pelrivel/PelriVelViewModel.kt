/*
 * Holds the editable state of one entry as a PelriVelBuilder and turns every edit into a new
 * snapshot. Setter methods, the flow given to bindActions and the two dialog output flows all feed
 * applyAction, which copies the latest snapshot, changes one part and offers it to the conflated
 * channel behind observeState. On creation the state is seeded either from the first valid stored
 * input plus the default job, or from the stored entry whose id is jobId. savePelriVel validates
 * and stores the snapshot, then signals observeEvents.
 */
package app.pelrivel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.records.Analytics
import app.store.InputItemStore
import app.store.PelrivelStore
import app.events.EventBus
import app.model.Job2
import app.model.JobData
import app.nightshift.AddNightShiftDialog
import app.overtime.ui.OvertimeDialog
import app.time.DurationParser
import app.validation.ValidationSuccess
import com.normenix.pelrivel.models.PelriVelInput
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

/** The entry editor's state and rules (the "ManagePelriVelViewModel" its dialogs ask for). */
class ManagePelriVelViewModel(
        private val jobId: Long,
        private val store: PelrivelStore,
        private val itemStore: InputItemStore<PelriVelInput>,
        overtimeOutputFlow: Flow<OvertimeDialog.Output>,
        dayOfWeekOutputFlow: Flow<AddNightShiftDialog.Output>
) : ViewModel() {

    /**
     * Conflated, so a new collector of observeState gets only the latest snapshot; it starts as an
     * empty builder dated today until the loading in init offers a replacement.
     */
    val stateChannel = ConflatedBroadcastChannel(PelriVelBuilder(date = LocalDate.now()))
    /**
     * Receives one Unit after each successful save, which observers of observeEvents collect.
     */
    private val eventChannel = BroadcastChannel<Unit>(1)

    /**
     * The most recently applied action; applyAction drops an action equal to it, so a repeated
     * emission of the same edit is not applied twice.
     */
    private var lastAction: Action? = null


    init {
        // -1 marks a new entry; any other value is the id of a stored entry to edit.
        if (jobId == -1L) {
            viewModelScope.launch(Dispatchers.IO) {
                val item = itemStore.getAll().find { it.isValid() }

                if (item != null) {
                    // collectJobs only launches a collector here, so the jobData and jobAddons
                    // read on the next line are those of the current state, and the chosen job is
                    // applied later through selectJob when the job list emits.
                    collectJobs()
                    stateChannel.offer(PelriVelBuilder(item, currentState.jobData).copy(jobAddons = currentState.jobAddons))
                } else {
                    val now = LocalDateTime.now().toLocalDate()
                    // With no valid input the form starts from today's date, and the collector
                    // launched inside apply still fills in the default job once the job list
                    // arrives.
                    stateChannel.offer(PelriVelBuilder(date = now).apply { collectJobs() })
                }
            }
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                val pelrivel = store.getPelriVel(jobId)
                // The job is loaded from the pelrivel's own jobId, not from the jobId parameter.
                val job = store.getJob(pelrivel.jobData.jobId)

                stateChannel.offer(PelriVelBuilder(pelrivel, job))
            }
        }

        EventBus.getActionFlow()
                .onEach {
                    // The action flow carries only InputSelectedEvents. The job's addons are kept,
                    // so an entry made from a template still gets the job's rates.
                    val input = it as InputSelectedEvent
                    stateChannel.offer(PelriVelBuilder(input.input, currentState.jobData)
                            .copy(jobAddons = currentState.jobAddons))
                }
                .launchIn(viewModelScope)

        // Dialog outputs go through applyAction like any other edit; existing is the part being
        // edited, or null when a part is added.
        overtimeOutputFlow
                .onEach { applyAction(OvertimePartAction(it.new, it.existing, it.timeFrame)) }
                .launchIn(viewModelScope)

        dayOfWeekOutputFlow
                .onEach { applyAction(WeekDayAddonAction(it.new, it.existing)) }
                .launchIn(viewModelScope)
    }


    /**
     * Each action from the flow is applied in order for as long as viewModelScope lives; calling
     * this twice applies the actions of both flows.
     */
    fun bindActions(actionFlow: Flow<Action>) {
        actionFlow.onEach { applyAction(it) }.launchIn(viewModelScope)
    }

    fun observeEvents(): Flow<Unit> = eventChannel.asFlow()

    fun observeJobList(): Flow<List<Job2>> = store.observeJobs()

    fun observeState(): Flow<PelriVelBuilder> = stateChannel.asFlow()

    fun setStartTime(start: LocalTime) = applyAction(SetStartTimeAction(start))

    fun setEndTime(end: LocalTime) = applyAction(SetEndTimeAction(end))

    fun setDate(date: LocalDate) = applyAction(SetDateAction(date))

    fun setAmount(amount: Double) = applyAction(SetAmountAction(amount))

    fun setNote(note: String) = applyAction(SetNoteAction(note))

    fun setDuration(duration: Duration) = applyAction(SetDurationAction(duration))

    fun removeOvertimePart(part: Overtime.Part) = applyAction(RemoveOvertimePartAction(part))

    fun removeWeekDay(weekDay: WeekDay) = applyAction(RemoveWeekDayAction(weekDay))

    fun selectJob(job: Job2) = applyAction(SelectJobAction(job))

    /**
     * Runs the store lookup on the IO dispatcher and suspends the caller until it returns.
     */
    suspend fun fetchJob(id: Long): Job2 = withContext(Dispatchers.IO) { store.getJob(id) }

    /**
     * Duration stays ZERO until both times are set: start 09:00 with no end gives ZERO, and then
     * setting end 17:00 gives whatever DurationParser returns for that date and those times.
     */
    private fun computeDuration(date: LocalDate, start: LocalTime?, end: LocalTime?): Duration = if (start != null && end != null) {
        DurationParser.parse(date, start, end)
    } else Duration.ZERO

    // Selects the default job, or the first one, whenever a non-empty job list arrives
    private fun collectJobs() {
        // For jobs [A, B] where B is default, B is selected; with no default, A is. Each later
        // non-empty emission selects again, replacing a job picked in the meantime.
        store.observeJobs()
                .filter { it.isNotEmpty() }
                .map { jobs -> jobs.find { it.isDefault } ?: jobs[0] }
                .onEach { selectJob(it) }
                .launchIn(viewModelScope)
    }

    private fun applyAction(action: Action) {
        // Each branch starts from the latest snapshot, so edits made in quick succession build on
        // each other.
        var result = stateChannel.value

        // Setting the same note twice in a row, for example, emits nothing the second time.
        if (lastAction == action) {
            return
        }

        when (action) {
            is SetNoteAction -> result = result.copy(note = action.note)
            is SetDurationAction -> if (result.duration != action.duration) {
                // A typed duration clears start and end so they cannot disagree with it; an
                // unchanged duration leaves the times in place.
                result = result.copy(start = null, end = null, duration = action.duration)
            }
            is SetDateAction -> result = result.copy(date = action.date)
            is SetAmountAction -> {
                val jobData = result.jobData
                val earning = jobData?.earning
                // Without a selected job or an earning the rate is not stored, but the unchanged
                // state is still re-emitted below.
                if (jobData != null && earning != null) {
                    result = result.copy(jobData = jobData.copy(earning = earning.copy(rate = action.amount)))
                }
            }
            is SetEndTimeAction -> {
                result = result.copy(end = action.time)
                // The duration is recomputed from the new end and the start already in the state.
                result = result.copy(duration = computeDuration(result.date, result.start, action.time))
            }
            is SetStartTimeAction -> {
                result = result.copy(start = action.time)
                result = result.copy(duration = computeDuration(result.date, action.time, result.end))
            }
            is SelectJobAction -> result = result.copy(jobData = JobData(action.job), jobAddons = action.job.getAddons())

            /* Addon actions */
            is OvertimePartAction -> {
                val addons = result.addons.toMutableList()
                // Only the first Overtime addon is used; if there is none, one is created with the
                // dialog's time frame and no parts.
                var overtimeAddon = addons.filterIsInstance<Overtime>().firstOrNull() ?: Overtime(
                        timeFrame = action.timeFrame,
                        parts = mutableListOf()
                )

                overtimeAddon = overtimeAddon.copy(timeFrame = action.timeFrame)
                // When editing, the old part is removed before the new one is added, so an edit
                // replaces the part rather than duplicating it.
                if (action.existing != null) {
                    overtimeAddon.removePart(action.existing)
                }
                overtimeAddon.addPart(action.newPart)
                // Removing every Overtime and appending the updated one keeps at most one Overtime
                // in the list, now at its end.
                addons.removeAll { it is Overtime }
                addons.add(overtimeAddon)

                result = result.copy(addons = addons)
            }
            is RemoveOvertimePartAction -> {
                val addons = result.addons.toMutableList()
                val overtimeAddon = addons.filterIsInstance<Overtime>().firstOrNull()
                        ?: run {
                            lastAction = action
                            stateChannel.offer(result)
                            return
                        }

                overtimeAddon.removePart(action.part)
                addons.removeAll { it is Overtime }
                // An Overtime left without parts is dropped from the addons entirely.
                if (overtimeAddon.parts.isNotEmpty()) {
                    addons.add(overtimeAddon)
                }

                result = result.copy(addons = addons)
            }
            is ReplaceAddonAction -> {
                val addons = result.addons.toMutableList()
                addons[addons.indexOf(action.existing)] = action.replacement
                result = result.copy(addons = addons)
            }
            is AddAddonAction -> {
                val addons = result.addons.toMutableList()
                addons.add(action.addon)
                result = result.copy(addons = addons)
            }
            is RemoveAddonAction -> {
                val addons = result.addons.toMutableList()
                addons.remove(action.addon)
                result = result.copy(addons = addons)
            }
            is WeekDayAddonAction -> {
                val addons = result.addons.toMutableList()
                // Editing a week day swaps the old addon for the new one; with existing null the
                // new one is simply appended.
                if (action.existing != null) {
                    addons.remove(action.existing)
                }
                addons.add(action.new)
                result = result.copy(addons = addons)
            }
            is RemoveWeekDayAction -> {
                val addons = result.addons.toMutableList()
                addons.remove(action.weekDay)
                result = result.copy(addons = addons)
            }
            is AddBreakAction -> {
                val addons = result.addons.toMutableList()
                // The first Break, or a new empty one, gets the part and is then re-added as the
                // only Break, at the end of the list.
                val breakAddon: Break = addons.filterIsInstance<Break>().firstOrNull() ?: Break()
                breakAddon.addPart(action.part)
                addons.removeAll { it is Break }
                addons.add(breakAddon)
                result = result.copy(addons = addons)
            }
            is RemoveBreakAction -> {
                val addons = result.addons.toMutableList()
                // Unlike Overtime, a Break is kept even when no parts remain, and removing from a
                // missing Break leaves an empty Break in the list.
                val breakAddon: Break = addons.filterIsInstance<Break>().firstOrNull() ?: Break()
                breakAddon.removePart(action.part)
                addons.removeAll { it is Break }
                addons.add(breakAddon)
                result = result.copy(addons = addons)
            }
            is BreakEdit -> {
                val addons = result.addons.toMutableList()
                val breakAddon: Break = addons.filterIsInstance<Break>().firstOrNull() ?: Break()
                // An edit removes the old part before adding the new one, as the Overtime edit
                // does.
                breakAddon.removePart(action.existing)
                breakAddon.addPart(action.newPart)
                addons.removeAll { it is Break }
                addons.add(breakAddon)
                result = result.copy(addons = addons)
            }
        }

        // Recorded before offering, so the next call compares against this action.
        lastAction = action
        stateChannel.offer(result)
    }

    fun savePelriVel() {
        viewModelScope.launch(Dispatchers.IO) {
            // build validates the snapshot; on any result other than ValidationSuccess nothing is
            // stored and no event is sent.
            val result = stateChannel.value.build()
            if (result is ValidationSuccess) {
                // -1 means a new entry, so it is added; otherwise the stored entry is updated.
                if (jobId == -1L) {
                    store.addPelriVel(result.value)
                    Analytics.logEventLazy("manage_job_save") {
                        mapOf(
                                "is_edit" to (jobId != -1L),
                                "is_success" to true
                        )
                    }
                } else {
                    store.updatePelriVel(result.value)
                    Analytics.logEventLazy("manage_pelrivel_save") {
                        mapOf(
                                "is_edit" to (jobId != -1L),
                                "is_success" to true
                        )
                    }
                }
                // Sent only after the store call returns, so observers are signalled once the save
                // is done.
                eventChannel.send(Unit)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // EventBus is reached through its object rather than through this view model's state, and
        // it is reset when this view model is cleared.
        EventBus.reset()
    }

    /**
     * Reads the channel's latest value synchronously, the same snapshot applyAction starts from.
     */
    val currentState: PelriVelBuilder
        get() = stateChannel.value
}
