/*
 * Sends app events and user properties to Firebase Analytics through one shared instance. init
 * must run before any log call, because analytics is lateinit and reading it earlier throws. init
 * also starts a background job that copies the current AppStore settings into user properties.
 * Every logging method ends in logEvent, which packs string pairs into a Bundle.
 */
package app.data.records

import android.content.Context
import android.os.Bundle
import browse.BrowseMode
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import settings.AppStore
import timepicker.TimePickerType

object Analytics {

  private lateinit var analytics: FirebaseAnalytics


  private var navigateEvent = "navigate"

  private fun setUserProperty(key: String, value: String) {
    analytics.setUserProperty(key, value)
  }

  /**
   * Reports the current settings as user properties.
   */
  private fun scheduleSettingsLog() {
    // Runs in GlobalScope on the IO dispatcher, so init returns before the AppStore values are
    // read, and nothing cancels the job.
    GlobalScope.launch(Dispatchers.IO) {
      Analytics.setUserProperty("selected_currency", AppStore.currency.code)
      Analytics.setUserProperty("first_day_of_week", AppStore.firstDayOfWeek.name)
      Analytics.setUserProperty("session_count", AppStore.launchCount.toString())
      Analytics.setUserProperty(
        "browse_mode",
        if (AppStore.browseMode == BrowseMode.LIST) "list" else "calendar"
      )
      Analytics.setUserProperty(
        "time_picker_type",
        if (AppStore.timePickerType == TimePickerType.BUTTONS) "buttons" else "radial"
      )
      Analytics.setUserProperty("date_format", AppStore.dateFormat)
      Analytics.setUserProperty("locale", AppStore.locale.toString())
    }
  }

  fun init(context: Context) {
    analytics = FirebaseAnalytics.getInstance(context.applicationContext)
    scheduleSettingsLog()
  }

  @JvmStatic
  @JvmOverloads
  fun logEvent(eventName: String, params: Map<String, String> = mapOf()) {
    val bundle = Bundle()
    // Each entry becomes a string extra, and an empty map logs the event with an empty Bundle.
    for (key in params.keys) bundle.putString(key, params[key])
    analytics.logEvent(eventName, bundle)
  }

  /**
   * @param logData builds the event parameters; each value is logged as its string form
   */
  fun logEventLazy(eventName: String, logData: () -> Map<String, Any>) {
    logEvent(eventName, logData().mapValues { it.value.toString() })

  }

  @JvmStatic
  fun logSelectItem(name: String) {
    logEvent(navigateEvent, hashMapOf("item_name" to name))
  }
}
