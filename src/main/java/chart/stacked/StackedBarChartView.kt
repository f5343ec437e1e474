/*
 * A custom View that draws a stacked bar chart from one StackedChartConfig. Its size comes from
 * onMeasure. onDraw then splits the width into equal slots, one per entry, scales every segment
 * against the largest entry total and labels each bar. label turns the config's x value into text
 * according to the axis type.
 */
package chart.stacked

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.Month
import org.threeten.bp.format.TextStyle
import java.util.Locale

/**
 * Draws the config's title, then one bar per x value whose segments stack the jobs' values in
 * their colors, scaled to the highest total, with the x value under each bar.
 */
class StackedBarChartView(context: Context, private val config: StackedChartConfig) : View(context) {
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Converts 12 dp to pixels so the text looks the same size on any screen density. Every
     * vertical margin below is a multiple of this size.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textSize = 12 * density }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the width the parent offers and asks for 180 dp of height, within the limits of
        // the height spec.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize((180 * density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // Leaves two text heights at the top for the title and one and a half at the bottom for
        // the x labels.
        val top = textPaint.textSize * 2
        val bottom = height - textPaint.textSize * 1.5f
        canvas.drawText(config.title, 8 * density, textPaint.textSize * 1.2f, textPaint)
        val entries = config.entries
        // With no entries only the title is drawn; this return also keeps the division by
        // entries.size below from running on zero.
        if (entries.isEmpty()) return
        // Falls back to 1.0 when the largest total is not positive, so heights never divide by
        // zero. For example, with totals 4 and 8, max is 8 and a value of 2 fills a quarter of
        // bottom - top.
        val max = entries.maxOf { it.y.sum() }.takeIf { it > 0 } ?: 1.0
        // entry.x picks the slot, so x values from 0 up to entries.size - 1 keep every bar inside
        // the view.
        val slot = width.toFloat() / entries.size
        entries.forEach { entry ->
            val left = entry.x * slot + slot * 0.15f
            val right = left + slot * 0.7f
            var y = bottom
            entry.y.forEachIndexed { job, value ->
                val h = (value / max * (bottom - top)).toFloat()
                // A missing color, or a color of 0 (fully transparent), falls back to gray so the
                // segment stays visible.
                paint.color = config.colors.getOrElse(job) { Color.GRAY }.let { if (it == 0) Color.GRAY else it }
                canvas.drawRect(left, y - h, right, y, paint)
                // Moves the baseline up, so the next job's segment sits on top of this one.
                y -= h
            }
            // The label is looked up by the same index as the slot; with no matching x value, the
            // label is empty.
            val label = label(config.xAxis.xValues.getOrNull(entry.x))
            canvas.drawText(label, left, height - textPaint.textSize * 0.3f, textPaint)
        }
    }

    private fun label(value: Any?): String = when (value) {
        is LocalDate -> when (config.xAxis.type) {
            // On a day-of-week or month axis a date shows as that short name; on any other axis it
            // shows its day of the month.
            XAxisType.DAY_OF_WEEK -> label(value.dayOfWeek)
            XAxisType.MONTH -> label(value.month)
            else -> value.dayOfMonth.toString()
        }
        is DayOfWeek -> value.getDisplayName(TextStyle.SHORT, Locale.getDefault())
        is Month -> value.getDisplayName(TextStyle.SHORT, Locale.getDefault())
        null -> ""
        else -> value.toString()
    }
}
