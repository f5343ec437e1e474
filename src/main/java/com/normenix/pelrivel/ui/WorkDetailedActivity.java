/*
 * Hosts a WorkDetailedFragment for the work id passed in the launching intent's "id" extra, with
 * an action bar whose home button closes the activity, and reports the screen to the application
 * on each start.
 */
package com.normenix.pelrivel.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.WTApplication;

public class WorkDetailedActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 is used when the intent has no "id" extra and is passed to the fragment unchanged.
		long id = getIntent().getLongExtra("id", -1L);

		// Setup Action Bar
		setContentView(R.layout.activity_singlepane_empty);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.detailed_work));

		// Inject detailed fragment to "root_container"
		Fragment mFragment = WorkDetailedFragment.newInstance(id);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.root_container, mFragment, mFragment.getTag())
				.commit();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home finishes this activity rather than building a new parent.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		((WTApplication) getApplication()).sendScreen("Work Detailed");
	}
}
