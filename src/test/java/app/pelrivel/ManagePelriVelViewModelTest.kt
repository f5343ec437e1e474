package app.pelrivel

import android.content.Context
import android.os.Looper
import app.data.records.Analytics
import app.events.EventBus
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.nightshift.AddNightShiftDialog
import app.overtime.ui.OvertimeDialog
import app.store.InputItemStore
import app.store.TestStores
import app.time.DurationParser
import com.normenix.pelrivel.models.Interval
import com.normenix.pelrivel.models.PelriVelInput
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import settings.AppStore
import kotlinx.coroutines.flow.merge
import app.autofill.PelriVelViewModel
import app.autofill.SameInputMatcher
import app.format.DisplayFormatter
import app.model.JobData
import app.validation.ValidationFailure
import app.validation.ValidationSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * The entry editor's view model as its dialogs drive it: the break picker and addon picker through
 * their view models, the overtime and night-shift dialogs through the event bus, then Save.
 */
@RunWith(RobolectricTestRunner::class)
class ManagePelriVelViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val store = TestStores.newStore(context)
    private val inputs = InputItemStore(context.getSharedPreferences("store_items", Context.MODE_PRIVATE),
        TestStores.moshi.adapter(PelriVelInput::class.java), "pelrivelInput")
    private val day = LocalDate.of(2024, 3, 7)
    private val job = Job2("Cafe", earning = Earning(10.0, EarningFrequency.HOURLY))

    @Before
    fun setUp() {
        AppStore.init(context)
        Analytics.init(context)
        EventBus.reset()
        store.createJob(job)
    }

    @After
    fun tearDown() = EventBus.reset()

    private fun editor(id: Long = -1L) =
        ManagePelriVelViewModel(id, store, inputs, EventBus.getEventFlow(), EventBus.getCache().current())

    private inline fun awaitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Fills a new entry the way the editor's dialogs do; returns it saved. */
    private fun addEntry(): Long {
        val vm = editor()
        val breaks = ManageBreakViewModel()
        val addons = AddonViewModel()
        vm.bindActions(merge(breaks.observeActions(), addons.events))
        awaitUntil { vm.currentState.jobData != null } // the only job is picked by itself
        vm.setDate(day)
        vm.setStartTime(LocalTime.of(9, 0))
        vm.setEndTime(LocalTime.of(17, 0))
        shadowOf(Looper.getMainLooper()).idle()
        breaks.addBreak(Break.Part(Interval.create(day, LocalTime.of(12, 0), LocalTime.of(12, 30))))
        addons.addAddon(Monetary(5.0, false, Monetary.MonetaryType.TIP))
        EventBus.getEventChannel().offer(OvertimeDialog.Output(null, Overtime.Part(Duration.ofHours(6), 1.5), DurationParser.daily))
        EventBus.getCache().submit(AddNightShiftDialog.Output(null,
            WeekDay(DayOfWeek.values().toList(), LocalTime.of(16, 0), LocalTime.of(22, 0), increaseRate = 2.0, weekDayType = WeekDay.WeekDayType.NIGHT)))
        awaitUntil { vm.currentState.addons.size == 4 }
        vm.setNote("first")
        vm.savePelriVel()
        awaitUntil { store.allEntries().isNotEmpty() }
        return store.allEntries().single().id
    }

    @Test
    fun newEntryFromTheDialogsIsSavedWithItsEarningsAndCanBeEditedAgain() {
        val id = addEntry()
        val entry = store.getPelriVel(id)
        assertEquals(Duration.ofMinutes(450), entry.workDuration)
        assertEquals("first", entry.note)
        // 7.5 h at 10 = 75; the 1.5 h past 6 h at 150 % (+7.5); 16:00-17:00, already at 150 %,
        // at 200 % (+15); the tip (+5).
        assertEquals(102.5, entry.earnedAmount, 1e-9)

        val vm = editor(id)
        awaitUntil { vm.currentState.note == "first" }
        vm.setEndTime(LocalTime.of(18, 0))
        vm.setNote("changed")
        vm.removeOvertimePart(Overtime.Part(Duration.ofHours(6), 1.5))
        vm.savePelriVel()
        awaitUntil { store.getPelriVel(id).note == "changed" }
        assertEquals(LocalTime.of(18, 0), store.getPelriVel(id).endTime)
        assertEquals(1, store.allEntries().size)
    }

    @Test
    fun anEntryWithoutAJobIsRefusedAndAnEndBeforeTheStartRunsIntoTheNextDay() {
        val times = PelriVelBuilder(date = day, start = LocalTime.of(22, 0), end = LocalTime.of(6, 0))
        assertEquals(ValidationFailure(listOf(1)), times.build())
        val overnight = times.copy(jobData = JobData(job)).build() as ValidationSuccess
        assertEquals(Duration.ofHours(8), overnight.value.duration)
    }

    /** A template made in the template editor, listed, picked in the entry editor, edited, deleted. */
    @Test
    fun autofillTemplateIsCreatedAppliedEditedAndDeleted() = runBlocking {
        val rated = Job2("Bar", earning = Earning(12.0, EarningFrequency.HOURLY), isDefault = true)
            .apply { addOvertime(Overtime(parts = mutableListOf(Overtime.Part(Duration.ofHours(8), 1.25)))) }
        store.createJob(rated)
        val fmt = DisplayFormatter(context)
        val template = PelriVelViewModel(inputs, fmt, -1L)
        val breaks = ManageBreakViewModel()
        val addons = AddonViewModel()
        template.collectActions(merge(breaks.observeActions(), addons.events))
        val errors = mutableListOf<List<Int>>()
        val errorCollector = launch(Dispatchers.Unconfined) { template.getErrors().collect { errors.add(it) } }
        template.save()
        assertEquals(listOf(listOf(PelriVelViewModel.INVALID_NAME)), errors)
        errorCollector.cancel()

        template.setName("Morning")
        template.setStartTime(LocalTime.of(8, 0))
        template.setEndTime(LocalTime.of(16, 0))
        shadowOf(Looper.getMainLooper()).idle()
        breaks.addBreak(Break.Part(Duration.ofMinutes(30)))
        addons.addAddon(Monetary(5.0, false, Monetary.MonetaryType.TIP))
        awaitUntil { template.getCurrentInput().addons.size == 2 }
        template.save()
        awaitUntil { inputs.getAll().isNotEmpty() }
        val saved = inputs.items().first().single()
        assertEquals(listOf("Morning", 1L), listOf(saved.name, saved.id))

        val entry = editor()
        awaitUntil { entry.currentState.jobData?.name == "Bar" }
        EventBus.dispatch(InputSelectedEvent(saved))
        awaitUntil { entry.currentState.start == LocalTime.of(8, 0) }
        assertEquals(saved.addons, entry.currentState.addons)
        assertEquals(rated.getAddons(), entry.currentState.jobAddons)

        val edit = PelriVelViewModel(inputs, fmt, 1L)
        awaitUntil { edit.getCurrentInput().name == "Morning" }
        edit.setName("Evening")
        edit.setBreakPaid(true)
        edit.save()
        awaitUntil { inputs.getAll().singleOrNull()?.name == "Evening" }
        // Marked auto-insert, it fills a new entry by itself.
        assertEquals(LocalTime.of(16, 0), editor().let { vm -> awaitUntil { vm.currentState.end != null }; vm.currentState.end })

        inputs.removeWhere(SameInputMatcher(inputs.getAll().single())::isSameInput)
        assertEquals(emptyList<PelriVelInput>(), inputs.items().first())
    }
}
