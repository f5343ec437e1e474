/*
 * Static accessors over the default SharedPreferences, each reading one key with a fixed default,
 * so callers get a value even before the settings screen has stored anything. It also holds the
 * export option keys, the full and the basic key lists, and a map from each key to the string
 * resource of its title.
 */
package com.normenix.pelrivel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.normenix.pelrivel.R;

import java.util.HashMap;
import java.util.Locale;

public class PreferenceUtils {
	public static final String EXPORT_INTERVAL_KEY = "export_interval";
	public static final String EXPORT_COMMENTS = "export_comments";
	public static final String EXPORT_DEDUCTIONS = "export_deductions";
	public static final String EXPORT_ADDONS = "export_addons";
	public static final String EXPORT_SHIFT_DETAILS = "export_shift_details";
	public static final String EXPORT_TIP = "export_tip";
	public static final String EXPORT_TIPB = "export_tipb";
	public static final String EXPORT_AFKADA = "export_afkada";
	public static final String EXPORT_TOTAL_TIP = "export_total_tip";
	public static final String EXPORT_TOTAL_AFKADA = "export_total_afkada";
	public static final String EXPORT_DESIRED_HOURS = "export_desired_hours";
	
	public static String getCurrencyChar(Context mCon) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mCon);
		// Falls back to the dollar currency string when no currency is set. The settings screen
		// stores a currency code, shown as the symbol the first run stores ("$", not "US$").
		String stored = sp.getString("pref_currency", mCon.getResources().getString(R.string.currency_dollar));
		// A stored value that is a currency code becomes its symbol as rendered for Locale.US.
		// Anything getInstance rejects, such as a symbol stored as is, comes back unchanged.
		try { return java.util.Currency.getInstance(stored).getSymbol(Locale.US); } catch (IllegalArgumentException e) { return stored; }
	}
	
	public static String[] getAllExportKeys(){
		// All eleven export keys; a new array is built on each call, so callers may change it.
		String[] allKeys={EXPORT_INTERVAL_KEY,EXPORT_COMMENTS,EXPORT_DEDUCTIONS,EXPORT_ADDONS,
							EXPORT_SHIFT_DETAILS,EXPORT_TIP,EXPORT_TIPB,EXPORT_AFKADA,EXPORT_TOTAL_TIP,
							EXPORT_TOTAL_AFKADA,EXPORT_DESIRED_HOURS};
		return allKeys;
	}

	public static String[] getExportKeys() {
		// The first five keys of the full list.
		String[] keys={EXPORT_INTERVAL_KEY,EXPORT_COMMENTS,EXPORT_DEDUCTIONS,EXPORT_ADDONS,
						EXPORT_SHIFT_DETAILS};
		return keys;
	}

	/**
	 * 
	 * @return map of keys & title values for export prefs
	 */
	public static HashMap<String, Integer> getExportTitlesMap() {
		// Covers every key of getAllExportKeys. HashMap iteration order is unspecified, so the key
		// arrays, not this map, give the order.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put(EXPORT_INTERVAL_KEY, R.string.interval);
		map.put(EXPORT_COMMENTS, R.string.comments);
		map.put(EXPORT_DEDUCTIONS, R.string.deduction);
		map.put(EXPORT_ADDONS, R.string.addons);
		map.put(EXPORT_SHIFT_DETAILS, R.string.detailed_pelrivel);
		map.put(EXPORT_TIP, R.string.tip);
		map.put(EXPORT_TIPB, R.string.second_tip);
		map.put(EXPORT_TOTAL_TIP, R.string.total_hour_tip);
		map.put(EXPORT_TOTAL_AFKADA, R.string.total_afkada);
		map.put(EXPORT_AFKADA, R.string.afkada);
		map.put(EXPORT_DESIRED_HOURS, R.string.desired_hours);
		return map;
	}

	public static Locale getLocale(Context mCon) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mCon);
		// Only a language code, default en, with no country part.
		String lang = sp.getString("pref_language", "en");
		Locale loc = new Locale(lang);
		return loc;
	}

	public static boolean isRTL(Context mCon) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mCon);
		String lang = sp.getString("pref_language", "en");
		boolean ans = false;
		// Right-to-left only for the stored language he; the system locale is not consulted.
		ans = lang.equals("he");

		return ans;
	}

	public static boolean usingRdialPicker(Context mCon) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mCon);
		String clock = sp.getString("pref_hour_picker", "0");
		// Value 0, also the default, selects the radial picker; anything else selects the keypad
		// picker.
		return clock.equals("0");
	}
	/**
	 * 
	 * @param mCon
	 * @return the preferred date-format by the user
	 */
	public static String getDateFormat(Context mCon){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mCon);
		// A date pattern, default dd/MM/yyyy. The form views use it both to write and to parse
		// date text, so that text must match the current value.
		String ans = sp.getString("pref_date_format", "dd/MM/yyyy");
		return ans;
	}
}
