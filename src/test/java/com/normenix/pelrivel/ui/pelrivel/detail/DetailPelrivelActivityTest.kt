/*
 * Seeds the store with one job at 10 per hour and an entry for today from 9:00 to 17:00 with a
 * 12:00 to 13:00 break, a note and a 5 tip. It follows that entry from its row on the home list
 * into DetailPelrivelActivity and checks the shown texts against DisplayFormatter output, so
 * formatting choices do not break the test. It then expects the Edit menu item to open
 * ManagePelrivelActivity on the same id. The Delete item, once confirmed, should remove the entry,
 * finish the detail screen and empty the home list; deletion finishes off the main thread, so the
 * store is polled for up to 5 s.
 */
package com.normenix.pelrivel.ui.pelrivel.detail

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.format.DisplayFormatter
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import com.normenix.pelrivel.PelriVelApp
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.Interval
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import com.normenix.pelrivel.ui.home.HomeActivity
import com.normenix.pelrivel.ui.pelrivel.manage.ManagePelrivelActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import settings.AppStore

/** A stored entry opened from the home list shows its card; Edit opens the editor on it, Delete removes it. */
@RunWith(RobolectricTestRunner::class)
class DetailPelrivelActivityTest {
    /**
     * Unlike the home tests' helper, it collects only shown TextViews: isShown needs the view and
     * every ancestor visible and attached. Results go depth first into one shared list.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view.isShown && view is TextView) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    @Test
    fun storedEntryIsShownOpenedInTheEditorAndDeleted() {
        val app = RuntimeEnvironment.getApplication() as PelriVelApp
        val store = app.pelrivelStore
        val day = LocalDate.now()
        // The job is stored before the entry refers to it through JobData.
        val job = Job2("Cafe", earning = Earning(10.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        val entry = PelriVel(date = day, startTime = LocalTime.of(9, 0), endTime = LocalTime.of(17, 0),
            note = "late", jobData = JobData(job)).apply {
            // One break part on the entry's own day, 12:00 to 13:00, which takes 1 h off the 8 h
            // span.
            addons.add(Break(mutableListOf(Break.Part(Interval.create(day, LocalTime.of(12, 0), LocalTime.of(13, 0))))))
            addons.add(Monetary(5.0, false, Monetary.MonetaryType.TIP))
        }
        store.addPelriVel(entry)

        // The entry's row on the home screen opens the detail activity with its id.
        AppStore.launchCount = 1
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Drains the looper so the recent list is filled before its first row is read.
        ShadowLooper.idleMainLooper()
        // The only stored entry, so it is the first row.
        home.findViewById<ViewGroup>(R.id.recent_worktracks_items).getChildAt(0).performClick()
        val opened = shadowOf(app).nextStartedActivity
        // Comparing pairs checks the target class and the passed id in one assertion.
        assertEquals(DetailPelrivelActivity::class.java.name to entry.id,
            opened.component!!.className to opened.getLongExtra("id", -1))

        val activity = Robolectric.buildActivity(DetailPelrivelActivity::class.java, opened).setup().get()
        ShadowLooper.idleMainLooper()
        // Built on the activity so the expected strings use the same context the screen formats
        // with.
        val fmt = DisplayFormatter(activity)
        // Gathered from the decor view, so the toolbar's texts are included. The 7 h is 9:00 to
        // 17:00 less the break, and both 70 and 75 must appear, the 75 being 70 plus the tip.
        val shown = texts(activity.window.decorView)
        // 7 h worked at 10 plus the 5 tip.
        listOf(fmt.formatDate(day), "Cafe", fmt.formatTime(LocalTime.of(9, 0)), fmt.formatTime(LocalTime.of(17, 0)),
            fmt.describeDuration(Duration.ofHours(7)), "late", fmt.money(70.0), fmt.money(75.0),
            activity.getString(R.string.tip), "${fmt.formatTime(LocalTime.of(12, 0))} - ${fmt.formatTime(LocalTime.of(13, 0))}")
            .forEach { assertTrue("$it in $shown", it in shown) }

        // Fires the options item as a menu tap would; the editor's intent is read from the
        // application's shadow.
        shadowOf(activity).clickMenuItem(R.id.edit)
        val editor = shadowOf(app).nextStartedActivity
        assertEquals(ManagePelrivelActivity::class.java.name to entry.id,
            editor.component!!.className to editor.getLongExtra("id", -1))

        shadowOf(activity).clickMenuItem(R.id.delete)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        // The exact English text is compared, so the default resources are expected.
        assertEquals("Delete this entry?", prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The deadline only limits waiting; whether the deletion happened is judged through the
        // screens below.
        val deadline = System.currentTimeMillis() + 5000
        while (store.allEntries().isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Runs what was posted back after the deletion, such as the finish and the refresh of the
        // home list.
        ShadowLooper.idleMainLooper()
        // The detail closes and the home list no longer shows the entry.
        assertEquals(true to 0, activity.isFinishing to home.findViewById<ViewGroup>(R.id.recent_worktracks_items).childCount)
    }
}
