package com.normenix.pelrivel.ui.settings

import android.os.Bundle
import app.format.BaseActivity
import app.settings.SettingsFragment

/**
 * Hosts the settings. Started with the extra show_export_screen set (by the export screen), it
 * opens the list scrolled to the export switches.
 */
class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = SettingsFragment()
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
            if (intent.getBooleanExtra(EXTRA_SHOW_EXPORT_SCREEN, false)) {
                fragment.scrollToPreference("export_interval")
            }
        }
    }

    companion object {
        const val EXTRA_SHOW_EXPORT_SCREEN = "show_export_screen"
    }
}
