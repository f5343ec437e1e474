/*
 * Robolectric test that drives HomeActivity against the app's own store. idleUntil polls the main
 * looper, rows forces a layout so RecyclerView children exist, and menuItem works a row's popup
 * menu. The single test carries its state from step to step: the first export's file is reused for
 * naming, opening, sharing and deleting, so the steps must run in this order.
 */
package app.export

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.filter.DateFilterSelection
import app.filter.DateFilterType
import app.format.DisplayFormatter
import app.html.CssExporter
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import app.storage.FileProviderAuthorities
import app.store.PelrivelStore
import app.store.TestStores
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import com.normenix.pelrivel.PelriVelApp
import com.normenix.pelrivel.R
import com.normenix.pelrivel.ui.home.HomeActivity
import export.ExportViewModel_Factory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import settings.AppStore
import java.io.File

/** Entries of two jobs in two months, exported from the drawer for last month and one job, then listed, opened, shared and deleted. */
@RunWith(RobolectricTestRunner::class)
class ExportTest {
    private val app = RuntimeEnvironment.getApplication() as PelriVelApp
    private val fmt = DisplayFormatter(app)
    /**
     * Computed from today when the test instance is created. The seeded days 5, 7 and 12 exist in
     * every month.
     */
    private val lastMonth = LocalDate.now().minusMonths(1)

    /**
     * Runs queued main-looper work up to 250 times with 20 ms sleeps, which is about 5 seconds at
     * most. On timeout it returns quietly, and the next assertion reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** Cafe (10 an hour) and Bar (20 an hour) with entries last month and this month. */
    private fun seed(store: PelrivelStore) {
        val cafe = Job2("Cafe", earning = Earning(10.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        val bar = Job2("Bar", earning = Earning(20.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        fun add(job: Job2, date: LocalDate, start: Int, end: Int) =
            store.addPelriVel(PelriVel(date = date, startTime = LocalTime.of(start, 0), endTime = LocalTime.of(end, 0), jobData = JobData(job)))
        // Last month holds Cafe 9 to 17 (8 hours) and 10 to 13 (3 hours), plus Bar 18 to 22 (4
        // hours). The two entries for today fall outside the last-month filter.
        add(cafe, lastMonth.withDayOfMonth(12), 9, 17)
        add(cafe, lastMonth.withDayOfMonth(5), 10, 13)
        add(bar, lastMonth.withDayOfMonth(7), 18, 22)
        add(cafe, LocalDate.now(), 8, 10)
        add(bar, LocalDate.now(), 8, 9)
    }

    /**
     * Measures and lays out the list at 1080 by 1920 so RecyclerView creates its child views.
     * Without this layout pass, children would be empty.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.children.toList()
    }

    /**
     * Opens the row's overflow menu, then clicks an entry in the most recent popup. The test uses
     * entry 0 for share and entry 1 for delete.
     */
    private fun menuItem(row: View, position: Int) {
        row.findViewById<View>(R.id.ic_menu).performClick()
        val popup = shadowOf(app).latestPopupWindow
        (popup.contentView as ListView).performItemClick(null, position, 0)
    }

    @Test
    fun drawerExportFiltersExportsAndTheFileOpensSharesAndDeletes() {
        // FileProvider caches each authority's roots statically, and every test gets a new files dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        AppStore.launchCount = 1
        seed(app.pelrivelStore)
        // setup() takes the activity through create, start and resume, so the drawer and nav host
        // exist.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.nav_export, 0)
        // Idles the main looper so work started by the menu action finishes before the nav host is
        // queried.
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = home.supportFragmentManager.findFragmentById(R.id.home_nav_host_fragment)!!
        // A lambda, because the config sheet appears only after the filter click. Each call looks
        // it up again by tag.
        val config = { navHost.childFragmentManager.findFragmentByTag("config") as Fragment? }

        home.findViewById<View>(R.id.container_filters).performClick()
        idleUntil { config()?.view != null }
        val sheet = config()!!.requireView()
        sheet.findViewById<View>(R.id.chip_last_month).performClick()
        idleUntil { sheet.findViewById<ChipGroup>(R.id.chip_group_jobs).childCount == 2 }
        // Clicking Bar's chip leaves Cafe as the only selected job, which the summary then
        // reports.
        sheet.findViewById<ChipGroup>(R.id.chip_group_jobs).children.first { (it as Chip).text == "Bar" }.performClick()
        val summary = home.findViewById<TextView>(R.id.text_config)
        idleUntil { summary.text.toString() == "Cafe, last month" }
        assertEquals("Cafe, last month", summary.text.toString())

        val list = home.findViewById<RecyclerView>(R.id.recycler_view)
        home.findViewById<View>(R.id.export_fab).performClick()
        // The export is finished once the first row shows a file name instead of the empty row.
        idleUntil { rows(list).first().findViewById<View>(R.id.text_file_name) != null }
        val file = ExportFileProvider(app).listExportFiles().single()
        assertEquals(file.name, rows(list).single().findViewById<TextView>(R.id.text_file_name).text.toString())
        // The selection holds two Cafe entries from last month; Bar's entry is deselected and
        // today's entries are filtered out. The HTML must contain exactly three "<tr>" tags.
        assertEquals(3, Regex("<tr>").findAll(file.readText()).count())

        // A second export of the same selection takes the next free name.
        home.findViewById<View>(R.id.export_fab).performClick()
        // The second file sits beside the first with "_1" before ".html". For example, a.html
        // becomes a_1.html.
        val second = File(file.parentFile, file.name.removeSuffix(".html") + "_1.html")
        // Waits both for the file to have content and for the list to show two rows.
        idleUntil { second.length() > 0 && rows(list).size == 2 }
        assertEquals(file.readText(), second.readText())
        // The row is picked by file name because the order of the two rows is not asserted.
        val row = rows(list).first { it.findViewById<TextView>(R.id.text_file_name).text.toString() == file.name }

        row.performClick()
        // The started activity wraps the real intent in EXTRA_INTENT, as a chooser does, so the
        // view intent is taken from that extra.
        val open = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The viewer can read the content URI only with this grant.
        assertTrue(open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("content://${FileProviderAuthorities.authority}/exports/${file.name}", open.data.toString())
        assertEquals("text/html", app.contentResolver.getType(open.data!!))
        // Reading through the content resolver checks that the provider serves the file's text,
        // not only a URI.
        assertEquals(file.readText(), app.contentResolver.openInputStream(open.data!!)!!.bufferedReader().readText())

        menuItem(row, 0)
        val share = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/html", share.type)
        // Share sends the same content URI that open used.
        assertEquals(open.data, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        menuItem(row, 1)
        // Deleting the first file leaves one row, and the wait covers both the disk and the list.
        idleUntil { !file.exists() && rows(list).size == 1 }
        assertEquals(listOf(second), ExportFileProvider(app).listExportFiles())
        menuItem(rows(list).single(), 1)
        // Deleting the last file brings back the empty-state row, recognised by its text_empty
        // view.
        idleUntil { !second.exists() && rows(list).single().findViewById<View>(R.id.text_empty) != null }
        assertEquals(app.getString(R.string.no_files_found),
            rows(list).single().findViewById<TextView>(R.id.text_empty).text.toString())
    }
}
