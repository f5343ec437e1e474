package prefs

/**
 * Purchase state. The app holds no purchase flow, so nothing is ever purchased.
 */
object AppPreferences {
    @JvmStatic
    fun isPurchased(): Boolean = false
}
