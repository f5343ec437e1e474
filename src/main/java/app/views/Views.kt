package app.views

import android.view.View
import util.ViewUtils

/** Drops the focus of the view's tree and hides the keyboard it may have opened. */
fun View.clear() {
    findFocus()?.clearFocus()
    ViewUtils.hideKeyboard(this)
}
