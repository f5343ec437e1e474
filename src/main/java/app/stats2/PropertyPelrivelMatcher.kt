package app.stats2

import app.model.PelriVel
import app.stats.FiltersSelection

/**
 * The work tracks that passed the filters, with the filter selection they were matched by.
 */
class PropertyPelrivelMatcher(val workTracks: List<PelriVel>, val property: FiltersSelection)
