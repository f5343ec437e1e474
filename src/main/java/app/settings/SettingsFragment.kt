/*
 * Shows the settings screen from the preferences XML and keeps AppStore in step with it. On
 * creation it fills the currency list and the first-day value from AppStore and gives the list
 * preferences their summaries. While the fragment is resumed, it listens for shared-preference
 * changes and writes each changed setting back into AppStore. A currency change also refreshes the
 * injected formatter, and a language change re-applies the language. Injection in onAttach fills
 * fmt before any of these run.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import app.format.DisplayFormatter
import app.locale.LanguageApplier
import app.model.Currencies
import timepicker.TimePickerType
import settings.AppStore
import com.normenix.pelrivel.R
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.threeten.bp.DayOfWeek

class SettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    @Inject
    lateinit var fmt: DisplayFormatter

    /**
     * Keys with no preference, or whose preference is not a ListPreference, are skipped. The
     * others show their selected entry as the summary.
     */
    private fun applySummaryProviders() {
        val keys = listOf(
            "pref_currency",
            "pref_date_format",
            "pref_first_day",
            "pref_hour_picker",
            "pref_language"
        )

        keys.map { key -> findPreference<Preference>(key) }.forEach { preference ->
            if (preference is ListPreference) {
                preference.setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance())
            }
        }
    }

    private fun populateCurrencyPreference() {
        val currencies = Currencies.all()
        // Labels read "name - symbol" while the stored values are currency codes. Both arrays come
        // from the same list, so their indexes line up.
        val entries = currencies.map { "${it.name} - ${it.symbol}" }.toTypedArray()
        val values = currencies.map { it.code }.toTypedArray()

        (findPreference<Preference>("pref_currency") as ListPreference).apply {
            setEntries(entries)
            setEntryValues(values)
            // Preselects the currency from AppStore, so the list matches the stored state when the
            // screen opens.
            setValue(AppStore.currency.code)
        }
    }

    /**
     * Writes "7" for Sunday and "1" for every other day, which is the same mapping
     * onSharedPreferenceChanged reads back.
     */
    private fun updateFirstDayPreference() {
        (findPreference<Preference>("pref_first_day") as ListPreference).setValue(
            when (AppStore.firstDayOfWeek) {
                DayOfWeek.SUNDAY -> "7"
                else -> "1"
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // While paused, changes are not mirrored into AppStore by this fragment.
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run before any findPreference call below, since those preferences come from this
        // resource.
        setPreferencesFromResource(R.xml.preferences, rootKey)
        populateCurrencyPreference()
        updateFirstDayPreference()
        applySummaryProviders()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {

        when (key) {
            "pref_hour_picker" -> {
                // "0" or a missing value means radial; any other value means buttons.
                val value = sharedPreferences.getString(key, "0") == "0"
                AppStore.timePickerType =
                    if (value) TimePickerType.RADIAL else TimePickerType.BUTTONS
            }

            "pref_date_format" -> {
                // A missing value counts as day-first. Any stored value other than the day-first
                // pattern selects month-first.
                val value = sharedPreferences.getString(
                    key,
                    DisplayFormatter.dayFirstDatePattern
                ) == DisplayFormatter.dayFirstDatePattern
                AppStore.dateFormat =
                    if (value) DisplayFormatter.dayFirstDatePattern else DisplayFormatter.monthFirstDatePattern
            }

            "pref_currency" -> {

                // A missing or null value falls back to the USD code.
                val currency =
                    Currencies.find(
                        sharedPreferences.getString(
                            key, Currencies.USD.code
                        ) ?: Currencies.USD.code
                    )
                AppStore.currency = currency

                // Called after AppStore holds the new currency.
                fmt.refreshCurrency()
            }

            "pref_first_day" -> {
                // Only "7" selects Sunday; "1" or any other value selects Monday.
                val value = sharedPreferences.getString(key, "1") == "7"
                AppStore.firstDayOfWeek =
                    if (value) DayOfWeek.SUNDAY else DayOfWeek.MONDAY
            }

            "pref_language" -> {
                // Short delay before applying the new language
                lifecycleScope.launch {
                    // Waits 200 ms inside lifecycleScope, so the language is not applied if the
                    // fragment is destroyed first.
                    delay(200)
                    LanguageApplier.applyLanguage(requireContext().applicationContext)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills fmt before onCreatePreferences and the change callbacks can use it.
        FragmentInjector.inject(this)
    }
}
