package browse

import ads.NativeAdRepository
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.format.DisplayFormatter
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import app.store.PelrivelStore
import app.store.TestStores
import browse2.BrowseListFragment
import com.google.android.material.tabs.TabLayout
import com.normenix.pelrivel.R
import com.normenix.pelrivel.ui.browse.BrowseFragment
import com.squareup.timessquare.CalendarPickerView
import content.ContentFragment
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import settings.AppStore

/** Browse screen hosted like HomeActivity hosts it: month tabs, list and calendar pages, mode kept. */
@RunWith(RobolectricTestRunner::class)
class BrowseScreenTest {

    /** The activity's tabs and nav host, with the component's field setters done by hand. */
    class HostActivity : AppCompatActivity(), HasAndroidInjector {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_Pelrivel_Home)
            super.onCreate(savedInstanceState)
            val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            root.addView(TabLayout(this).apply { id = R.id.scroll_view })
            root.addView(FrameLayout(this).apply { id = R.id.home_nav_host_fragment })
            setContentView(root)
            if (savedInstanceState == null) {
                val host = NavHostFragment()
                supportFragmentManager.beginTransaction().replace(R.id.home_nav_host_fragment, host).setPrimaryNavigationFragment(host).commitNow()
                host.navController.graph = host.navController.navInflater.inflate(R.navigation.navigation_home).apply { startDestination = R.id.nav_browse }
            }
        }

        override fun androidInjector() = AndroidInjector<Any> {
            when (it) {
                is BrowseFragment -> { it.store = store; it.vmFactory = Factory() }
                is BrowseListFragment -> { it.store = store; it.fmt = fmt(); it.nativeAdsManager = NativeAdRepository("unit", this) }
                is ContentFragment -> { it.store = store; it.fmt = fmt() }
            }
        }

        private fun fmt() = DisplayFormatter(this)

        class Factory : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = BrowseViewModel(store) as T
        }
    }

    companion object {
        lateinit var store: PelrivelStore
    }

    private fun entry(job: Job2, date: LocalDate) =
        PelriVel(date = date, startTime = LocalTime.of(9, 0), endTime = LocalTime.of(13, 0), jobData = JobData(job))

    private fun <T : View> views(root: View, type: Class<T>): List<T> = listOfNotNull(type.takeIf { it.isInstance(root) }?.cast(root)) +
        if (root is android.view.ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it), type) } else emptyList()

    private fun texts(root: View) = views(root, TextView::class.java).filter { it.isShown }.map { it.text.toString() }

    @Test
    fun monthsShowAsTabsListsAndCalendarsAndTheModeIsKept() {
        val context = RuntimeEnvironment.getApplication()
        AppStore.init(context)
        store = TestStores.newStore(context)
        val job = Job2("Cafe", earning = Earning(10.0, EarningFrequency.HOURLY)).also { store.createJob(it) }
        store.addPelriVel(entry(job, LocalDate.of(2024, 3, 7)))
        store.addPelriVel(entry(job, LocalDate.of(2024, 5, 20)))
        val money = DisplayFormatter(context).money(40.0)

        var controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = controller.get().findViewById<TabLayout>(R.id.scroll_view)
        assertEquals(listOf("March 2024", "May 2024"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The latest month opens first; its list shows the entry with its earnings (4 h at 10 an hour).
        val pager = views(controller.get().window.decorView, ViewPager2::class.java).single()
        assertEquals(1, pager.currentItem)
        assertEquals(true, texts(pager).contains(money))
        tabs.getTabAt(0)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(0, pager.currentItem)
        // Tapping March's entry opens its detail.
        val list = views(pager, RecyclerView::class.java).first { it.id == R.id.recycler_view && it.isShown }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(controller.get()).nextStartedActivity
        assertEquals("com.normenix.pelrivel.ui.pelrivel.detail.DetailPelrivelActivity", detail.component!!.className)
        assertEquals(store.allEntries().first { it.date.monthValue == 3 }.id, detail.getLongExtra("id", -1))

        shadowOf(controller.get()).clickMenuItem(R.id.show_as_calendar)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BrowseMode.CALENDAR, AppStore.browseMode)
        controller.pause().stop().destroy()

        // Started again, the screen opens in calendar mode with May's worked day marked.
        controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val calendar = views(controller.get().window.decorView, CalendarPickerView::class.java).first { it.isShown }
        assertEquals(listOf(LocalDate.of(2024, 5, 20)), calendar.shiftsInfo.map {
            org.threeten.bp.DateTimeUtils.toInstant(it.date).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalDate()
        })
    }
}
