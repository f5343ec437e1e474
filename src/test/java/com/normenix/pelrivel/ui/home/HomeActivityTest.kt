package com.normenix.pelrivel.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import settings.AppStore

/** The app starts through PelriVelApp and its component: first onboarding, then the home screen. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app = RuntimeEnvironment.getApplication() as PelriVelApp

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun firstLaunchOpensOnboardingOnce() {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(OnboardingActivity::class.java.name,
            shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(1L, AppStore.launchCount)
    }

    @Test
    fun homeShowsAStoredEntryAndTheDrawerOffersTheEditor() {
        AppStore.launchCount = 1
        val job = Job2("Cafe", earning = Earning(20.0, EarningFrequency.HOURLY))
        app.pelrivelStore.createJob(job)
        app.pelrivelStore.addPelriVel(PelriVel(date = LocalDate.now(), startTime = LocalTime.of(9, 0),
            endTime = LocalTime.of(13, 0), jobData = JobData(job)))

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val recent = activity.findViewById<ViewGroup>(R.id.recent_worktracks_items)
        assertTrue(texts(recent).toString(), texts(recent).any { it.contains("80") })
        val drawer = activity.findViewById<NavigationView>(R.id.navigation_view)
        assertTrue(drawer.menu.findItem(R.id.nav_manage_pelrivel).isVisible)
    }
}
