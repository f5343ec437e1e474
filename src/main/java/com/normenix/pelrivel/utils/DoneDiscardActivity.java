package com.normenix.pelrivel.utils;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normenix.pelrivel.R;

/**
 * Base of the editing screens: the action bar holds a "Done | Discard" bar in place of the title.
 * Done calls {@link #done()}, which saves and finishes when the input is valid; Discard finishes
 * without saving.
 */
public abstract class DoneDiscardActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		View bar = LayoutInflater.from(actionBar.getThemedContext()).inflate(
				R.layout.actionbar_done_discard, null);
		bar.findViewById(R.id.actionbar_done).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						done();
					}
				});
		bar.findViewById(R.id.actionbar_discard).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setCustomView(bar, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Saves the screen's input; stays on the screen when the input is not valid. */
	public abstract void done();
}
