package browse

/** How the browse screen lists entries; stored by name in the settings. */
enum class BrowseMode { LIST, CALENDAR }
