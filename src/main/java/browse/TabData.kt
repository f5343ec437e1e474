/*
 * One tab: the interval it covers and its display title.
 */
package browse

import com.normenix.pelrivel.models.Interval

data class TabData(val interval: Interval, val title: String)
