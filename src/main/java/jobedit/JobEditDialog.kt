package jobedit

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.format.DisplayFormatter
import javax.inject.Inject

/**
 * A dialog of the job editor (its behaviour comes with the jobs issue).
 */
class JobEditDialog : DialogFragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fmt: DisplayFormatter
}
