package com.normenix.pelrivel.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;

import com.normenix.pelrivel.R;

/** Hosts one fragment in R.id.root_container with Up closing the screen (like WorkDetailedActivity). */
public abstract class SinglePaneActivity extends AppCompatActivity {

	/** The fragment to show; called once, the fragment manager restores it afterwards. */
	protected abstract Fragment onCreatePane();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_singlepane_empty);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.root_container, onCreatePane()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
