package com.normenix.pelrivel.ui.pelrivel.manage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.format.DisplayFormatter
import app.picker.TimePickerPresenter
import app.store.InputItemStore
import app.store.PelrivelStore
import com.normenix.pelrivel.models.PelriVelInput
import javax.inject.Inject

/**
 * The entry editor (its behaviour comes with the entry editor issue).
 */
class ManagePelrivelFragment : Fragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fmt: DisplayFormatter

    @Inject
    lateinit var pelrivelStore: PelrivelStore

    @Inject
    lateinit var pelriVelHelper: TimePickerPresenter

    @Inject
    lateinit var inputItemStore: InputItemStore<PelriVelInput>
}
