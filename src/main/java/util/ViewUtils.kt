/*
 * Formats times as 24-hour or 12-hour text using shared formatters, and hides the soft keyboard
 * for a view's window. For example, 14:05 becomes "14:05" or, in an English locale, "2:05 PM".
 */
package util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

object ViewUtils {
    private val hours24 = DateTimeFormatter.ofPattern("HH:mm")
    /**
     * The default locale is read once, when the object is first used. A later change of locale
     * does not alter the AM/PM text.
     */
    private val hours12 = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())

    fun format24Hour(time: LocalTime): String = hours24.format(time)

    fun format12Hour(time: LocalTime): String = hours12.format(time)

    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
