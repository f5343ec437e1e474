/*
 * Drives the entry editor through EditorTestBase's helpers. The first test builds a new entry
 * entirely through dialogs and checks the saved fields, the work time, the earnings and the home
 * list. The second opens a stored entry, sets a duration after one rejected input, removes its
 * addition, and expects the times cleared and the pay recomputed. The third expects a save without
 * a job to be refused. The fourth expects a flat-rate entry to be paid the amount typed into its
 * dialog. Saves finish off the main thread, so results are awaited with awaitUntil.
 */
package com.normenix.pelrivel.ui.pelrivel.manage

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PaySystem
import app.pelrivel.ManagePelrivelDialogInjector
import app.model.PelriVel
import app.pelrivel.DurationDialogFragment
import com.normenix.pelrivel.models.addons.Monetary
import app.nightshift.AddNightShiftDialog
import app.overtime.ui.OvertimeDialog
import app.pelrivel.BreakPickerFragment
import app.pelrivel.JobPickerDialogFragment
import app.pelrivel.NoteDialogFragment
import app.pelrivel.PelrivelEditInjector
import com.normenix.pelrivel.R
import com.normenix.pelrivel.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/** The entry editor as its user drives it: each dialog's answer ends up in the saved entry. */
class ManagePelrivelActivityTest : EditorTestBase() {

    @Test
    fun newEntryMadeThroughTheDialogsIsSavedAndShownWithItsEarnings() {
        // Marked default so the editor preselects it; the test waits for that before changing the
        // job.
        hourlyJob("Cafe", 20.0, isDefault = true)
        // Kept so its row in the picker can be found by tag.
        val bar = hourlyJob("Bar", 10.0)
        val activity = open()
        awaitUntil { activity.textOf(R.id.text_job) == "Cafe" }

        activity.click(R.id.text_job)
        val rows = activity.dialog<JobPickerDialogFragment>().alert().findViewById<ViewGroup>(R.id.container_jobs)!!
        // One row for each stored job.
        assertEquals(2, rows.childCount)
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.tag == bar }.performClick()
        awaitUntil { activity.textOf(R.id.text_job) == "Bar" }

        // Yesterday, so the date is an actual change from the editor's starting value.
        val day = LocalDate.now().minusDays(1)
        activity.click(R.id.text_date)
        pickDate(day.year, day.monthValue, day.dayOfMonth)
        activity.click(R.id.text_time_start)
        pickTime(9, 0)
        activity.click(R.id.text_time_end)
        pickTime(17, 0)

        // A break given only as a length.
        activity.click(R.id.text_add_break)
        // The break is given as a length, picked on a time picker: 0:30 means 30 minutes.
        activity.dialog<BreakPickerFragment>().alert().findViewById<android.view.View>(R.id.text_duration)!!.performClick()
        pickTime(0, 30)
        activity.dialog<BreakPickerFragment>().press()

        activity.click(R.id.text_add_overtime)
        // Overtime after 6 h of work at 150 %, counted daily.
        activity.dialog<OvertimeDialog>().alert().apply {
            findViewById<android.widget.EditText>(R.id.edit_duration)!!.setText("6")
            findViewById<android.widget.EditText>(R.id.edit_increase_rate)!!.setText("150")
            findViewById<com.google.android.material.button.MaterialButtonToggleGroup>(R.id.toggle_group_time_frames)!!
                .check(R.id.text_time_frame_daily)
        }
        activity.dialog<OvertimeDialog>().press()

        activity.click(R.id.text_add_night_shift)
        // Each inner pickTime answers the picker opened by the click just before it.
        activity.dialog<AddNightShiftDialog>().alert().apply {
            findViewById<android.view.View>(R.id.text_time_start)!!.performClick()
            pickTime(16, 0)
            findViewById<android.view.View>(R.id.text_time_end)!!.performClick()
            pickTime(22, 0)
            // The night window is 16:00 to 22:00, but the entry ends at 17:00, so only one hour of
            // it is worked.
            findViewById<android.widget.EditText>(R.id.edit_increase_rate)!!.setText("200")
        }
        activity.dialog<AddNightShiftDialog>().press()

        activity.click(R.id.text_add_addition)
        // An addition of 5 is typed in the dialog.
        activity.dialog<PelrivelEditInjector>().alert().findViewById<android.widget.EditText>(R.id.enter_amount)!!.setText("5")
        activity.dialog<PelrivelEditInjector>().press()

        activity.click(R.id.text_note)
        activity.dialog<NoteDialogFragment>().alert().findViewById<android.widget.EditText>(R.id.text_note)!!.setText("first")
        activity.dialog<NoteDialogFragment>().press()

