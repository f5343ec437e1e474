package com.normenix.pelrivel.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.wt.Work;

/**
 * Shows one work: Work.addViews fills the table with its pay rules and its shifts (whose rows add,
 * edit and delete shifts through CRUDShiftActivity). The edit action opens CRUDWorkActivity.
 */
public class WorkDetailedFragment extends Fragment {

	public static String TAG = "DetailedWork";

	private long mId;

	private DetailedItemTableLayout mTable;

	static WorkDetailedFragment newInstance(long id) {
		WorkDetailedFragment f = new WorkDetailedFragment();
		Bundle args = new Bundle();
		args.putString("tag", TAG);
		args.putLong("id", id);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mId = getArguments().getLong("id", -1);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The day details' layout: a table whose first two children are the header and a divider.
		View v = inflater.inflate(R.layout.fragment_pelrivel_detailed, container, false);
		mTable = (DetailedItemTableLayout) v.findViewById(R.id.table);
		return v;
	}

	/** Shows the work again when a shift is deleted (or switched) from its row. */
	private final ContentObserver mShifts = new ContentObserver(new Handler(Looper.getMainLooper())) {
		@Override
		public void onChange(boolean selfChange) {
			showWork();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Read again on every return, so a work or shift edited meanwhile shows its new values.
		showWork();
		getActivity().getContentResolver().registerContentObserver(ShiftProvider.SHIFTS_CONTENT_URI, true, mShifts);
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getContentResolver().unregisterContentObserver(mShifts);
	}

	private void showWork() {
		Work w = new ProviderQueries(getActivity()).workById(mId);
		if (w != null)
			w.addViews(mTable);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.work_detailed_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.edit) {
			Intent i = new Intent(getActivity(), CRUDWorkActivity.class);
			i.putExtra("id", mId);
			startActivity(i);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
