package content

import androidx.fragment.app.Fragment
import app.format.DisplayFormatter
import app.store.PelrivelStore
import javax.inject.Inject

/**
 * A content page of the home activity; the component injects it.
 */
class ContentFragment : Fragment() {
    @Inject
    lateinit var store: PelrivelStore

    @Inject
    lateinit var fmt: DisplayFormatter
}
