package com.normenix.pelrivel.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.ui.ShowFragment.PelriVelListQuery;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.Utils;
import com.normenix.pelrivel.utils.WTApplication;
import com.normenix.pelrivel.wt.PelriVelGlobal;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Shows the work tracks of one month, the month that contains date. ShowFragment creates one
 * instance per pager page.
 */
public class ShowAsListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	public static final String TAG = "ShowAsList";	// TAG for WT application screen name
	private LocalDate date;					// Current object date
	PelriVelAdapter mAdapter;				// CursorAdapter for list view interface

	/**
	 * date must be an ISO date such as "2014-02-10". It is kept in a field, not in the arguments,
	 * so after recreation it comes back only through the saved state.
	 */
	public static ShowAsListFragment newInstance(String date) {
		ShowAsListFragment fragment = new ShowAsListFragment();
		fragment.date = new LocalDate(date);
		// Set the tag of this fragment as an argument
		Bundle args = new Bundle();
	    args.putString("tag", TAG);
	    fragment.setArguments(args);
	    return fragment;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list stays hidden until onLoadFinished delivers the first cursor.
        setListShown(false);
        getListView().setVerticalScrollBarEnabled(false);
        getListView().setDivider(null);
        getListView().setSelector(android.R.color.transparent);
        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new PelriVelAdapter(getActivity(), null, 0);
        setListAdapter(mAdapter);
        // Make this list override long click
        registerForContextMenu(getListView());

        // After recreation the date field is empty. It must be restored here, before initLoader,
        // because onCreateLoader reads it.
        if (savedInstanceState != null) {
        	date = new LocalDate(savedInstanceState.getString("date"));
        }

        // Prepare the loader. Either re-connect with an existing one, or start a new one.
        getLoaderManager().initLoader(0, null, this);
		super.onCreate(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.show_as_calendar, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.show_as_calendar) {
			// Change the parent show mode
			ShowFragment parent = (ShowFragment) getParentFragment();
			parent.setMode(ShowFragment.CALENDAR_MODE);
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

    	// Covers the whole month of date. For example, 2014-02-10 gives BETWEEN '2014-02-01' AND
    	// '2014-02-28', and rows are sorted by date. The bounds are yyyy-MM-dd text, which sorts
    	// in date order.
    	String where = "date BETWEEN '" +
		         date.dayOfMonth().withMinimumValue().toString("yyyy-MM-dd") +   // Send the date as sql query format
		         "' AND '" +
		         date.dayOfMonth().withMaximumValue().toString("yyyy-MM-dd") +
		         "'";

        // Now create and return a CursorLoader that will take care of
        // creating a Cursor for the data being displayed.
        CursorLoader cursorLoader = new CursorLoader(getActivity(),
        		ShiftProvider.WORKTRACKS_LIST_CONTENT_URI, PelriVelListQuery.PROJECTION, where, null, "date");

        return cursorLoader;
    }

    // Called when a previously created loader has finished loading
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Swap the new cursor in.  (The framework will take care of closing the
        // old cursor once we return.)
        mAdapter.swapCursor(data);
        // The list should now be shown.
        if (isResumed()) {
            // The list appears with an animation only when resumed; before that it appears without
            // one.
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed.  We need to make sure we are no
        // longer using it.
        mAdapter.swapCursor(null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the same yyyy-MM-dd format that onActivityCreated parses back with LocalDate.
		outState.putString("date", date.toString("yyyy-MM-dd"));
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
	    super.onStart();
		((WTApplication)getActivity().getApplication()).sendScreen(TAG);
	}

	/**
	 * Caches the row views found in newView, so bindView does not search the layout on every bind.
	 */
	private static class ViewHolder {
		TextView date;
		TextView workName;
		TextView startH;
		TextView endH;
		TextView totalMoney;
		TextView duration;
		ViewGroup header;
		ViewGroup wtContainer;
		View marker;
	}

	public class PelriVelAdapter extends CursorAdapter {

		LayoutInflater layoutInflater;

		public PelriVelAdapter(Context context, Cursor c, int flags) {
			super(context, c, flags);
			layoutInflater = LayoutInflater.from(context);
		}

		@SuppressLint("NewApi")
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			if (cursor != null) {
				// The holder was attached as the view tag in newView.
				ViewHolder holder = (ViewHolder) view.getTag();

				// Total money
				// If the work track salary type is global the deviation is relative to the global work
				// time and not to the work work time.
				// Therefore we show the deviation in place of the money.
				final long id = cursor.getLong(PelriVelListQuery.ID);
				// The DATE column is parsed as an ISO date and printed with the full date format.
				holder.date.setText(DateUtils.getFullDateFormatter(getActivity())
				        .print(new LocalDate(cursor.getString(PelriVelListQuery.DATE))));
				holder.workName.setText(cursor.getString(PelriVelListQuery.WORK_NAME));
				String startStr = cursor.getString(PelriVelListQuery.START);
	            // An empty or null start or end time shows the R.string.empty placeholder instead.
	            holder.startH.setText(TextUtils.isEmpty(startStr) ? getString(R.string.empty) : startStr);
				String endStr = cursor.getString(PelriVelListQuery.END);
	            holder.endH.setText( TextUtils.isEmpty(endStr) ? getString(R.string.empty) : endStr);
	            holder.totalMoney.setText(Html.fromHtml(Utils.moneyFormatter(cursor.getDouble(PelriVelListQuery.TOTAL_MONEY),
				        getActivity())));
				holder.marker.setBackgroundColor(cursor.getInt(PelriVelListQuery.COLOR));
				Period total = DateUtils.Period(cursor.getInt(PelriVelListQuery.TOTAL));
				holder.duration.setText(DateUtils.getPeriodFormatter().print(total));
				// Set the deviation instead of the money when we work on global work salary (salary type 5)
				// Salary type 5 replaces the money value and its title with the deviation from the
				// GLOBAL period; a recycled row of another type gets its title back.
				TextView title = (TextView) view.findViewById(R.id.total_title);
				title.setText(getString(R.string.ui_total));
				if (cursor.getInt(PelriVelListQuery.SAL_TYPE) == 5) {
				    title.setText(getString(R.string.deviation));
				    Period dev = DateUtils
				            .Period(cursor.getString(PelriVelListQuery.GLOBAL));
				    // The deviation is total minus global, folded into hours and minutes. For
				    // example, a total of 9h and a global of 8h30m give 0h30m, and a total of 8h
				    // gives -0h30m.
				    dev = total.minus(dev).normalizedStandard(PeriodType.time());
				    holder.totalMoney.setText(PelriVelGlobal.getDeviationString(dev));
				}

	            // On click list item, start a new activity for editing this work track.
	            Utils.setBackground(holder.header, Utils.drawableFromColor(
	                    getActivity().getResources().getColor(R.color.list_header)));
	            // The listener is replaced on every bind, so a recycled row opens the track whose
	            // id was captured for it.
	            holder.wtContainer.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    Intent i = new Intent(getActivity(), PelriVelDetailedActivity.class);
	                    i.putExtra("id", id);
	                    startActivity(i);
	                }
	            });
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = layoutInflater.inflate(R.layout.list_item_pelrivel, null);
			ViewHolder holder = new ViewHolder();
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.workName = (TextView) view.findViewById(R.id.work_name);
			holder.startH = (TextView) view.findViewById(R.id.start_hour);
			holder.endH = (TextView) view.findViewById(R.id.end_hour);
			holder.totalMoney = (TextView) view.findViewById(R.id.total_money);
			holder.header = (ViewGroup) view.findViewById(R.id.header);
			holder.duration = (TextView) view.findViewById(R.id.duration);
			holder.marker = view.findViewById(R.id.marker);
			holder.wtContainer = (ViewGroup) view.findViewById(R.id.wt_container);
			// bindView reads this holder back from the tag.
			view.setTag(holder);
			return view;
		}
	}
}
