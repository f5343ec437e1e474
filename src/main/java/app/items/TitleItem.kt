/*
 * A TitledItem subtype that has only a title and no payload.
 */
package app.items

class TitleItem(title: String) : TitledItem(title)
