/*
 * Tests the entry editor two ways: PelriVelBuilder directly for an overnight entry, and
 * ManagePelriVelViewModel fed by the store, the template store and the shared EventBus. The view
 * model fills its state asynchronously, so awaitUntil drives the main looper until the expected
 * state appears. EventBus is process-wide and is reset after each test.
 */
package app.pelrivel

import android.content.Context
import android.os.Looper
import app.events.EventBus
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.store.InputItemStore
import app.store.TestStores
import app.validation.ValidationSuccess
import com.normenix.pelrivel.models.PelriVelInput
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.models.addons.Overtime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/** The entry editor's rules that its screen test does not reach: templates and overnight times. */
@RunWith(RobolectricTestRunner::class)
class ManagePelriVelViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val store = TestStores.newStore(context)
    /**
     * Templates are kept as JSON in the store_items preferences under the pelrivelInput key.
     */
    private val inputs = InputItemStore(context.getSharedPreferences("store_items", Context.MODE_PRIVATE),
        TestStores.moshi.adapter(PelriVelInput::class.java), "pelrivelInput")
    private val job = Job2("Cafe", earning = Earning(10.0, EarningFrequency.HOURLY))

    @After
    fun tearDown() = EventBus.reset()

    /**
     * Polls check and idles the main looper on each pass so posted work runs. It fails with "timed
     * out" after 5 seconds, and the short sleep lets work on other threads move on.
     */
    private fun awaitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    @Test
    fun anEndBeforeTheStartRunsIntoTheNextDay() {
        // An end of 06:00 before the 22:00 start is read as the next morning, which gives 8 h. The
        // cast fails if the builder reports a validation error instead.
        val overnight = PelriVelBuilder(jobData = JobData(job), date = LocalDate.of(2024, 3, 7),
            start = LocalTime.of(22, 0), end = LocalTime.of(6, 0)).build() as ValidationSuccess
        assertEquals(Duration.ofHours(8), overnight.value.duration)
    }

    /** An auto-insert template fills a new entry by itself; a picked one keeps the job's own rates. */
    @Test
    fun templatesFillANewEntryAndKeepTheJobsAddons() {
        job.addOvertime(Overtime(parts = mutableListOf(Overtime.Part(Duration.ofHours(8), 1.25))))
        store.createJob(job)
        val tip = Monetary(5.0, false, Monetary.MonetaryType.TIP)
        inputs.save(PelriVelInput(1, "Morning", start = LocalTime.of(8, 0), end = LocalTime.of(16, 0), addons = listOf(tip), autoInsert = true))

        // Id -1 opens the editor for a new entry, so auto-insert template 1 applies without being
        // picked.
        val vm = ManagePelriVelViewModel(-1L, store, inputs, EventBus.getEventFlow(), EventBus.getCache().current())
        // The template and the job data arrive separately, so both are awaited before the state is
        // read.
        awaitUntil { vm.currentState.start != null && vm.currentState.jobData != null }
        assertEquals(listOf(LocalTime.of(16, 0), listOf(tip), job.getAddons()),
            listOf(vm.currentState.end, vm.currentState.addons, vm.currentState.jobAddons))

        // Picking template 2 through the event bus replaces the start time, but the job's own
        // add-ons must stay as they were.
        EventBus.dispatch(InputSelectedEvent(PelriVelInput(2, "Late", start = LocalTime.of(18, 0))))
        awaitUntil { vm.currentState.start == LocalTime.of(18, 0) }
        assertEquals(job.getAddons(), vm.currentState.jobAddons)
    }
}
