package app.monetary

/**
 * Implemented by Break, Overtime, WeekDay and Monetary; stored as JSON under the "type" labels
 * overtime, break, extra_money and week_day.
 */
interface Addon {
    val incrementBy: IncrementBy
        get() = IncrementBy.PERCENTAGE
    val increaseRate: Double
        get() = 1.0
}
