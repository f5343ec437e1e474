package browse

/** The span one browse tab covers. */
enum class GroupBy { MONTH }
