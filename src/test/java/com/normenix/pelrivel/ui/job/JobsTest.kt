/*
 * Exercises the job editor and the jobs list against the app's store. Editing goes through dialogs
 * opened from sections of ManageJobActivity: a helper clicks the opener, fills the latest
 * AlertDialog with that dialog as receiver, and presses its positive button. Saving finishes on
 * another thread, so checks poll through await, which drains the main looper between short sleeps.
 * One test builds an hourly job and a flat-rate job, lists them, makes the second the default and
 * expects a new entry to start on it. The other expects an empty editor to refuse to save.
 */
package com.normenix.pelrivel.ui.job

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.events.EventBus
import app.model.PaySystem
import com.google.android.material.button.MaterialButtonToggleGroup
import com.normenix.pelrivel.PelriVelApp
import com.normenix.pelrivel.R
import com.normenix.pelrivel.ui.home.HomeActivity
import com.normenix.pelrivel.ui.job.manage.ManageJobActivity
import com.normenix.pelrivel.ui.pelrivel.manage.ManagePelrivelActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.Duration
import settings.AppStore

/** Jobs made, listed, edited and made default through the jobs list and the job editor; a new entry takes the default. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private val app = RuntimeEnvironment.getApplication() as PelriVelApp

    /** The bus is process-wide: an editor left open by another test leaves its last dialog output there. */
    @Before
    fun clearBus() = EventBus.reset()

    /**
     * Blocks for the flow's first emission only, which gives a snapshot of the stored jobs rather
     * than waiting for a change; callers therefore poll it.
     */
    private fun jobs() = runBlocking { app.pelrivelStore.observeJobs().first() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (saving runs on the IO dispatcher). */
    private fun await(condition: () -> Boolean) {
        // Gives up after 300 rounds, which means at least about 3 s of sleeping.
        repeat(300) {
            idle()
            // The condition is tested after idling, so main-thread callbacks posted by background
            // work have run first.
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    /**
     * The default intent carries no extras and opens a blank editor; a passed intent keeps its
     * extras, such as the job id.
     */
    private fun editor(intent: Intent = Intent(app, ManageJobActivity::class.java)) =
        Robolectric.buildActivity(ManageJobActivity::class.java, intent).setup().get()

    /** Opens a dialog with a click on the view, fills its fields and presses its positive button. */
    private fun ManageJobActivity.dialog(opener: Int, fill: AlertDialog.() -> Unit) {
        findViewById<View>(opener).performClick()
        idle()
        // The opener must show an appcompat AlertDialog, or the cast fails the test.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // fill runs with the dialog as its receiver, so findViewById and type inside it look
        // within the dialog.
        dialog.fill()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun ManageJobActivity.save() {
        findViewById<View>(R.id.button_save).performClick()
        idle()
    }

    /**
     * The !! fails the test at once if the id is not in the dialog.
     */
    private fun AlertDialog.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    @Test
    fun jobsAreCreatedListedEditedAndMadeDefault() {
        // With no job yet, the home screen's card opens the editor.
        AppStore.launchCount = 1
        // With the launch counted and no job stored, the home screen is expected to show a card
        // whose positive button opens the editor.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        home.findViewById<View>(R.id.button_positive).performClick()
        val newJob = shadowOf(home).nextStartedActivity
        assertEquals(ManageJobActivity::class.java.name, newJob.component!!.className)
        val hourly = editor(newJob)
        hourly.findViewById<EditText>(R.id.text_input_name).setText("Cafe")
        hourly.dialog(R.id.container_earnings_section) {
            // The drop-downs leave their labels the room the text fields do.
            assertEquals(1, listOf(R.id.text_input_hourly_rate, R.id.text_pay_system, R.id.text_salary_earning_frequency)
                .map { findViewById<View>(it)!!.paddingTop }.distinct().size)
            type(R.id.text_input_hourly_rate, "12")
        }
        hourly.dialog(R.id.container_overtime_header) {
            type(R.id.edit_duration, "8")
            type(R.id.edit_increase_rate, "125")
            // These inputs (8 hours, 125, daily frame) are what the summary line below must read
            // back.
            findViewById<MaterialButtonToggleGroup>(R.id.toggle_group_time_frames)!!.check(R.id.text_time_frame_daily)
        }
        assertEquals("125% after 8 hours", hourly.findViewById<TextView>(R.id.text_addon_part).text)
        hourly.save()
        // The result reaches the screen before the IO thread stores the job.
        await { hourly.isFinishing && jobs().size == 1 }

        val flat = editor()
        flat.findViewById<EditText>(R.id.text_input_name).setText("Gig")
        flat.dialog(R.id.container_earnings_section) {
            // Calls the drop-down's item listener directly with position 2 and null views, so the
            // listener may use only the position. Position 2 is expected to mean FLAT_RATE, as
            // asserted below.
            findViewById<AutoCompleteTextView>(R.id.text_pay_system)!!.onItemClickListener.onItemClick(null, null, 2, 0)
            type(R.id.text_input_flat_rate, "80")
        }
        flat.findViewById<View>(R.id.container_color_section).performClick()
        idle()
        ((ShadowDialog.getLatestDialog() as AlertDialog).findViewById<ViewGroup>(R.id.container_colors)!!).getChildAt(0).performClick()
        flat.save()
        await { jobs().size == 2 }

        // single fails if there is no job of that name or more than one.
        val cafe = jobs().single { it.name == "Cafe" }
        assertEquals(12.0, cafe.earning.rate, 0.0)
        // One overtime part of 8 h, as typed into the overtime dialog.
        assertEquals(listOf(Duration.ofHours(8)), cafe.findOvertime()!!.parts.map { it.duration })
        assertEquals(PaySystem.FLAT_RATE, jobs().single { it.name == "Gig" }.paySystem)
        assertEquals(Color.parseColor("#33B5E5"), jobs().single { it.name == "Gig" }.color)

        // The jobs list shows both; a row opens the editor on its job.
        val nav = (home.supportFragmentManager.findFragmentById(R.id.home_nav_host_fragment) as NavHostFragment).navController
        nav.navigate(R.id.nav_jobs)
        idle()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view)
        // Without a measure and layout pass the RecyclerView has no child rows; measure(0, 0) uses
        // unspecified specs, and 1000 by 2000 leaves room for both rows.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // Row order is not assumed: names are compared as a set, and indexOf finds the Gig row.
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_job_name).text.toString() }
        assertEquals(setOf("Cafe", "Gig"), names.toSet())
        list.getChildAt(names.indexOf("Gig")).performClick()
        val opened = shadowOf(home).nextStartedActivity
        // The row passes the job's id in the "id" extra; the -1 fallback could not equal a stored
        // job's id.
        assertEquals(jobs().single { it.name == "Gig" }.id, opened.getLongExtra("id", -1L))

        val edit = editor(opened)
        // The editor loads the job asynchronously, so the name field is awaited before anything is
        // changed.
        await { edit.findViewById<EditText>(R.id.text_input_name).text.toString() == "Gig" }
        edit.findViewById<View>(R.id.checkbox_default).performClick()
        edit.save()
        await { jobs().single { it.name == "Gig" }.isDefault }
        // Making Gig the default must clear the flag on Cafe, so only one job is default.
        assertFalse(jobs().single { it.name == "Cafe" }.isDefault)

        // A new entry starts on the default job.
        val entry = Robolectric.buildActivity(ManagePelrivelActivity::class.java).setup().get()
        // A new entry with no extras is expected to preselect the default job, once it has loaded.
        await { entry.findViewById<TextView>(R.id.text_job).text == "Gig" }
    }

    @Test
    fun aJobWithNoNameOrNoRateIsRefused() {
        val editor = editor()
        editor.save()
        // The name error is polled for rather than read once after saving.
        await { editor.findViewById<EditText>(R.id.text_input_name).error != null }
        assertEquals(app.getString(R.string.ui_job_rate_error), editor.findViewById<TextView>(R.id.text_earnings_summary).error)
        assertFalse(editor.isFinishing)
        // Nothing was stored and the editor stayed open.
        assertEquals(0, jobs().size)
        // The toolbar's close icon leaves the editor.
        editor.findViewById<Toolbar>(R.id.toolbar).children.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(editor.isFinishing)
    }
}
