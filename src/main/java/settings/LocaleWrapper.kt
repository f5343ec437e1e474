package settings

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Gives a context whose resources use the chosen language; an empty language keeps the context's
 * own.
 */
object LocaleWrapper {
    fun wrap(context: Context, language: String): Context {
        if (language.isEmpty()) return context
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(language))
        return context.createConfigurationContext(config)
    }
}
