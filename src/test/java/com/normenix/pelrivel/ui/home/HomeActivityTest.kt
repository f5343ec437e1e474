/*
 * Drives the home screen under Robolectric against the application's own store and the AppStore
 * settings. One helper seeds an hourly job at 20 with an entry for today from 9:00 to a given
 * hour, and another builds HomeActivity through its resumed state and drains the main looper. The
 * first test expects a launch without a prior count to start onboarding, record one launch, and
 * carry the currency picked there into the home list. The second sets the launch count first and
 * then checks the recent list, the drawer item, the weekly chart's first day label and the
 * declined feedback banner.
 */
package com.normenix.pelrivel.ui.home

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import app.model.Currencies
import app.model.Earning
import app.model.EarningFrequency
import app.model.Job2
import app.model.JobData
import app.model.PelriVel
import com.normenix.pelrivel.PelriVelApp
import com.normenix.pelrivel.R
import com.normenix.pelrivel.onboarding.OnboardingActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.TextStyle
import settings.AppStore
import java.util.Locale

/** The app starts through PelriVelApp and its component: first onboarding, then the home screen. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app = RuntimeEnvironment.getApplication() as PelriVelApp

    /**
     * Flattens a view tree depth first into the text of every TextView, buttons included; other
     * leaves add nothing. Visibility is not checked, so hidden views count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Every call creates another job named Cafe. The worked numbers follow from 20 per hour:
     * endHour 13 gives 4 h and 80, and endHour 14 gives 5 h and 100. The entry is dated today so
     * that it falls among the recent items.
     */
    private fun cafeEntry(endHour: Int) {
        val job = Job2("Cafe", earning = Earning(20.0, EarningFrequency.HOURLY))
        app.pelrivelStore.createJob(job)
        app.pelrivelStore.addPelriVel(PelriVel(date = LocalDate.now(), startTime = LocalTime.of(9, 0),
            endTime = LocalTime.of(endHour, 0), jobData = JobData(job)))
    }

    /**
     * setup() runs create, start and resume, and the idle then runs anything those callbacks
     * posted before the caller reads views.
     */
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun firstLaunchOpensOnboardingOnce() {
        home()
        // The onboarding intent is read from the application's shadow, and it is reused below to
        // build OnboardingActivity with the same extras.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, started.component!!.className)
        assertEquals(1L, AppStore.launchCount)

        // The currency chosen there is the one the screens show at once.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, started).setup().get()
        // Selects by position in Currencies.all(), so the spinner's items are expected to follow
        // that list's order.
        onboarding.findViewById<Spinner>(R.id.spinner_currency).setSelection(Currencies.all().indexOfFirst { it.code == "EUR" })
        // Lets the spinner's posted selection callback run before Skip is pressed; otherwise the
        // choice could be missed.
        shadowOf(Looper.getMainLooper()).idle()
        onboarding.findViewById<View>(R.id.button_skip).performClick()
        cafeEntry(13)
        // The match is exact, so a 4 h entry at 20 must read "€80": the symbol comes first and a
        // whole amount shows no decimals.
        assertTrue(texts(home().findViewById(R.id.recent_worktracks_items)).contains("€80"))
    }

    @Test
    fun homeShowsAStoredEntryAndTheDrawerOffersTheEditor() {
        // With a launch already counted, the home screen is expected to stay put instead of
        // opening onboarding as in the first test.
        AppStore.launchCount = 1
        AppStore.firstDayOfWeek = DayOfWeek.SUNDAY
        cafeEntry(14)
        val activity = home()

        val recent = activity.findViewById<ViewGroup>(R.id.recent_worktracks_items)
        // Only "100" must appear somewhere, so any currency format passes; the message lists every
        // text if it fails.
        assertTrue(texts(recent).toString(), texts(recent).any { it.contains("100") })
        val drawer = activity.findViewById<NavigationView>(R.id.navigation_view)
        assertTrue(drawer.menu.findItem(R.id.nav_manage_pelrivel).isVisible)

        // The weekly chart's axis starts on the first day of week the settings name.
        val labels = mutableListOf<String>()
        // Draws the chart's first child onto a Canvas whose drawText records each string in draw
        // order instead of painting.
        activity.findViewById<ViewGroup>(R.id.card_weekly_chart).getChildAt(0).draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { labels += text }
        })
        // Index 1, not 0, is the first day, so the chart draws one other text before the day
        // labels.
        assertEquals(DayOfWeek.SUNDAY.getDisplayName(TextStyle.SHORT, Locale.getDefault()), labels[1])

        // Earnings of 100 bring the feedback card; once declined it stays away.
        activity.findViewById<View>(R.id.button_negative).performClick()
        // A freshly built home screen has no banners, so declining is kept beyond the activity it
        // happened in.
        assertEquals(0, home().findViewById<ViewGroup>(R.id.container_banners).childCount)
    }
}
