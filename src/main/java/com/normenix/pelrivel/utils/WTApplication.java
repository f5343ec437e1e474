/*
 * Sets up the application: it applies a language stored in the default preferences to the app
 * resources and sets up a Google Analytics tracker. The locale is applied in onCreate and again
 * after every configuration change, so a system change does not override the chosen language. The
 * tracker and analytics instance are static and shared, and sendScreen and sendAction report
 * through the lazily checked tracker.
 */
package com.normenix.pelrivel.utils;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.normenix.pelrivel.R;

import dagger.android.DaggerApplication;

import java.util.Locale;

public abstract class WTApplication extends DaggerApplication {

	private static final String GA_PROPERTY_ID = "UA-00000000-1";
	private static Tracker mTracker;
	private static GoogleAnalytics mGa;
	/**
	 * The tracker's queued hits are dispatched every 30 seconds.
	 */
	private static final int GA_DISPATCH_PERIOD = 30;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		Locale locale = getLocaleFromPref();
		overwriteConfigurationLocale(newConfig, locale);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		setLocale();

		initializeGa();

	}

	public void setLocale() {
		// With readAgain false, default values from the preferences XML are written only if they
		// were never applied before, so "pref_language" has a value on first run.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		Locale locale = getLocaleFromPref();
		Configuration config = getBaseContext().getResources().getConfiguration();
		overwriteConfigurationLocale(config, locale);
	}

	private void overwriteConfigurationLocale(Configuration config,
			Locale locale) {
		Configuration config_ = new Configuration();
		config_.locale = locale;
		getResources().updateConfiguration(config_,
				getResources().getDisplayMetrics());
	}

	private Locale getLocaleFromPref() {

		Locale locale = Locale.getDefault();
		String language = getPreferences().getString("pref_language", "");

		if (!language.equals("")) { // should be ignored for default language
			locale = new Locale(language);
			// Also changes the JVM-wide default locale, which affects later Locale.getDefault
			// calls.
			Locale.setDefault(locale);
		}

		return locale;
	}

	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

	}

	public Tracker getGaTracker() {
		// The static tracker is built again if it is null.
		if (mTracker == null) {
			initializeGa();
		}

		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	private void initializeGa() {
		mGa = GoogleAnalytics.getInstance(this);
		mTracker = mGa.getTracker(GA_PROPERTY_ID);

		GAServiceManager.getInstance().setLocalDispatchPeriod(
				GA_DISPATCH_PERIOD);
	}

	public void sendScreen(String screenName) {

		// The screen name is set on the tracker itself, so it also stays attached to later hits
		// until changed.
		getGaTracker().set("&cd", screenName);

		getGaTracker().send(MapBuilder.createAppView().build());

	}

	public void sendAction(String action) {
		// Sends an event with category "ui_action", action "button_press", the given text as
		// label, and no value.
		getGaTracker().send(
				MapBuilder.createEvent("ui_action", "button_press", action,
						null).build());
	}

}
