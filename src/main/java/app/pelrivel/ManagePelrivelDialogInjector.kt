package app.pelrivel

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.format.DisplayFormatter
import javax.inject.Inject

/**
 * A dialog of the entry editor (its behaviour comes with the entry editor issue).
 */
class ManagePelrivelDialogInjector : DialogFragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fmt: DisplayFormatter
}
