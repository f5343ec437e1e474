/*
 * Builds the main screen: a list of the three most recent pelrivel entries and, below it, a bottom
 * panel chosen by the pref_main_screen preference. That panel shows a weekly salary bar chart, a
 * weekly hours bar chart, or a table of month and week totals. Each part is filled through the
 * loader framework: onActivityCreated starts the list loader and one bottom loader, onCreateLoader
 * builds the matching content provider query, and onLoadFinished sends the cursor to the list,
 * chart or text builder by loader id. onResume compares the stored alias with the current
 * preference and swaps the bottom loader when it changed. Both containers are looked up in
 * onCreateView, which runs before onActivityCreated starts any loader.
 */
package com.normenix.pelrivel.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.ChartHelper;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.utils.Utils;
import com.normenix.pelrivel.wt.WorkGlobal;
import com.normenix.pelrivel.wt.PelriVelGlobal;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class MainFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
	/**
	 * Loader ids: 0 is the latest list and 1 to 3 are the bottom views. onResume destroys ids 1
	 * through 3 by looping over that range, so any new bottom id must stay inside it.
	 */
	private static final int LATEST_WORKTRACKS = 0;
	private static final int BOTTOM_VIEW_SALARY_CHART = 1;
	private static final int BOTTOM_VIEW_TIME_CHART = 2;
	private static final int BOTTOM_VIEW_TEXT = 3;
	public static final String TAG = "Main";
	private LinearLayout worktracksContainer;
	LinearLayout bottomContainer;
	/**
	 * Alias last used to pick a bottom loader: 0 is the salary chart, 1 the hours chart and 2 the
	 * text table. onResume compares it with the stored preference to notice a change.
	 */
	private int prefAlias;

	/**
	 * Creates the fragment with a "tag" argument holding TAG.
	 */
	static MainFragment newInstance() {
		MainFragment f = new MainFragment();
		Bundle bundle = new Bundle();
        bundle.putString("tag", TAG);
        f.setArguments(bundle);
        return f;
    }
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		//Start the latest worktracks loading process
		getLoaderManager().initLoader(LATEST_WORKTRACKS, null, this);
		//Get the alias of the  current preferred view - chart/text
		prefAlias = getBottomViewPrefAlias();
		// Any alias other than 0, 1 or 2 starts no bottom loader, which leaves the bottom
		// container as inflated.
		if(prefAlias == 0) {
			getLoaderManager().initLoader(BOTTOM_VIEW_SALARY_CHART, null, this);
		}
		if(prefAlias == 1) {
			getLoaderManager().initLoader(BOTTOM_VIEW_TIME_CHART, null, this);
		} else if (prefAlias == 2) {
			getLoaderManager().initLoader(BOTTOM_VIEW_TEXT, null, this);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both containers are kept as fields because onLoadFinished clears and refills them on
		// every load.
		View v = inflater.inflate(R.layout.fragment_main, container, false);
		worktracksContainer = (LinearLayout) v.findViewById(R.id.worktracks);
		bottomContainer = (LinearLayout) v.findViewById(R.id.bottom_container);	
		
		return v;
	}

	/**
	 * Expects the cursor to be on its first row already, which onLoadFinished ensures with
	 * moveToFirst. The do-while then inflates one list item per row and appends it, so with the
	 * limit-3 query at most three rows are added.
	 */
	private void addLatestWorkTracks(Cursor data){
		LayoutInflater inflater = LayoutInflater.from(getActivity());	
		do{
			// Inflated without a parent, so the row joins the hierarchy only when it is added to
			// worktracksContainer at the end of the loop.
			View view = inflater.inflate(R.layout.list_item_pelrivel, null);
			TextView date = (TextView) view.findViewById(R.id.date);
			TextView workName = (TextView) view.findViewById(R.id.work_name);
			TextView startH = (TextView) view.findViewById(R.id.start_hour);
			TextView endH = (TextView) view.findViewById(R.id.end_hour);
			TextView totalMoney = (TextView) view.findViewById(R.id.total_money);
			ViewGroup header = (ViewGroup) view.findViewById(R.id.header);
			ViewGroup wtContainer = (ViewGroup) view.findViewById(R.id.wt_container);
			TextView duration = (TextView) view.findViewById(R.id.duration);
			View marker = (View) view.findViewById(R.id.marker);
			// Columns are read by position in ShowFragment.PelriVelListQuery.PROJECTION: 0 id, 1
			// date, 2 start, 3 end, 4 duration in seconds, 5 money, 6 work name, 7 colour, 8
			// salary type, 9 deviation. Reordering it breaks these reads.
			final long id = data.getLong(0);
			LocalDate dateText = new LocalDate(data.getString(1));
			date.setText(DateUtils.getFullDateFormatter(getActivity()).print(dateText));
			workName.setText(data.getString(6));
			String startStr = data.getString(2);
			// A missing start or end time shows the empty placeholder string instead of blank
			// text.
			if(TextUtils.isEmpty(startStr)) {
				startStr = getString(R.string.empty);
			}
			startH.setText(startStr);
			String endStr = data.getString(3);
			if(TextUtils.isEmpty(endStr)) {
				endStr = getString(R.string.empty);
			}
			endH.setText(endStr);
			int durationInSeconds = data.getInt(4);
			Period total = DateUtils.Period(durationInSeconds);
			duration.setText(DateUtils.getPeriodFormatter().print(total));
			int salType = data.getInt(8);
			totalMoney.setText(Html.fromHtml(Utils.moneyFormatter(data.getDouble(5), getActivity())));
			//Salary type 5 shows the deviation instead of the money
			if(salType == 5) {
				// The row is not attached yet, so getRootView returns the top of the inflated row
				// itself and the title lookup stays inside this row.
				TextView title =(TextView)
						 totalMoney.getRootView().findViewById(R.id.total_title);
				title.setText(getString(R.string.deviation));
				Period dev = DateUtils.Period(data.getString(9));
				// The value shown is the worked duration minus the period parsed from the
				// deviation column, normalized to hours, minutes and seconds. For example, 9 hours
				// worked against an 8 hour value shows 1 hour.
				Period devCheckedPeriod = total.minus(dev);
				totalMoney.setText(PelriVelGlobal.getDeviationString(
						devCheckedPeriod.normalizedStandard(PeriodType.time())));
			}
			//Set the color marker
			marker.setBackgroundColor(data.getInt(7));
			//Set the background for the header
			Utils.setBackground(header, Utils.
					drawableFromColor(getActivity().getResources().getColor(R.color.list_header)));
			//Set the row onclicklistener
			wtContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), PelriVelDetailedActivity.class);
					// id is final so each row's listener captures its own pelrivel id.
					i.putExtra("id", id);
					startActivity(i);
				}
			});
			worktracksContainer.addView(view);
		}
		while(data.moveToNext());
	}
	
	/**
	 * Builds three chart titles from the preference rather than the loader id: a main title with
	 * the week's first and seventh day in dd/MM, a day label, and a salary or hours label. It then
	 * appends a bar graph of the seven values to bottomContainer, which the caller has already
	 * cleared.
	 */
	private void populateBottomViewAsChart(double[] values) {
		ChartHelper cHelper = new ChartHelper(getActivity());
		LocalDate firstDayOfWeek = DateUtils.firstDayOfWeek();
		LocalDate lastDayOfWeek = firstDayOfWeek.plusDays(6);
		String[] titles = new String[3];
		int bottomPref = getBottomViewPrefAlias();
		if(bottomPref == 0) {
			// main chart title
			titles[0] = 
					getResources().getString(R.string.weekly_salary) + " " +
					firstDayOfWeek.toString("dd/MM") + " - " + 
					lastDayOfWeek.toString("dd/MM");
			titles[1] = getResources().getString(R.string.day);
			titles[2] = getResources().getString(R.string.salary);
		} else if(bottomPref == 1) {
			// main chart title
			titles[0] = getResources().getString(R.string.weekly_hours) + " " +
					firstDayOfWeek.toString("dd/MM") + " - " + 
					lastDayOfWeek.toString("dd/MM");
			titles[1] = getResources().getString(R.string.day);
			titles[2] = getResources().getString(R.string.hours);
		}
		ViewGroup chart = cHelper.buildWeeklyBarGraph(firstDayOfWeek, lastDayOfWeek, values, titles);
		bottomContainer.addView(chart);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		// The whole sort string is passed to the provider, so its trailing limit 3 clause caps the
		// list at three rows, newest date first.
		if(id == LATEST_WORKTRACKS) {
			//Prepare the 3 latest worktracks loader
			loader = new CursorLoader(getActivity(), ShiftProvider.WORKTRACKS_LIST_CONTENT_URI, ShowFragment.PelriVelListQuery.PROJECTION,
					null, null, "date(date) desc limit 3");
		} else if(id == BOTTOM_VIEW_SALARY_CHART || id == BOTTOM_VIEW_TIME_CHART){
			//Get date information for the chart
			LocalDate firstDayOfWeek = DateUtils.firstDayOfWeek();
			LocalDate lastDayOfWeek = firstDayOfWeek.plusDays(6);
			//Prepare the loader for chart values
			final String[] PROJECTION = new String[]{
				"date",
				"money",
				"total"
			};
			//Should query by recorded date.
			loader = new CursorLoader(getActivity(), ShiftProvider.WORKTRACKS_CONTENT_URI, PROJECTION,
					"date BETWEEN '" + firstDayOfWeek.toString("yyyy-MM-dd") + "'" +
					" AND '" + lastDayOfWeek.toString("yyyy-MM-dd") + "'", null, null );
		} else if(id == BOTTOM_VIEW_TEXT) {
			// The text view covers the whole current month, from its first day to its last; its
			// week totals are computed later from these same rows.
			LocalDate firstDayOfMonth = LocalDate.now().dayOfMonth().withMinimumValue();
			LocalDate lastDayOfMonth = firstDayOfMonth.dayOfMonth().withMaximumValue();
			//Prepare the loader
			final String[] PROJECTION = new String[]{
				"date",
				"money",
				"total"
			};
			//Should query by recorded date.
			loader = new CursorLoader(getActivity(), ShiftProvider.WORKTRACKS_CONTENT_URI, PROJECTION,
					"date BETWEEN '" + firstDayOfMonth.toString("yyyy-MM-dd") + "'" +
					" AND '" + lastDayOfMonth.toString("yyyy-MM-dd") + "'", null, null );
		}
		// Any other id returns null.
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		//Check if the loader returned any data
		if(data.getCount() == 0){
			// An empty result from any loader, the latest list included, replaces the bottom view
			// with a prompt that opens the add screen; an empty latest list also drops its rows.
			if (loader.getId() == LATEST_WORKTRACKS)
				worktracksContainer.removeAllViews();
			// The prompt fills the whole bottom area because the container's layout params are set
			// to match parent in both directions. Nothing in this class sets them back when data
			// later arrives.
			TextView empty = (TextView) LayoutInflater.from(getActivity()).
					inflate(R.layout.empty_layout, bottomContainer, false);
			
			empty.setText(getString(R.string.empty_week_data));
			bottomContainer.removeAllViews();
			bottomContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.MATCH_PARENT));
			bottomContainer.addView(empty);
			empty.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Open the add screen
					Intent i = new Intent(getActivity(), AddActivity.class);
					startActivity(i);
				}
			});
		} else {		
			// Each branch clears its own container before refilling it, so a reload after data
			// changes replaces the old rows or chart rather than adding to them.
			if(loader.getId() == LATEST_WORKTRACKS) {
				worktracksContainer.removeAllViews();
				//Add 3 worktracks to the container
				if(data.moveToFirst()) {					
					addLatestWorkTracks(data);
				}
			}
			if(loader.getId() == BOTTOM_VIEW_SALARY_CHART || loader.getId() == BOTTOM_VIEW_TIME_CHART){
				if(data.moveToFirst()){
					//Put a chart with the recorded values into the bottom container
					bottomContainer.removeAllViews();
					double[] values = getChartValues(data, loader.getId());
					populateBottomViewAsChart(values);
				}
			}
			if(loader.getId() == BOTTOM_VIEW_TEXT) {
				if(data.moveToFirst()) {
					bottomContainer.removeAllViews();
					populateBottomViewAsText(data);
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
	
	/**
	 * Sums the week's rows per weekday into seven slots ordered Sunday first: index 0 is Sunday
	 * and index 6 is Saturday. The salary chart adds the money column, and the hours chart adds
	 * total seconds divided by 3600. For example, a Wednesday row with 5400 seconds adds 1.5 to
	 * values[3]. Several rows on one day add up, and the cursor must already be on its first row.
	 */
	private double[] getChartValues (Cursor data, int id){
		// We only have 1 week to show values for.
		double[] values = new double[7];
		do  {
			LocalDate date = new LocalDate(data.getString(0));
			double toAdd = 0;
			if(id == BOTTOM_VIEW_SALARY_CHART) {
				toAdd = data.getDouble(1);
			} else if(id == BOTTOM_VIEW_TIME_CHART) {
				//Convert the seconds to hours
				int seconds = data.getInt(2);
				double hours = (((double) seconds) / ((double) 3600));
				toAdd = hours;
			}
			// Joda numbers Monday 1 through Sunday 7, so the checks below map each day to its slot
			// explicitly instead of using the number as an index.
			int day = date.getDayOfWeek();
			if(day == DateTimeConstants.SUNDAY) {
				values[0] += toAdd;
			}	
			if(day == DateTimeConstants.MONDAY) {
				values[1] += toAdd;
			}
			if(day == DateTimeConstants.TUESDAY) {
				values[2] += toAdd;
			}
			if(day == DateTimeConstants.WEDNESDAY) {
				values[3] += toAdd;
			}
			if(day == DateTimeConstants.THURSDAY) {
				values[4] += toAdd;
			}
			if(day == DateTimeConstants.FRIDAY) {
				values[5] += toAdd;
			}
			if(day == DateTimeConstants.SATURDAY) {
				values[6] += toAdd;
			}		} 
		while(data.moveToNext());
		for (int i = 0; i < values.length; i++) {
			// Rounds each sum to two decimals with half-even rounding; 1200 seconds, one third of
			// an hour, becomes 0.33.
			values[i] = new BigDecimal(values[i]).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
		}
		
		return values;
	}
	
	/**
	 * Reads the pref_main_screen string preference, defaulting to "0", and parses it as an int. A
	 * value that is not a number makes Integer.valueOf throw NumberFormatException.
	 */
	private int getBottomViewPrefAlias() {
		SharedPreferences sharedPref = 
				PreferenceManager.getDefaultSharedPreferences(getActivity()
						.getApplicationContext());
		String alias = sharedPref.getString("pref_main_screen", "0");
		int aliasInt = Integer.valueOf(alias);
		return aliasInt;
	}
	
	/**
	 * Fills a table with month and week totals from the month's rows, then adds the summed
	 * current-month deviation of every global work. Because the rows only cover the current month,
	 * a week that starts in the previous month or ends in the next counts only its days inside
	 * this month.
	 */
	private void populateBottomViewAsText(Cursor data) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View layout = inflater.inflate(R.layout.bottom_view_total_text, null);
		DetailedItemTableLayout table = (DetailedItemTableLayout) 
				layout.findViewById(R.id.table);
		//Variables to count total values.
		double totalMonthMoney = 0;
		double totalMonthHours = 0;
		double totalWeekMoney = 0;
		double totalWeekHours = 0;
		LocalDate weekStart = DateUtils.firstDayOfWeek();
		LocalDate weekEnd = weekStart.plusDays(6);
		// Rewinds to the first row even though the caller already did, so the loop always starts
		// from the top.
		if(data.moveToFirst()) {
			do {
				LocalDate date = new LocalDate(data.getString(0));
				double money = data.getDouble(1);
				//Convert the seconds to hours
				int seconds = data.getInt(2);
				// The check below counts a date as in the week when it equals either end or lies
				// strictly between them, so both weekStart and weekEnd are included.
				double hours = (((double) seconds) / ((double) 3600));
				//Check date
				if(weekStart.compareTo(date) == 0 || 
						weekEnd.compareTo(date) == 0 ||
						(weekStart.compareTo(date) < 0 && weekEnd.compareTo(date) > 0)) {
						//Date is within the week,add to the total.
						totalWeekHours += hours;
						totalWeekMoney += money;
				}
				//Add values to total sum
				totalMonthHours += hours;
				totalMonthMoney += money;
			}
			while(data.moveToNext());
		}
		//Set the values to the table
		table.addTitleRow(getString(R.string.monthly_salary), Utils.moneyFormatter(totalMonthMoney, getActivity()));
		table.addTitleRow(getString(R.string.monthly_hours), DateUtils.getPeriodFormatter().print(DateUtils.Period(totalMonthHours)));
		//Add the divider
		table.addDivider();
		//Add the weekly info
		table.addTitleRow(getString(R.string.weekly_salary), Utils.moneyFormatter(totalWeekMoney, getActivity()));
		table.addTitleRow(getString(R.string.weekly_hours), DateUtils.getPeriodFormatter().print(DateUtils.Period(totalWeekHours)));
		//Now handle global data. Extract monthly deviations
		ProviderQueries pq = new ProviderQueries(getActivity());
		ArrayList<WorkGlobal> globals = pq.getGlobalWorks();
		// Starts from an empty period and adds each global work's current-month deviation. The row
		// is shown only when at least one global work exists, so a zero total still appears
		// whenever there are globals.
		Period dev = new Period(0L);
		for (WorkGlobal wg : globals) {
			dev = dev.plus(wg.getCurrentMonthDevation());
		}
		if(globals.size() > 0) {
			table.addTitleRowWithTopPadding(getString(R.string.monthly_deviation), 
					PelriVelGlobal.getDeviationString(dev));
		}
		//Add the layout to the bottom container
		bottomContainer.addView(layout);
	}
	
	/**
	 * Swaps the bottom view when the preference changed while another screen was in front. On the
	 * first resume prefAlias has just been set in onActivityCreated, so nothing restarts.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//Check the prefered type for the bottom layout.
		if(getBottomViewPrefAlias() != prefAlias) {
			//Preference has changed.
			//Restart the loader
			prefAlias = getBottomViewPrefAlias();
			// An alias other than 0, 1 or 2 leaves id at 0, so the restart below reloads the
			// latest list instead of a bottom view.
			int id = 0;
			if(prefAlias == 0) {
				id = BOTTOM_VIEW_SALARY_CHART;
			}
			if(prefAlias == 1) {
				id = BOTTOM_VIEW_TIME_CHART;
			}
			if(prefAlias == 2) {
				id = BOTTOM_VIEW_TEXT;
			}
			//Destroy any bottom view loaders that were initiated before.
			for (int i = 1; i <= 3; i++) {
				// Destroying every bottom loader first stops the previous choice from delivering
				// into bottomContainer again. The old views stay until the new loader's result
				// clears them in onLoadFinished.
				Loader<Cursor> loader = getLoaderManager().getLoader(i);
				if(loader != null) {
					getLoaderManager().destroyLoader(i);
				}
			}
			getLoaderManager().restartLoader(id, null, this);
		}
	}

}
