/*
 * A titled item with a string payload plus image ids, which default to empty.
 */
package app.items

class ContentWithImagesItem(title: String, val data: String, val imagesIds: List<Int> = emptyList()) : TitledItem(title)
