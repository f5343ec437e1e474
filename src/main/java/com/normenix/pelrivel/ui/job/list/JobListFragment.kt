package com.normenix.pelrivel.ui.job.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

/**
 * The jobs list (its behaviour comes with the jobs issue).
 */
class JobListFragment : Fragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
}
