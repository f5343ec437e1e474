package com.normenix.pelrivel.ui.settings

import app.format.BaseActivity

/**
 * Hosts the settings (its behaviour comes with the about and settings issue).
 */
class SettingsActivity : BaseActivity()
