package app.pelrivel

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.format.DisplayFormatter
import app.model.PaySystem
import javax.inject.Inject

/**
 * The entry editor's addon picker (its behaviour comes with the entry editor issue).
 */
class PelrivelEditInjector : DialogFragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fmt: DisplayFormatter

    /** What the picker offers depends on the job's pay system. */
    data class AddonPickerData(val paySystem: PaySystem)
}
