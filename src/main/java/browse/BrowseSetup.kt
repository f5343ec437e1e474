/*
 * Takes a browse mode and a range selection as plain constructor parameters.
 */
package browse

class BrowseSetup(mode: BrowseMode, rangeSelection: RangeSelection)
