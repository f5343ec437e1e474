/*
 * An item type that pairs a title with a string payload.
 */
package app.items

class ContentItem(title: String, val data: String) : TitledItem(title)
