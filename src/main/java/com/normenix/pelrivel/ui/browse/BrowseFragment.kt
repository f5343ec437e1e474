package com.normenix.pelrivel.ui.browse

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.store.PelrivelStore
import javax.inject.Inject

/**
 * The browse screen (its behaviour comes with the browse issue).
 */
class BrowseFragment : Fragment() {
    @Inject
    lateinit var store: PelrivelStore

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
}
