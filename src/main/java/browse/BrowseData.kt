/*
 * Bundles the display mode, the tabs and which tab starts selected.
 */
package browse

data class BrowseData(
    val mode: BrowseMode,
    val tabData: List<TabData>,
    val initialIndex: Int
)
