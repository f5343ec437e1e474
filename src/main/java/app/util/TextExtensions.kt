package app.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.time.DurationParser
import org.threeten.bp.Duration

/** The number the text holds; throws NumberFormatException when it holds none. */
fun String.parseDouble(): Double = trim().replace(',', '.').toDouble()

/** Calls action with the new text after every change. */
fun EditText.afterTextChanged(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = action(s.toString())
    })
}

/** Decimal hours, as the duration fields take them ("7.5"). */
fun Duration.formatDuration(): String = DurationParser.formatHours(this)
