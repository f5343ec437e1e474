package com.normenix.pelrivel.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;

/**
 * Host of the older version's sections, one at a time in R.id.content_frame, chosen in a drawer:
 * 0 Main, 1 Stats, 2 Export, 3 Show (the days as a month list or calendar). Main, Stats and Export
 * give way to EmptyFragment while there is no work or no day; Show has its own empty layout. The
 * shift timer stays above the sections while there is a work.
 */
public class MainActivity extends AppCompatActivity {

	static final int SECTION_MAIN = 0;
	static final int SECTION_STATS = 1;
	static final int SECTION_EXPORT = 2;
	static final int SECTION_SHOW = 3;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private String[] mSections;
	private int mSection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// StatisticsTextFragment shows an indeterminate progress while it loads.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_main_old);

		mSections = getResources().getStringArray(R.array.main_sections);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_activated_1, mSections));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});

		// The list navigation of Show and Stats belongs to them only: the bar goes back to the
		// title for the other sections, and for Show while it has no days ("empty").
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(
				new FragmentManager.FragmentLifecycleCallbacks() {
					@Override
					public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v,
							Bundle savedInstanceState) {
						if (f.getId() == R.id.content_frame && f.getArguments() != null)
							setNavigationMode(f.getArguments());
					}
				}, false);

		if (savedInstanceState == null) {
			selectItem(SECTION_MAIN);
			AppRater.app_launched(this);
		} else {
			mSection = savedInstanceState.getInt("section", SECTION_MAIN);
			setTitle(mSections[mSection]);
			showSwiftIfWork();
		}
	}

	/** Ending a shift opens AddActivity, which needs a work: the timer shows only while one exists. */
	private boolean showSwiftIfWork() {
		boolean hasWork = new ProviderQueries(this).getWorksNames(false).length > 0;
		findViewById(R.id.swift).setVisibility(hasWork ? View.VISIBLE : View.GONE);
		return hasWork;
	}

	/** Shows section position in the content frame and closes the drawer. */
	public void selectItem(int position) {
		mSection = position;
		ProviderQueries pq = new ProviderQueries(this);
		boolean hasWork = showSwiftIfWork();
		Fragment fragment;
		if (position == SECTION_SHOW) {
			fragment = ShowFragment.newInstance();
		} else if (!hasWork || pq.getYears().length == 0) {
			fragment = EmptyFragment.newInstance();
		} else if (position == SECTION_STATS) {
			fragment = StatisticsFragment.newInstance();
		} else if (position == SECTION_EXPORT) {
			fragment = ExportFragment.newInstance();
		} else {
			fragment = MainFragment.newInstance();
		}

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment,
						fragment.getArguments().getString("tag"))
				.commitAllowingStateLoss();

		mDrawerList.setItemChecked(position, true);
		setTitle(mSections[position]);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	private void setNavigationMode(Bundle args) {
		String tag = args.getString("tag");
		boolean list = StatisticsFragment.TAG.equals(tag)
				|| (ShowFragment.TAG.equals(tag) && !args.getBoolean("empty"));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(!list);
		actionBar.setNavigationMode(list ? ActionBar.NAVIGATION_MODE_LIST
				: ActionBar.NAVIGATION_MODE_STANDARD);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A work or a day made on another screen replaces the empty prompt (and shows the timer).
		showSwiftIfWork();
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (current instanceof EmptyFragment)
			selectItem(mSection);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("section", mSection);
	}
}
