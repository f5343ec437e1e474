/*
 * Runs the home screen: a drawer, a toolbar and a navigation host whose controller drives both.
 * onCreate applies the theme, injects dependencies and inflates the layout. It then sends a first
 * launch to onboarding and wires the drawer and toolbar to the controller. On each screen change,
 * a destination listener logs analytics, sets the toolbar title and toggles the scroll view. A
 * view model flow of total time shows or hides the manage drawer item, and options menu items
 * navigate to the destination with the same id.
 */
package com.normenix.pelrivel.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import settings.AppStore
import app.data.records.Analytics
import app.store.PelrivelStore
import app.format.BaseActivity
import databinding.ActivityHomeBinding
import com.normenix.pelrivel.R
import di.home.HomeViewModel
import dagger.android.AndroidInjection as ActivityInjection
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class HomeActivity : BaseActivity() {
  @Inject
  lateinit var vmFactory: ViewModelProvider.Factory

  @Inject
  lateinit var injector: PelrivelStore

  private lateinit var binding: ActivityHomeBinding
  private lateinit var viewModel: HomeViewModel

  /**
   * Resolved from the fragment manager on every access rather than cached, so it can only be read
   * once setContentView has added the host fragment.
   */
  private val navController
    get() = ((supportFragmentManager.findFragmentById(R.id.home_nav_host_fragment) as NavHostFragment)!!).navController

  override fun onCreate(savedInstanceState: Bundle?) {
    // Set before super.onCreate so the theme is in place before any view is inflated.
    setTheme(R.style.Theme_Pelrivel_Home)
    // Fills vmFactory, which the view model lookup further down depends on.
    ActivityInjection.inject(this)
    super.onCreate(savedInstanceState)
    binding = ActivityHomeBinding.inflate(LayoutInflater.from(this))
    setContentView(binding.root)
    val prefs = AppStore
    // Show onboarding on the first launch only
    if (prefs.launchCount == 0L) {
      navController.navigate(R.id.nav_onboarding)
      // Raises the count from 0 to 1, so later runs of onCreate skip the onboarding jump.
      ++prefs.launchCount
    }
    viewModel = ViewModelProvider(this, vmFactory).get(HomeViewModel::class.java)
    setSupportActionBar(binding.toolbar)
    binding.navigationView.setupWithNavController(navController)
    // These destinations count as top level: the toolbar shows the drawer toggle on them and an up
    // arrow elsewhere, such as on nav_settings.
    val appBarConfiguration = AppBarConfiguration.Builder(
        R.id.nav_manage_pelrivel, R.id.nav_home_fragment, R.id.nav_browse, R.id.nav_jobs,
        R.id.nav_export, R.id.nav_statistics, R.id.nav_about).setDrawerLayout(binding.drawerLayout).build()
    binding.toolbar.setupWithNavController(navController, appBarConfiguration)
    navController.addOnDestinationChangedListener { controller, destination, arguments -> updateForDestination(this, controller, destination, arguments) }
    // Collected in lifecycleScope until the activity is destroyed; a total of 0 hides the manage
    // item, and any positive total shows it.
    viewModel.observeTotalTime().onEach { totalTime ->
      binding.navigationView.menu.findItem(R.id.nav_manage_pelrivel).isVisible = totalTime > 0
    }.launchIn(lifecycleScope)
  }

  // Logs the selected screen, updates the toolbar title and shows the scroll view only on browse
  private fun updateForDestination(activity: HomeActivity,
                                   controller: NavController,
                                   destination: NavDestination,
                                   arguments: Bundle?) {
    destination.run {
      // Destinations not listed here, such as nav_home_fragment or nav_settings, map to null and
      // are not logged.
      when (id) {
        R.id.nav_about -> "about"
        R.id.nav_manage_pelrivel -> "manage_pelrivel"
        R.id.nav_browse -> "browse"
        R.id.nav_jobs -> "jobs"
        R.id.nav_export -> "export"
        R.id.nav_statistics -> "statistics"
        else -> null
      }?.let {
        Analytics.logSelectItem(it)
      }
    }
    // nav_home_fragment and nav_manage_pelrivel have no case here, so they fall to the else branch
    // and show the app name.
    activity.supportActionBar?.title = when (destination.id) {
      R.id.nav_browse -> activity.getString(R.string.browse)
      R.id.nav_jobs -> activity.getString(R.string.jobs)
      R.id.nav_export -> activity.getString(R.string.export)
      R.id.nav_statistics -> activity.getString(R.string.statistics)
      R.id.nav_about -> activity.getString(R.string.about)
      R.id.nav_settings -> activity.getString(R.string.settings)
      else -> activity.getString(R.string.app_name)
    }
    activity.binding.scrollView.visibility = if (destination.id == R.id.nav_browse) View.VISIBLE else View.GONE
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Selecting debug_crash throws before any navigation is tried.
    if (item.itemId == R.id.debug_crash) throw RuntimeException("Test Crash")
    // Every other item navigates to the destination whose id matches the item id; if that returns
    // false, the base class handles the item.
    return when (item.itemId) {
      else -> NavigationUI.onNavDestinationSelected(item, navController) || super.onOptionsItemSelected(item)
    }
  }
}
