package app.locale

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the language chosen in the settings: the process default locale and the application's
 * resources take it at once, and the open screens are restarted from the launcher activity, whose
 * BaseActivity wraps each new screen in the chosen language.
 */
object LanguageApplier {
    fun applyLanguage(context: Context) {
        val locale = LocaleProvider.currentLocale()
        Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
