package com.normenix.pelrivel.ui.job.manage

import app.format.BaseActivity

/**
 * Hosts the job editor (its behaviour comes with the jobs issue).
 */
class ManageJobActivity : BaseActivity()
