package app.model

/**
 * Stored by constant name (EnumColumnAdapter), so the names must not change.
 */
enum class PaySystem { HOURLY, SALARY, FLAT_RATE }
