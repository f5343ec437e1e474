/*
 * Bundles the filtered PelriVel list with properties computed from it.
 */
package app.stats

import app.model.PelriVel
import app.stats2.Property

data class StatsData(
    val worktracks: List<PelriVel>,
    val properties: List<Property>
)
