/*
 * Runs the first-run setup, where the user picks a language and a currency. Each pick is written
 * at once to default shared preferences under pref_language or pref_currency. Picking a language
 * also moves the currency spinner to a matching index, and that spinner's own listener then stores
 * the currency. One button opens CRUDWorkActivity to create a work, and the other goes on to
 * MainActivity. onPause applies the stored locale and renames addons for it. When the activity is
 * finishing, onPause also creates the default work.
 */
package com.normenix.pelrivel.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.WorkTrackdb;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.WTApplication;

public class FirstRunActivity extends AppCompatActivity {
	private Spinner language;
	private Spinner currency;
	private Button createWork;
	private Button finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_run);
		language = (Spinner) findViewById(R.id.language);
		currency = (Spinner) findViewById(R.id.curreuncy);
		createWork = (Button) findViewById(R.id.create_work);
		finish = (Button) findViewById(R.id.finish);
		setCurencyAdapter();
		setLanguageAdapter();
		createWork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(FirstRunActivity.this,
						CRUDWorkActivity.class));

			}
		});
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(FirstRunActivity.this, MainActivity.class);
				// MainActivity stays in the history, so back from its screens returns to it. This
				// activity finishes right after starting it.
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
			}
		});
		// Index 1 matches the currency_dollar branch of the currency listener.
		currency.setSelection(1);// default to dollars
	}

	public void setLanguageAdapter() {
		String[] values = getResources().getStringArray(R.array.language);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, values);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		language.setAdapter(adapter);
		language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = pref.edit();
				// Positions follow the language string array: 0 stores en with currency index 1, 1
				// stores he with index 0, and 2 stores es with index 1. Any other position stores
				// nothing, but commit still runs.
				if (pos == 0) {
					editor.putString("pref_language", "en");
					currency.setSelection(1);
				} else if (pos == 1) {
					editor.putString("pref_language", "he");
					currency.setSelection(0);
				} else if (pos == 2) {
					editor.putString("pref_language", "es");
					currency.setSelection(1);
				}
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	public void setCurencyAdapter() {
		String[] values = getResources().getStringArray(R.array.currencies);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, values);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		currency.setAdapter(adapter);
		currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = pref.edit();
				// Indices 0 to 3 map to the nis, dollar, euros and pounds strings. The stored
				// value is the string for the locale current at selection time.
				if (pos == 0) {
					editor.putString("pref_currency", getString(R.string.currency_nis));
				} else if (pos == 1) {
					editor.putString("pref_currency", getString(R.string.currency_dollar));
				} else if (pos == 2) {
					editor.putString("pref_currency", getString(R.string.currency_euros));
				} else if (pos == 3) {
					editor.putString("pref_currency", getString(R.string.currency_pounds));
				}

				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	protected void onPause() {
		((WTApplication) getApplication()).setLocale();
		WorkTrackdb.renameAddons(PreferenceUtils.getLocale(this), this);
		// isFinishing is true after the finish button calls finish().
		if (isFinishing()) {
			WorkTrackdb.createDefaultWork(getApplicationContext());
		}
		super.onPause();
	}

}
