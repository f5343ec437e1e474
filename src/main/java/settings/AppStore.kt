package settings

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.model.Currencies
import app.model.Currency2
import browse.BrowseMode
import org.threeten.bp.DayOfWeek
import timepicker.TimePickerType
import java.util.Locale

/**
 * The app's settings, kept in the default SharedPreferences under the keys the settings screen
 * writes (pref_*), in the same string encodings. init must run before the first read.
 */
object AppStore {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    }

    var currency: Currency2
        get() = Currencies.find(prefs.getString("pref_currency", null) ?: defaultCurrencyCode())
        set(value) = prefs.edit().putString("pref_currency", value.code).apply()

    var dateFormat: String
        get() = prefs.getString("pref_date_format", null) ?: "dd/MM/yyyy"
        set(value) = prefs.edit().putString("pref_date_format", value).apply()

    /** "7" is Sunday; anything else Monday. */
    var firstDayOfWeek: DayOfWeek
        get() = if (prefs.getString("pref_first_day", "1") == "7") DayOfWeek.SUNDAY else DayOfWeek.MONDAY
        set(value) = prefs.edit().putString("pref_first_day", if (value == DayOfWeek.SUNDAY) "7" else "1").apply()

    /** "0" (or nothing) is the radial picker; anything else buttons. */
    var timePickerType: TimePickerType
        get() = if (prefs.getString("pref_hour_picker", "0") == "0") TimePickerType.RADIAL else TimePickerType.BUTTONS
        set(value) = prefs.edit().putString("pref_hour_picker", if (value == TimePickerType.RADIAL) "0" else "1").apply()

    /** The chosen language, or the device's locale when none is chosen. */
    val locale: Locale
        get() = prefs.getString("pref_language", null)?.takeIf { it.isNotEmpty() }?.let { Locale(it) }
            ?: Locale.getDefault()

    var launchCount: Long
        get() = prefs.getLong("launch_count", 0L)
        set(value) = prefs.edit().putLong("launch_count", value).apply()

    var browseMode: BrowseMode
        get() = BrowseMode.valueOf(prefs.getString("browse_mode", null) ?: BrowseMode.LIST.name)
        set(value) = prefs.edit().putString("browse_mode", value.name).apply()

    var feedbackBannerDismissed: Boolean
        get() = prefs.getBoolean("feedback_banner_dismissed", false)
        set(value) = prefs.edit().putBoolean("feedback_banner_dismissed", value).apply()

    private fun defaultCurrencyCode(): String =
        try {
            java.util.Currency.getInstance(Locale.getDefault()).currencyCode
        } catch (e: IllegalArgumentException) {
            Currencies.USD.code
        }
}
