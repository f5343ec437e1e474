package app.filter

import app.model.PelriVel

/** Matches the entries that every one of the predicates accepts. */
class JobMatcher(private val predicates: List<(PelriVel) -> Boolean>) : (PelriVel) -> Boolean {
    override fun invoke(entry: PelriVel): Boolean = predicates.all { it(entry) }
}