        activity.click(R.id.button_save)
        awaitUntil { store.allEntries().isNotEmpty() }
        val entry = store.allEntries().single()
        assertEquals(listOf(day, LocalTime.of(9, 0), LocalTime.of(17, 0), "first", "Bar"),
            listOf(entry.date, entry.startTime, entry.endTime, entry.note, entry.jobData.name))
        // 9:00 to 17:00 is 480 minutes, less the 30-minute break.
        assertEquals(Duration.ofMinutes(450), entry.workDuration)
        // 7.5 h at 10 = 75; past 6 h at 150 % (+7.5); 16:00-17:00 at 200 % over that (+15); tip 5.
        assertEquals(102.5, entry.earnedAmount, 1e-9)
        // After saving, the editor is expected to close.
        awaitUntil { activity.isFinishing }

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // A new home screen must show the total among its recent texts.
        awaitUntil { texts(home.findViewById(R.id.recent_worktracks_items)).any { it.contains("102.5") } }
    }

    @Test
    fun storedEntryOpensForEditingAndIsSavedChanged() {
        val job = hourlyJob("Cafe", 10.0)
        val day = LocalDate.of(2024, 3, 7)
        store.addPelriVel(PelriVel(date = day, startTime = LocalTime.of(9, 0), endTime = LocalTime.of(17, 0),
            jobData = JobData(job)).apply { addons.add(Monetary(5.0, false, Monetary.MonetaryType.TIP)) })
        val id = store.allEntries().single().id
        val activity = open(id)
        // A filled start-time field shows that the stored entry has loaded.
        awaitUntil { activity.textOf(R.id.text_time_start).isNotEmpty() }
        assertEquals("Cafe", activity.textOf(R.id.text_job))

        activity.click(R.id.text_duration)
        // Text that can't be read keeps the dialog open with its error.
        activity.dialog<DurationDialogFragment>().alert().findViewById<EditText>(R.id.edit_duration)!!.setText("six")
        activity.dialog<DurationDialogFragment>().press()
        // The bad input leaves the same dialog showing rather than dismissing it.
        assertTrue(activity.dialog<DurationDialogFragment>().alert().isShowing)
        assertEquals(activity.getString(R.string.error_duration_format), activity.dialog<DurationDialogFragment>().alert()
            .findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.input_layout_duration)!!.error)
        activity.dialog<DurationDialogFragment>().alert().findViewById<EditText>(R.id.edit_duration)!!.setText("6")
        activity.dialog<DurationDialogFragment>().press()
        // image_clear is looked up inside the additions container, so the tip's remove button is
        // hit.
        activity.screen().requireView().findViewById<ViewGroup>(R.id.container_additions_parts)
            .findViewById<View>(R.id.image_clear).performClick()
        // After a bare duration is set, the start-time field is expected to empty.
        awaitUntil { activity.textOf(R.id.text_time_start).isEmpty() }
        activity.click(R.id.button_save)

        awaitUntil { store.getPelriVel(id).duration == Duration.ofHours(6) }
        // No times and no add-ons are stored, and the pay is 6 h at 10, with the tip gone.
        assertEquals(listOf(null, null, emptyList<Any>(), 60.0), store.getPelriVel(id).let {
            listOf(it.startTime, it.endTime, it.addons, it.earnedAmount) })
        // Still one entry, so the edit replaced the stored entry rather than adding one.
        assertEquals(1, store.allEntries().size)
    }

    @Test
    fun entryWithoutAJobIsRefused() {
        // No job is stored, so the editor opens with nothing picked.
        val activity = open()
        activity.click(R.id.text_time_start)
        pickTime(9, 0)
        activity.click(R.id.button_save)
        idle()
        val job = activity.screen().requireView().findViewById<TextView>(R.id.text_job)
        assertEquals(activity.getString(R.string.pick_a_job), job.error)
        // Refused: the editor stays open and nothing is stored.
        assertEquals(listOf(false, 0), listOf(activity.isFinishing, store.allEntries().size))
    }

    @Test
    fun flatRateEntryIsPaidTheAmountGivenInItsDialog() {
        // The only job, so the editor is expected to preselect it.
        store.createJob(Job2("Gig", earning = Earning(100.0, EarningFrequency.DAILY), paySystem = PaySystem.FLAT_RATE))
        val activity = open()
        awaitUntil { activity.textOf(R.id.text_job) == "Gig" }
        activity.click(R.id.text_amount)
        activity.dialog<ManagePelrivelDialogInjector>().alert().findViewById<EditText>(R.id.text_input_flat_rate)!!.setText("120")
        activity.dialog<ManagePelrivelDialogInjector>().press()
        activity.click(R.id.button_save)
        awaitUntil { store.allEntries().isNotEmpty() }
        // The 120 from the dialog replaces the job's 100.
        assertEquals(120.0, store.allEntries().single().earnedAmount, 1e-9)
    }
}
