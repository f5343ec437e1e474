package app.monetary

/** Stored by name in the addons' JSON. */
enum class IncrementBy { PERCENTAGE }
