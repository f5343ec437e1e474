package app.locale

import settings.AppStore
import java.util.Locale

/** The language the app shows: the one chosen in the settings, else the device's. */
object LocaleProvider {
    fun currentLocale(): Locale = AppStore.locale
}
