package app.jobedit

import android.content.Context
import android.os.Looper
import app.common.DefaultDurationCalculator
import app.data.records.AppDatabase
import app.data.records.Analytics
import app.events.EventBus
import app.model.PaySystem
import app.monetary.Addon
import app.overtime.ui.OvertimeDialog
import app.parse.WorkTrackInputHelper
import app.store.JsonStore
import app.store.PelrivelStore
import app.time.DurationParser
import app.validation.ValidationFailure
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.models.addons.Overtime
import com.normenix.pelrivel.models.addons.WeekDay
import com.normenix.pelrivel.moshi.DurationAdapter
import com.normenix.pelrivel.moshi.IntervalAdapter
import com.normenix.pelrivel.moshi.LocalDateAdapter
import com.normenix.pelrivel.moshi.LocalTimeAdapter
import com.normenix.pelrivel.moshi.PeriodAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.sqldelight.android.AndroidSqliteDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Duration
import settings.AppStore

/** Jobs made and edited through the editor's view model land in the store as its state says. */
@RunWith(RobolectricTestRunner::class)
class JobEditViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private val moshi = Moshi.Builder()
        .add(PolymorphicJsonAdapterFactory.of(Addon::class.java, "type")
            .withSubtype(Overtime::class.java, "overtime").withSubtype(Break::class.java, "break")
            .withSubtype(Monetary::class.java, "extra_money").withSubtype(WeekDay::class.java, "week_day"))
        .add(DurationAdapter()).add(PeriodAdapter()).add(LocalTimeAdapter()).add(LocalDateAdapter())
        .add(IntervalAdapter())
        .build()

    private val store = PelrivelStore(
        WorkTrackInputHelper.database(AndroidSqliteDriver(AppDatabase.getSchema(), context, null)),
        JsonStore(moshi), DefaultDurationCalculator())

    init {
        AppStore.init(context)
        Analytics.init(context)
    }

    private fun editor(id: Long = -1L) = JobEditViewModelFactory(store, id).create(JobEditViewModel::class.java)

    private fun jobs() = runBlocking { store.observeJobs().first() }

    /** Runs the main looper until the condition holds (saving runs on the IO dispatcher). */
    private fun await(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    @Test
    fun createsTwoJobsThenMakesOneDefault() {
        val hourly = editor()
        hourly.setName("Cafe")
        hourly.setHourlyRate(12.0)
        // The overtime dialog's output reaches the editor through the event bus.
        val tier = Overtime.Part(Duration.ofHours(8), 1.25)
        EventBus.getEventChannel().offer(OvertimeDialog.Output(null, tier, DurationParser.daily))
        await { hourly.currentState.overtimeParts == listOf(tier) }
        hourly.saveJob()
        await { jobs().size == 1 }

        val flat = editor()
        flat.setName("Gig")
        flat.setPaySystem(PaySystem.FLAT_RATE)
        flat.setHourlyRate(80.0)
        flat.saveJob()
        await { jobs().size == 2 }

        val cafe = jobs().single { it.name == "Cafe" }
        assertEquals(listOf(tier), cafe.findOvertime()?.parts)
        assertEquals(PaySystem.FLAT_RATE, jobs().single { it.name == "Gig" }.paySystem)

        val edit = editor(jobs().single { it.name == "Gig" }.id)
        await { edit.stateChannel.valueOrNull != null }
        edit.setDefault(true)
        edit.saveJob()
        await { jobs().single { it.name == "Gig" }.isDefault }
        assertEquals(80.0, jobs().single { it.isDefault }.earning.rate, 0.0)
    }

    @Test
    fun refusesAJobWithNoNameOrNoRate() {
        val editor = editor()
        editor.saveJob()
        val result = runBlocking { editor.saveResultFlow.first() }
        assertEquals(ValidationFailure(listOf(JobEditState.NAME_ERROR, JobEditState.RATE_ERROR)), result)
        assertEquals(0, jobs().size)
    }
}
