package com.normenix.pelrivel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.utils.DateUtils;

import java.util.Arrays;

import org.joda.time.LocalDate;

/**
 * Holds a ViewPager with one page per date of the selected year. Each page shows as a calendar or
 * a list, depending on the saved mode.
 */
public class ShowFragment extends Fragment implements ActionBar.OnNavigationListener {

	public static final String TAG = "Show";    // TAG for WT application screen name
	/**
	 * Any mode other than CALENDAR_MODE, including EMPTY_MODE, produces list pages.
	 */
	public static int EMPTY_MODE = 0;           // Default mode when no mode was saved
	public static int CALENDAR_MODE = 1;        // Calendar mode is calendar view
	public static int LIST_MODE = 2;            // List mode is list view
	private MyAdapter mAdapter;                 // PagerAdapter for list/calendar modes.
	private ViewPager mPager;                   // Current view pager
	private int mode;                           // The current mode, must match INT from above
	private int[] years;                        // List of current years to show which has any WT's
	private int navPos;                         // The current year spinner position
	private ProviderQueries pq;                 // Provider queries helper
	/**
	 * Keeps the first dropdown callback from rebuilding the pager that onCreateView already built
	 * for years[0].
	 */
	private boolean ignoreNavSelect = true;     // Skip the first navigation callback

	public static ShowFragment newInstance() {
		ShowFragment fragment = new ShowFragment();
		// Set the tag of this fragment as an argument
		Bundle args = new Bundle();
	    args.putString("tag", TAG);
	    fragment.setArguments(args);
		return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

            // years is filled in onCreateView, which runs before this. With no years the empty
            // layout is shown and no dropdown is set up.
            if (years.length > 0) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                // Set up the action bar to show a dropdown list.
                String[] yearsAsString = Arrays.toString(years)
                        .split("[\\[\\]]")[1].split(", ");
                SpinnerAdapter mSpinnerAdapter = new ArrayAdapter<String>(
                    getActivity(), R.layout.drop_down_item, yearsAsString);
                activity.getSupportActionBar().setListNavigationCallbacks(
                    mSpinnerAdapter, this);
                if (savedInstanceState != null) {
                    navPos = savedInstanceState.getInt("navItem", 0);
                    activity.getSupportActionBar().setSelectedNavigationItem(navPos);
                }
            }
	}

	// Get current mode from shared prefs
	private int getMode() {
		SharedPreferences settings = getActivity()
		        .getSharedPreferences("WTprefs", 0);
		return settings.getInt("showMode", EMPTY_MODE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		pq = new ProviderQueries(getActivity());
		// If the user never used this app, return the empty view.
		years = pq.getYears();
		mode = getMode();
		View v;
		// The "empty" argument records whether the empty layout was used.
		if (years.length == 0) {
		    v = inflater.inflate(R.layout.fragment_show_empty, container, false);
		    // We keep in the args of the tag whether we are on empty mode or not.
		    getArguments().putBoolean("empty", true);
		} else {
		    v = inflater.inflate(R.layout.fragment_tabs_pager, container, false);
		    if (savedInstanceState != null) {
		        navPos = savedInstanceState.getInt("navItem", 0);
		    }
		    int year = years[navPos];
		    mPager = (ViewPager) v.findViewById(R.id.pager);
		    mAdapter = new MyAdapter(getChildFragmentManager(), year, getActivity());
		    mPager = (ViewPager) v.findViewById(R.id.pager);
		    mPager.setAdapter(mAdapter);
		    // A restored page index is used if there is one. Otherwise the pager starts on the
		    // last page.
		    if (savedInstanceState != null) {
	            int index = savedInstanceState.getInt("pageItem", 0);
	            mPager.setCurrentItem(index, false);
	        } else {
	            // Set default page
	            mPager.setCurrentItem(mAdapter.getCount() - 1, false);
	        }
		    getArguments().putBoolean("empty", false);
		}

		return v;
	}

	/**
	 * Expects the pager layout, because mPager and years[navPos] must exist. The mode is written with
	 * commit, so it is stored before returning.
	 */
	public void setMode(int mode) {
		// Save to preferences the current mode.
		SharedPreferences settings = getActivity()
		        .getSharedPreferences("WTprefs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("showMode", mode);
		editor.commit();

		this.mode = mode;
		// A new adapter is needed because mode is read only when getItem creates a page, so
		// existing pages would keep the old mode.
		mAdapter = new MyAdapter(getChildFragmentManager(), years[navPos], getActivity());
	    mPager.setAdapter(mAdapter);
	    // Posted so the page change runs after setAdapter has taken effect.
	    mPager.post(new Runnable() {
            @Override
            public void run() {
                mPager.setCurrentItem(mAdapter.getCount() - 1);
            }
        });
	}

	/**
	 * Creates one page per date returned by getDates(year), in that order.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		private LocalDate[] dates;

		public MyAdapter(FragmentManager fm, int year, Context con) {
			super(fm);
			ProviderQueries pq = new ProviderQueries(getActivity());
			dates = pq.getDates(year);
		}

		@Override
		public int getCount() {
			return dates.length;
		}

	     // Returns the properly initialized fragment according to the current mode
        @Override
		public Fragment getItem(int position) {
		    // Dates are passed as yyyy-MM-dd, the format ShowAsListFragment parses.
		    return (mode == CALENDAR_MODE) ? ShowAsCalendarFragment.newInstance(dates[position]
		            .toString("yyyy-MM-dd")) : ShowAsListFragment
		    		.newInstance(dates[position].toString("yyyy-MM-dd"));
		}

		@Override
        public CharSequence getPageTitle(int position) {
            return DateUtils.getHebrewTitles(dates[position], getActivity());
        }

		// Return the index of the latest month
        public int getLatestMonthIndex() {
            return dates.length - 1;
        }
	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		// navPos is recorded even on the ignored first call, so the saved state always holds the
		// current position.
		navPos = position;
		// Ignore the first navigation callback
		if (ignoreNavSelect) {
		    ignoreNavSelect = false;
		    return true;
		}
		// The callback can arrive while detached, when there is no activity to build an adapter
		// with.
		if (getActivity() != null) {
            mAdapter = new MyAdapter(getChildFragmentManager(), years[position],
                    getActivity());
            mPager.setAdapter(mAdapter);
            mPager.post(new Runnable() {
                @Override
                public void run() {
                    mPager.setCurrentItem(mAdapter.getCount() - 1);
                }
            });
        }
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    // mPager is null when the empty layout was shown.
	    if (mPager != null) {
	        outState.putInt("pageItem", mPager.getCurrentItem());
	    }
	    outState.putInt("navItem", navPos);
		super.onSaveInstanceState(outState);
	}

	public interface PelriVelListQuery {
        String[] PROJECTION = {
            "worktracks._id",
            "date",
            "start",
            "end",
            "total",
            "money",
            "name",
            "color",
            "sal_type",
            "global"};
        /**
         * These indexes must follow the PROJECTION order.
         */
        int ID = 0;
        int DATE = 1;
        int START = 2;
        int END = 3;
        int TOTAL = 4;
        int TOTAL_MONEY = 5;
        int WORK_NAME = 6;
        int COLOR = 7;
        int SAL_TYPE = 8;
        int GLOBAL = 9;
    }
}
