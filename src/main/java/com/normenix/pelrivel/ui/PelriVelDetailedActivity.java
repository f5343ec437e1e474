package com.normenix.pelrivel.ui;

import androidx.fragment.app.Fragment;

/** Host of one saved day's details (extra "id", the worktracks row). */
public class PelriVelDetailedActivity extends SinglePaneActivity {
	@Override
	protected Fragment onCreatePane() {
		return PelriVelDetailedFragment.newInstance(getIntent().getLongExtra("id", -1L));
	}
}
