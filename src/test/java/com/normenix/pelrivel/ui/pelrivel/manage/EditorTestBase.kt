/*
 * Shared steps for the entry editor tests. Before each test the app is marked as launched. Helpers
 * create hourly jobs in the store and open ManagePelrivelActivity with an "id" extra, and views
 * are looked up inside the current destination fragment of the editor's nav host. Dialog helpers
 * find DialogFragments among the host's child fragments, press their buttons, and answer the
 * platform time and date pickers taken from ShadowDialog's latest dialog. Most helpers drain the
 * main looper after acting, and awaitUntil polls for up to 5 s for work that finishes elsewhere.
 */
package com.normenix.pelrivel.ui.pelrivel.manage

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import com.normenix.pelrivel.PelriVelApp
import com.normenix.pelrivel.R
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.AppStore

/** Shared steps of the editor tests: the app's store, the editor screen, its dialogs. */
@RunWith(RobolectricTestRunner::class)
abstract class EditorTestBase {
    protected val app = RuntimeEnvironment.getApplication() as PelriVelApp
    /**
     * A getter, so the store is read from the app on every access.
     */
    protected val store get() = app.pelrivelStore

    @Before
    fun onboarded() {
        // Runs before each subclass test, so the editor never competes with onboarding.
        AppStore.launchCount = 1
    }

    /**
     * Returns the same instance it stores, so tests can match it against a row's tag.
     */
    protected fun hourlyJob(name: String, rate: Double, isDefault: Boolean = false) =
        Job2(name, earning = Earning(rate, EarningFrequency.HOURLY), isDefault = isDefault).also { store.createJob(it) }

    /**
     * An id of -1 is always put as an extra, and the editor is expected to treat it as a new
     * entry.
     */
    protected fun open(id: Long = -1L): FragmentActivity {
        val intent = Intent(app, ManagePelrivelActivity::class.java).putExtra("id", id)
        return Robolectric.buildActivity(ManagePelrivelActivity::class.java, intent).setup().get().also { idle() }
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the check holds; the store and view models work off it too. */
    protected inline fun awaitUntil(check: () -> Boolean) {
        // The loop fails with "timed out" once 5 s pass and the check still does not hold.
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            idle()
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    protected fun FragmentActivity.host() =
        supportFragmentManager.findFragmentById(R.id.manage_pelrivel_nav_host_fragment) as NavHostFragment

    /**
     * The fragment currently shown by the nav host; the !! fails if there is none.
     */
    protected fun FragmentActivity.screen(): Fragment = host().childFragmentManager.primaryNavigationFragment!!

    protected fun FragmentActivity.click(id: Int) {
        // Looks the id up in the current screen only, so ids that appear elsewhere in the activity
        // do not match.
        screen().requireView().findViewById<View>(id).performClick()
        idle()
    }

    protected fun FragmentActivity.textOf(id: Int): String = screen().requireView().findViewById<TextView>(id).text.toString()

    /** The shown dialog fragment of the given type (navigation's or one shown with a target). */
    protected inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T {
        // Idles first so that a dialog just requested is attached. last() picks the most recently
        // added fragment of type T and throws if there is none.
        idle()
        return host().childFragmentManager.fragments.filterIsInstance<T>().last()
    }

    /**
     * Fails with a cast error if the fragment's dialog is not an appcompat AlertDialog.
     */
    protected fun DialogFragment.alert() = dialog as AlertDialog

    protected fun DialogFragment.press(which: Int = DialogInterface.BUTTON_POSITIVE) {
        alert().getButton(which).performClick()
        idle()
    }

    /** Answers the time picker the presenters show: the radial one, the setting's default. */
    protected fun pickTime(hour: Int, minute: Int) {
        idle()
        // A platform AlertDialog, which the time picker dialog is. The decor view is searched for
        // its one TimePicker, so a dialog with none or with two fails the test.
        val picker = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        picker.window!!.decorView.all(TimePicker::class.java).single().run { this.hour = hour; this.minute = minute }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Depth first; a matching view is returned without its children being searched.
     */
    protected fun <T : View> View.all(type: Class<T>): List<T> = if (type.isInstance(this)) listOf(type.cast(this)!!)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } }.orEmpty()

    protected fun pickDate(year: Int, month: Int, day: Int) {
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month parameter counts from 1, while the picker counts from 0, hence the minus one:
        // a March date is passed as 3 and set as 2.
        picker.updateDate(year, month - 1, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Same flattening as the home tests: every TextView's text, shown or not.
     */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
