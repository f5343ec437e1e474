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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import settings.AppStore
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.normenix.pelrivel.R
import com.normenix.pelrivel.ui.export.ExportFragment
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import export.DateFilterSheetInjection
import export.ExportFragmentInjection
import org.robolectric.Robolectric

/** Entries of two jobs in two months, exported for last month and one job, then listed, read and deleted. */
@RunWith(RobolectricTestRunner::class)
class ExportTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun idleUntil(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private lateinit var store: PelrivelStore
    private lateinit var fmt: DisplayFormatter
    private val lastMonth = LocalDate.now().minusMonths(1)

    /** Two jobs with entries last month and this month. */
    @Before
    fun seed() {
        AppStore.init(context)
        Analytics.init(context)
        // FileProvider caches each authority's roots statically, and every test gets a new files dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        store = PelrivelStore(
            WorkTrackInputHelper.database(AndroidSqliteDriver(AppDatabase.getSchema(), context, null)),
            JsonStore(Moshi.Builder().add(PolymorphicJsonAdapterFactory.of(Addon::class.java, "type")).build()),
            DefaultDurationCalculator())
        fmt = DisplayFormatter(context)
        val cafe = Job2("Cafe", earning = Earning(10.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        val bar = Job2("Bar", earning = Earning(20.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        fun add(job: Job2, date: LocalDate, start: Int, end: Int) =
            store.addPelriVel(PelriVel(date = date, startTime = LocalTime.of(start, 0), endTime = LocalTime.of(end, 0), jobData = JobData(job)))
        add(cafe, lastMonth.withDayOfMonth(12), 9, 17)
        add(cafe, lastMonth.withDayOfMonth(5), 10, 13)
        add(bar, lastMonth.withDayOfMonth(7), 18, 22)
        add(cafe, LocalDate.now(), 8, 10)
        add(bar, LocalDate.now(), 8, 9)
    }

    /** The view models as the component makes them, through ExportViewModel_Factory. */
    private val vmFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ExportViewModel_Factory.create({ fmt }, { store },
            { ExportFileProvider(context) }, { CssExporter(context, fmt) }).get() as T
    }

    @Test
    fun lastMonthOfOneJobExportsItsRowsAndTotals() {
        val vm = vmFactory.create(ExportViewModel::class.java)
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

        vm.deleteFile(file)
        idleUntil { !file.exists() }
        assertFalse(file.exists())
        assertTrue(runBlocking { vm.observeExportedFiles().first() }.isEmpty())
    }

    /** Stands in for HomeActivity until the component lands: injects through the export screens' setters. */
    class Host : AppCompatActivity(), HasAndroidInjector {
        lateinit var injector: AndroidInjector<Any>
        override fun androidInjector() = injector
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.children.toList()
    }

    private fun menuItem(row: View, position: Int) {
        row.findViewById<View>(R.id.ic_menu).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        (popup.contentView as ListView).performItemClick(null, position, 0)
    }

    @Test
    fun filterSheetExportsAndTheFileOpensSharesAndDeletes() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.injector = AndroidInjector { f ->
            if (f is ExportFragment) {
                ExportFragmentInjection.injectViewModelFactory(f, vmFactory); ExportFragmentInjection.inject(f, fmt)
            } else if (f is DateFilterSheet) {
                DateFilterSheetInjection.injectViewModelFactory(f, vmFactory); DateFilterSheetInjection.inject(f, fmt)
            }
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ExportFragment()).commitNow()
        host.findViewById<View>(R.id.container_filters).performClick()
        idleUntil { host.supportFragmentManager.findFragmentByTag("config")?.view != null }
        val sheet = host.supportFragmentManager.findFragmentByTag("config")!!.requireView()
        sheet.findViewById<View>(R.id.chip_last_month).performClick()
        idleUntil { sheet.findViewById<ChipGroup>(R.id.chip_group_jobs).childCount == 2 }
        sheet.findViewById<ChipGroup>(R.id.chip_group_jobs).children.first { (it as Chip).text == "Bar" }.performClick()
        val summary = host.findViewById<TextView>(R.id.text_config)
        idleUntil { summary.text.toString() == "Cafe, last month" }
        assertEquals("Cafe, last month", summary.text.toString())

        val list = host.findViewById<RecyclerView>(R.id.recycler_view)
        host.findViewById<View>(R.id.export_fab).performClick()
        idleUntil { rows(list).first().findViewById<View>(R.id.text_file_name) != null }
        val row = rows(list).single()
        val file = ExportFileProvider(context).listExportFiles().single()
        assertEquals(file.name, row.findViewById<TextView>(R.id.text_file_name).text.toString())
        assertEquals(3, Regex("<tr>").findAll(file.readText()).count())

        row.performClick()
        val open = shadowOf(host).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(file.readText(), context.contentResolver.openInputStream(open.data!!)!!.bufferedReader().readText())
        assertTrue(open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("content://${FileProviderAuthorities.authority}/exports/${file.name}", open.data.toString())
        assertEquals("text/html", context.contentResolver.getType(open.data!!))

        menuItem(row, 0)
        val share = shadowOf(host).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/html", share.type)
        assertEquals(open.data, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        menuItem(row, 1)
        idleUntil { !file.exists() && rows(list).single().findViewById<View>(R.id.text_empty) != null }
        assertFalse(file.exists())
        assertEquals(context.getString(R.string.no_files_found),
            rows(list).single().findViewById<TextView>(R.id.text_empty).text.toString())
    }
}
