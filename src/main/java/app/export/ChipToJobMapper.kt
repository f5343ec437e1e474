/*
 * Casts a view's tag to Job2, failing on other tags.
 */
package app.export

import android.view.View
import app.model.Job2

internal object ChipToJobMapper {

    operator fun invoke(view: View) = view.tag as Job2

}
