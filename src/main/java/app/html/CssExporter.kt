package app.html

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.format.DisplayFormatter
import app.model.PelriVel
import com.normenix.pelrivel.R
import org.threeten.bp.Duration
import settings.AppStore
import java.io.File

/**
 * Writes the export report as HTML: the CSS template (right-to-left or left-to-right by the
 * app's locale) with its table open, a title row, one row per entry (job, date, start, end, work
 * time, earned money), then the totals of money and work time.
 */
class CssExporter(private val context: Context, private val fmt: DisplayFormatter) {

    fun export(data: List<PelriVel>, file: File) {
        val rtl = TextUtils.getLayoutDirectionFromLocale(AppStore.locale) == View.LAYOUT_DIRECTION_RTL
        val template = context.resources.openRawResource(if (rtl) R.raw.cssrtl else R.raw.css)
            .bufferedReader().use { it.readText() }
        val titles = listOf(R.string.work, R.string.date, R.string.start, R.string.end, R.string.duration, R.string.total)
        file.bufferedWriter().use { out ->
            out.write(template)
            out.write(row("th", titles.map { context.getString(it) }))
            for (entry in data) {
                out.write(row("td", listOf(
                    entry.jobData.name,
                    fmt.formatDate(entry.date),
                    fmt.formatTime(entry.startTime),
                    fmt.formatTime(entry.endTime),
                    fmt.describeDuration(entry.workDuration),
                    fmt.money(entry.earnedAmount)
                )))
            }
            out.write("</table>\n</br>\n")
            val hours = data.fold(Duration.ZERO) { sum, entry -> sum.plus(entry.workDuration) }
            out.write("${context.getString(R.string.salary)} - ${fmt.money(data.sumOf { it.earnedAmount })}</br>")
            out.write("${context.getString(R.string.hours)} - ${fmt.describeDuration(hours)}\n")
            out.write("</body>\n</html>\n")
        }
    }

    private fun row(cell: String, values: List<String>) =
        values.joinToString("", "<tr>\n", "</tr>\n") { "<$cell>${TextUtils.htmlEncode(it)}</$cell>\n" }
}
