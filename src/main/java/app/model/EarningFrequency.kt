package app.model

/**
 * Stored by constant name (EnumColumnAdapter), so the names must not change.
 */
enum class EarningFrequency { HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY }
