package app.filter

/** The date ranges the export and statistics filters offer. */
enum class DateFilterType {
    ALL_TIME, LAST_YEAR, CURRENT_MONTH, LAST_MONTH, CURRENT_WEEK, LAST_WEEK, CUSTOM, CURRENT_YEAR
}
