package com.normenix.pelrivel.ui.pelrivel.manage.autofill

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.format.DisplayFormatter
import app.picker.TimePickerPresenter
import app.store.InputItemStore
import app.store.PelrivelStore
import com.normenix.pelrivel.models.PelriVelInput
import javax.inject.Inject

/**
 * The autofill template editor (its behaviour comes with the autofill issue).
 */
class ManagePelrivelAutofillFragment : Fragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var presenter: TimePickerPresenter

    @Inject
    lateinit var store: PelrivelStore

    @Inject
    lateinit var inputItemStore: InputItemStore<PelriVelInput>

    @Inject
    lateinit var fmt: DisplayFormatter
}
