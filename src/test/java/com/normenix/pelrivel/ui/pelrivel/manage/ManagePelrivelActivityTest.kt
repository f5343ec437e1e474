package com.normenix.pelrivel.ui.pelrivel.manage

import android.view.ViewGroup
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
        hourlyJob("Cafe", 20.0, isDefault = true)
        val bar = hourlyJob("Bar", 10.0)
        val activity = open()
        awaitUntil { activity.textOf(R.id.text_job) == "Cafe" }

        activity.click(R.id.text_job)
        val rows = activity.dialog<JobPickerDialogFragment>().alert().findViewById<ViewGroup>(R.id.container_jobs)!!
        assertEquals(2, rows.childCount)
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.tag == bar }.performClick()
        awaitUntil { activity.textOf(R.id.text_job) == "Bar" }

        val day = LocalDate.now().minusDays(1)
        activity.click(R.id.text_date)
        pickDate(day.year, day.monthValue, day.dayOfMonth)
        activity.click(R.id.text_time_start)
        pickTime(9, 0)
        activity.click(R.id.text_time_end)
        pickTime(17, 0)

        // A break given only as a length.
        activity.click(R.id.text_add_break)
        activity.dialog<BreakPickerFragment>().alert().findViewById<android.view.View>(R.id.text_duration)!!.performClick()
        pickTime(0, 30)
        activity.dialog<BreakPickerFragment>().press()

        activity.click(R.id.text_add_overtime)
        activity.dialog<OvertimeDialog>().alert().apply {
            findViewById<android.widget.EditText>(R.id.edit_duration)!!.setText("6")
            findViewById<android.widget.EditText>(R.id.edit_increase_rate)!!.setText("150")
            findViewById<com.google.android.material.button.MaterialButtonToggleGroup>(R.id.toggle_group_time_frames)!!
                .check(R.id.text_time_frame_daily)
        }
        activity.dialog<OvertimeDialog>().press()

        activity.click(R.id.text_add_night_shift)
        activity.dialog<AddNightShiftDialog>().alert().apply {
            findViewById<android.view.View>(R.id.text_time_start)!!.performClick()
            pickTime(16, 0)
            findViewById<android.view.View>(R.id.text_time_end)!!.performClick()
            pickTime(22, 0)
            findViewById<android.widget.EditText>(R.id.edit_increase_rate)!!.setText("200")
        }
        activity.dialog<AddNightShiftDialog>().press()

        activity.click(R.id.text_add_addition)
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
        assertEquals(Duration.ofMinutes(450), entry.workDuration)
        // 7.5 h at 10 = 75; past 6 h at 150 % (+7.5); 16:00-17:00 at 200 % over that (+15); tip 5.
        assertEquals(102.5, entry.earnedAmount, 1e-9)
        awaitUntil { activity.isFinishing }

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        awaitUntil { texts(home.findViewById(R.id.recent_worktracks_items)).any { it.contains("102.5") } }
    }
}
