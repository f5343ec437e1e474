/*
 * Returns true only for a checked Chip whose tag is a Job2.
 */
package app.export

import android.view.View
import app.model.Job2
import com.google.android.material.chip.Chip

internal object CheckedChipFilter {

    operator fun invoke(view: View): Boolean {
        return view.tag is Job2 && view is Chip && view.isChecked
    }

}
