/*
 * format copies the title into a SpannableStringBuilder. For each drawable id, it then appends a
 * space and a placeholder character, and an ImageSpan draws over that placeholder.
 */
package text

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat

/**
 * Builds a row title followed by its icons, each drawn inline after a space.
 */
object ContentFormatter {

    fun format(context: Context, title: String, imageIds: List<Int>): CharSequence {
        val text = SpannableStringBuilder(title)
        // Icons are 16 scaled pixels square, so they follow the user's font size. For example, at
        // a scaledDensity of 2.0 each icon is 32 by 32 pixels.
        val size = (context.resources.displayMetrics.scaledDensity * 16).toInt()
        for (id in imageIds) {
            // An id that yields no drawable is skipped, and it adds neither a space nor a
            // placeholder.
            val drawable = ContextCompat.getDrawable(context, id) ?: continue
            drawable.setBounds(0, 0, size, size)
            text.append(" ")
            val start = text.length
            text.append("\u00a0")
            // The span covers only the no-break space. The exclusive flags keep text added at
            // either end outside the image.
            text.setSpan(ImageSpan(drawable), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
