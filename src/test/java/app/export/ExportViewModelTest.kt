package app.export

import android.content.Context
import android.os.Looper
import app.common.DefaultDurationCalculator
import app.data.records.Analytics
import app.data.records.AppDatabase
import app.filter.DateFilterSelection
import app.filter.DateFilterType
import app.format.DisplayFormatter
import app.html.CssExporter
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import app.monetary.Addon
import app.parse.WorkTrackInputHelper
import app.storage.FileProviderAuthorities
import app.store.JsonStore
import app.store.PelrivelStore
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.sqldelight.android.AndroidSqliteDriver
import export.ExportViewModel_Factory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import settings.AppStore
import androidx.core.content.FileProvider
import java.io.File

/** Entries of two jobs in two months, exported for last month and one job, then listed, read and deleted. */
@RunWith(RobolectricTestRunner::class)
class ExportViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun idleUntil(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun lastMonthOfOneJobExportsItsRowsAndTotals() {
        AppStore.init(context)
        Analytics.init(context)
        val store = PelrivelStore(
            WorkTrackInputHelper.database(AndroidSqliteDriver(AppDatabase.getSchema(), context, null)),
            JsonStore(Moshi.Builder().add(PolymorphicJsonAdapterFactory.of(Addon::class.java, "type")).build()),
            DefaultDurationCalculator())
        val cafe = Job2("Cafe", earning = Earning(10.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        val bar = Job2("Bar", earning = Earning(20.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        val lastMonth = LocalDate.now().minusMonths(1)
        fun add(job: Job2, date: LocalDate, start: Int, end: Int) =
            store.addPelriVel(PelriVel(date = date, startTime = LocalTime.of(start, 0), endTime = LocalTime.of(end, 0), jobData = JobData(job)))
        add(cafe, lastMonth.withDayOfMonth(12), 9, 17)
        add(cafe, lastMonth.withDayOfMonth(5), 10, 13)
        add(bar, lastMonth.withDayOfMonth(7), 18, 22)
        add(cafe, LocalDate.now(), 8, 10)
        add(bar, LocalDate.now(), 8, 9)

        val fmt = DisplayFormatter(context)
        val vm = ExportViewModel_Factory.create({ fmt }, { store }, { ExportFileProvider(context) },
            { CssExporter(context, fmt) }).get()
        vm.setDateFilter(DateFilterSelection(DateFilterType.LAST_MONTH))
        vm.selectJobs(listOf(store.observeJobs().let { runBlocking { it.first() } }.first { it.name == "Cafe" }))
        idleUntil { runBlocking { vm.observeSelection().first() }.jobsSelection.jobs.isNotEmpty() }
        vm.exportToHtml()
        val dir = ExportFileProvider(context).getExportDir()
        idleUntil { dir.listFiles()?.any { it.length() > 0 } == true }

        val file = runBlocking { vm.observeExportedFiles().first() }.single()
        assertEquals(fmt.exportFileName(DateFilterSelection(DateFilterType.LAST_MONTH)) + ".html", file.name)
        val html = file.readText()
        // Title row plus the two Cafe entries of last month, oldest first; Bar and this month are left out.
        val rows = Regex("<tr>(.*?)</tr>", RegexOption.DOT_MATCHES_ALL).findAll(html)
            .map { Regex("<t[dh]>(.*?)</t[dh]>").findAll(it.groupValues[1]).map { c -> c.groupValues[1] }.toList() }.toList()
        assertEquals(3, rows.size)
        assertEquals(listOf("Cafe", fmt.formatDate(lastMonth.withDayOfMonth(5)), fmt.formatTime(LocalTime.of(10, 0)),
            fmt.formatTime(LocalTime.of(13, 0)), fmt.describeDuration(org.threeten.bp.Duration.ofHours(3)), fmt.money(30.0)), rows[1])
        assertEquals(fmt.money(80.0), rows[2][5])
        assertTrue(html.contains("- ${fmt.money(110.0)}</br>"))
        assertTrue(html.contains("- ${fmt.describeDuration(org.threeten.bp.Duration.ofHours(11))}"))

        // The provider's content URI serves the same file.
        val uri = FileProvider.getUriForFile(context, FileProviderAuthorities.authority, file)
        assertEquals("content://${FileProviderAuthorities.authority}/exports/${file.name}", uri.toString())
        assertEquals(html, context.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
        assertEquals("text/html", context.contentResolver.getType(uri))

        vm.deleteFile(file)
        idleUntil { !file.exists() }
        assertFalse(file.exists())
        assertTrue(runBlocking { vm.observeExportedFiles().first() }.isEmpty())
    }
}
