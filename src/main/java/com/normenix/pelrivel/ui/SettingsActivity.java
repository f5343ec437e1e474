package com.normenix.pelrivel.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import com.normenix.pelrivel.R;

/** The older version's settings: R.xml.preferences (language, currency, pickers, export columns). */
public class SettingsActivity extends SinglePaneActivity {

	public static class PrefsFragment extends PreferenceFragmentCompat {
		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			setPreferencesFromResource(R.xml.preferences, rootKey);
		}
	}

	@Override
	protected Fragment onCreatePane() {
		return new PrefsFragment();
	}
}
