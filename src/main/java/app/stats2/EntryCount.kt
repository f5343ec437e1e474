package app.stats2

/**
 * Number of matched work tracks.
 */
data class EntryCount(val count: Int) : Property()
