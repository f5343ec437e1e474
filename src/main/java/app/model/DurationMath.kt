package app.model

import org.threeten.bp.Duration

object DurationMath {
    /** Decimal hours, e.g. 7 h 30 min gives 7.5. */
    fun toHours(duration: Duration): Double = duration.seconds / 3600.0
}

fun Duration.toDecimalHours(): Double = DurationMath.toHours(this)
