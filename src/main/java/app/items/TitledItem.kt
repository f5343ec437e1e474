/*
 * A sealed base that gives every item a title, so a when over its subtypes can be exhaustive.
 */
package app.items

sealed class TitledItem(val title: String)
