package com.normenix.pelrivel.ui.job.manage

import androidx.fragment.app.Fragment
import app.format.DisplayFormatter
import app.store.PelrivelStore
import javax.inject.Inject

/**
 * The job editor (its behaviour comes with the jobs issue).
 */
class ManageJobFragment : Fragment() {
    @Inject
    lateinit var fmt: DisplayFormatter

    @Inject
    lateinit var store: PelrivelStore
}
