/*
 * Hosts the manage screen's navigation graph and clears the shared event bus once the activity is
 * finally destroyed. onCreate applies the theme before super and inflates the layout. On first
 * creation only, it sets the graph with the intent extras and logs the screen. A lifecycle
 * observer then routes each event to clearOnDestroy.
 */
package com.normenix.pelrivel.ui.pelrivel.manage

import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.NavHostFragment

import app.format.BaseActivity

import com.normenix.pelrivel.R

import app.data.records.Analytics

import app.picker.DateTimePickerPresenter

import app.events.EventBus

class ManagePelrivelActivity : BaseActivity() {

    lateinit var presenter: DateTimePickerPresenter

    // Resets the event bus only when the activity is finished for good, not on a configuration change
    private fun clearOnDestroy(
        activity: ManagePelrivelActivity,
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        if (event == Lifecycle.Event.ON_DESTROY && !activity.isChangingConfigurations) {
            EventBus.reset()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Pelrivel)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_pelrivel_v2)
        // Skipped on recreation because the nav host restores its own graph and back stack, and
        // logging again would count the screen twice.
        if (savedInstanceState == null) {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.manage_pelrivel_nav_host_fragment) as NavHostFragment
            val navController = navHostFragment.navController
            navController.setGraph(R.navigation.navigation_manage_pelrivel, intent.extras)
            Analytics.logSelectItem("manage_pelrivel")
        }
        val activity = this

        lifecycle.addObserver(LifecycleEventObserver { source, event -> clearOnDestroy(activity, source, event) })
    }
}
