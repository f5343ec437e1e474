/*
 * Runs Robolectric tests against the real application object: the About screen and its links,
 * settings that must reach the home and detail screens, and the settings activity opened at its
 * export part. Navigation goes through the drawer menu, and then the main looper is idled so that
 * the fragment transactions run. The launch count is set before each test, and the default locale
 * is put back after it, because both outlive a single test.
 */
package com.normenix.pelrivel.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.ListPreference
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import app.settings.SettingsFragment
import com.google.android.material.navigation.NavigationView
import com.normenix.pelrivel.PelriVelApp
import com.normenix.pelrivel.R
import com.normenix.pelrivel.ui.home.HomeActivity
import com.normenix.pelrivel.ui.pelrivel.detail.DetailPelrivelActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import settings.AppStore
import java.time.Duration
import java.util.Locale

/** The drawer's About and Settings, through the app's component from the home screen. */
@RunWith(RobolectricTestRunner::class)
class AboutAndSettingsTest {
    private val app = RuntimeEnvironment.getApplication() as PelriVelApp
    /**
     * Read when JUnit creates the instance for a test, so it holds the locale that was in force
     * before that test began.
     */
    private val defaultLocale = Locale.getDefault()

    @Before
    fun skipOnboarding() { AppStore.launchCount = 1 }

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Runs the drawer item's action as if the user had chosen it, then idles the main looper so
     * the navigation has finished before the caller looks.
     */
    private fun open(activity: HomeActivity, item: Int) {
        activity.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The cast fails the test if the nav host's current destination is not the settings screen.
     */
    private fun openSettings(activity: HomeActivity): SettingsFragment {
        open(activity, R.id.nav_settings)
        val host = activity.supportFragmentManager.findFragmentById(R.id.home_nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as SettingsFragment
    }

    /**
     * Collects texts depth-first in child order; views that are not TextViews add nothing.
     */
    private fun shownTexts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun aboutShowsNameAndVersionAndItsButtonsOpenTheStoreAndFacebook() {
        val activity = home()
        open(activity, R.id.nav_about)
        assertEquals("Pelrivel 1.0", activity.findViewById<TextView>(R.id.app_name).text.toString())

        activity.findViewById<View>(R.id.rate).performClick()
        // nextStartedActivity takes the oldest recorded intent off the queue, so each call sees
        // the next launch.
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(Uri.parse("market://details?id=com.normenix.pelrivel"), rate.data)
        activity.findViewById<View>(R.id.facebook).performClick()
        assertEquals("www.facebook.com", shadowOf(activity).nextStartedActivity.data!!.host)
    }

    @Test
    fun changedCurrencyDateFormatAndLanguageReachTheScreens() {
        // From 9:00 to 13:00 is four hours at 20 an hour, which gives the €80 looked for once the
        // currency is EUR.
        val job = Job2("Cafe", earning = Earning(20.0, EarningFrequency.HOURLY))
        app.pelrivelStore.createJob(job)
        app.pelrivelStore.addPelriVel(PelriVel(date = LocalDate.now(), startTime = LocalTime.of(9, 0),
            endTime = LocalTime.of(13, 0), jobData = JobData(job)))
        val activity = home()
        val settings = openSettings(activity)
        // ListPreference.setValue stores the value without calling the preference's change
        // listener.
        settings.findPreference<ListPreference>("pref_currency")!!.value = "EUR"
        settings.findPreference<ListPreference>("pref_date_format")!!.value = "MM/dd/yyyy"

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val date = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
        val recent = activity.findViewById<ViewGroup>(R.id.recent_worktracks_items)
        assertTrue(shownTexts(recent).toString(), shownTexts(recent).containsAll(listOf(date, "€80")))
        recent.getChildAt(0).performClick()
        // Robolectric only records the activities that are started, so the detail screen is built
        // from the intent that the row click recorded.
        val detail = Robolectric.buildActivity(DetailPelrivelActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val detailTexts = shownTexts(detail.window.decorView)
        assertTrue(detailTexts.toString(), detailTexts.contains(date) && detailTexts.any { it.contains("€80") })

        openSettings(activity).findPreference<ListPreference>("pref_language")!!.value = "he"
        // Moves the main looper's clock 300 ms ahead and runs the tasks posted within that time;
        // the restart is expected to be among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The restart is looked for on the application's shadow, not on the activity's.
        val restart = shadowOf(app).nextStartedActivity
        // Masks out every other flag, so only the clear-task bit is checked.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val restarted = Robolectric.buildActivity(HomeActivity::class.java, restart).setup().get()
        // Hebrew is laid out right to left, so the home screen built from the restart intent must
        // be RTL.
        assertEquals(View.LAYOUT_DIRECTION_RTL, restarted.resources.configuration.layoutDirection)
    }

    @Test
    fun settingsActivityAskedForTheExportScreenOpensAtTheExportSwitches() {
        val intent = Intent(app, SettingsActivity::class.java).putExtra("show_export_screen", true)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = activity.supportFragmentManager.fragments.single() as SettingsFragment
        val list = settings.listView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        // Position 0 would mean the list is at its top; any greater value shows that it was
        // scrolled toward the export switches.
        assertTrue(list.findFirstVisibleItemPosition() > 0)
    }
}
