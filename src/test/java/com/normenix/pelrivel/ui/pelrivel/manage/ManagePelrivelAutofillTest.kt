/*
 * Drives one template through its whole life in a single test, and each step starts on the screen
 * the previous step left open. The helpers reopen the autofill dialog, choose an entry from the
 * first template row's popup menu, and type a name on the current screen. The start time is picked
 * with the keypad setting, and the end time and break with the radial one, so both picker kinds
 * are used.
 */
package com.normenix.pelrivel.ui.pelrivel.manage

import android.view.View
import android.view.ViewGroup
import android.view.MenuItem
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import app.autofill.AutofillDialogFragment
import app.format.DisplayFormatter
import app.pelrivel.BreakPickerFragment
import app.pelrivel.PelrivelEditInjector
import com.doomonafireball.betterpickers.timepicker.TimePickerDialogFragment
import com.normenix.pelrivel.R
import com.normenix.pelrivel.ui.pelrivel.manage.autofill.ManagePelrivelAutofillFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Duration
import settings.AppStore
import timepicker.TimePickerType

/** Templates made, listed, applied, edited and deleted from the entry editor's autofill button. */
class ManagePelrivelAutofillTest : EditorTestBase() {

    /**
     * Clicks the autofill button on every call, so each use opens a new dialog; the !! fails the
     * test if that dialog has no row container.
     */
    private fun FragmentActivity.templateRows(): ViewGroup {
        click(R.id.button_autofill)
        return dialog<AutofillDialogFragment>().alert().findViewById(R.id.container_autofills)!!
    }

    private fun FragmentActivity.templateMenu(item: Int) {
        // findViewById returns the first match, so the menu is always that of the first template
        // row.
        templateRows().findViewById<View>(R.id.ic_menu).performClick()
        idle()
        // The row's menu is an appcompat popup: its items are the rows of the shown window's list.
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        // single fails unless exactly one menu entry has the wanted id; its position is passed as
        // both the position and the row id.
        val position = (0 until list.adapter.count).single { (list.adapter.getItem(it) as MenuItem).itemId == item }
        list.performItemClick(null, position, position.toLong())
        idle()
    }

    private fun FragmentActivity.name(text: String) {
        screen().requireView().findViewById<EditText>(R.id.text_input_name).setText(text)
        idle()
    }

    @Test
    fun templateIsCreatedAppliedEditedAndDeleted() {
        hourlyJob("Cafe", 10.0)
        val activity = open()
        awaitUntil { activity.textOf(R.id.text_job) == "Cafe" }

        activity.click(R.id.button_autofill)
        activity.dialog<AutofillDialogFragment>().press()
        awaitUntil { activity.screen() is ManagePelrivelAutofillFragment }
        activity.click(R.id.button_save)
        val name = activity.screen().requireView().findViewById<EditText>(R.id.text_input_name)
        // Saving with an empty name is refused, and the name field shows the mandatory_field
        // error.
        assertEquals(activity.getString(R.string.mandatory_field), name.error)

        activity.name("Morning")
        assertNotNull(activity.screen().requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon)
        // The keypad setting opens the keypad picker.
        AppStore.timePickerType = TimePickerType.BUTTONS
        activity.click(R.id.text_time_start)
        val keypad = activity.supportFragmentManager.fragments.last() as TimePickerDialogFragment
        // zip pairs only the first two EditTexts found with "8" and "0" and leaves any later
        // fields as they are; the positive button then confirms the keypad entry.
        keypad.dialog!!.window!!.decorView.all(EditText::class.java).zip(listOf("8", "0")).forEach { (f, t) -> f.setText(t) }
        (keypad.dialog as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppStore.timePickerType = TimePickerType.RADIAL
        activity.click(R.id.text_time_end)
        pickTime(16, 0)
        activity.click(R.id.container_break_header)
        activity.dialog<BreakPickerFragment>().alert().findViewById<View>(R.id.text_duration)!!.performClick()
        pickTime(0, 30)
        activity.dialog<BreakPickerFragment>().press()
        activity.click(R.id.container_additions_header)
        activity.dialog<PelrivelEditInjector>().alert().findViewById<EditText>(R.id.enter_amount)!!.setText("5")
        activity.dialog<PelrivelEditInjector>().press()
        activity.click(R.id.button_save)
        awaitUntil { activity.screen() is ManagePelrivelFragment }

        val rows = activity.templateRows()
        assertEquals(listOf("Morning"), texts(rows))
        rows.getChildAt(0).performClick()
        // Applying a template fills the editor, so the test waits until a start time is shown.
        awaitUntil { activity.textOf(R.id.text_time_start).isNotEmpty() }
        val editor = activity.screen().requireView()
        // The one break and the one addition of 5 each add a part row, giving 2.
        assertEquals(2, listOf(R.id.container_break_parts, R.id.container_additions_parts)
            .sumOf { editor.findViewById<ViewGroup>(it).childCount })
        assertTrue(activity.textOf(R.id.text_time_end).isNotEmpty())
        // From 8:00 to 16:00 is eight hours. The expected text is that whole span, so the
        // 30-minute break is not taken off in this field.
        assertEquals(DisplayFormatter(app).describeDuration(Duration.ofHours(8)), activity.textOf(R.id.text_duration))

        activity.templateMenu(R.id.edit)
        // Waits for both the template screen and its stored name, so the new name is typed into
        // the loaded template.
        awaitUntil { activity.screen() is ManagePelrivelAutofillFragment &&
            activity.screen().requireView().findViewById<TextView>(R.id.text_input_name).text.toString() == "Morning" }
        activity.name("Evening")
        activity.click(R.id.button_save)
        awaitUntil { activity.screen() is ManagePelrivelFragment }
        // There is still a single row, now with the new name, so editing replaced the template
        // instead of adding a second one.
        assertEquals(listOf("Evening"), texts(activity.templateRows()))
        // Closes the dialog that templateRows opened above, because templateMenu clicks the
        // autofill button again and opens a dialog of its own.
        activity.dialog<AutofillDialogFragment>().press(android.content.DialogInterface.BUTTON_NEGATIVE)

        activity.templateMenu(R.id.delete)
        // Deleting the only template leaves the dialog's list with no rows.
        awaitUntil { activity.dialog<AutofillDialogFragment>().alert().findViewById<ViewGroup>(R.id.container_autofills)!!.childCount == 0 }
    }
}
