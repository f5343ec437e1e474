package com.normenix.pelrivel.ui;

import androidx.fragment.app.Fragment;

/** Host of the exported files list (opened from the old ExportFragment). */
public class ExportedFilesActivity extends SinglePaneActivity {
	@Override
	protected Fragment onCreatePane() {
		return ExportedFilesFragment.newInstance();
	}
}
