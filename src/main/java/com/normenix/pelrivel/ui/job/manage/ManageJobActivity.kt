package com.normenix.pelrivel.ui.job.manage

import android.os.Bundle
import app.format.BaseActivity
import com.normenix.pelrivel.R

/**
 * Hosts the job editor; the intent's "id" extra names the job to edit (none, or -1, for a new job).
 */
class ManageJobActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Pelrivel)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ManageJobFragment())
                .commit()
        }
    }
}
