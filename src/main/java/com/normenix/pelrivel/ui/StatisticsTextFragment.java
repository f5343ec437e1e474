/*
 * Shows totals and per-track averages of pay, hours and tips for one work over a date range, in a
 * table that is rebuilt after each load. The range comes from a spinner of preset periods or, at
 * its seventh entry, from two buttons that open a date picker; either path stores start and end
 * and calls requeryAndUpdateViews, which restarts loader 1. onCreateLoader builds a PelriVelLoader
 * from the current start, end and workId. onLoadFinished resets the stat fields with initAll, then
 * runs calculateTotals, calculateAvg, addTotals and addAvg in that order, because the averages
 * read the totals and the table reads both.
 */
package com.normenix.pelrivel.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.db.PelriVelLoader;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.Utils;
import com.normenix.pelrivel.wt.PelriVel;
import com.normenix.pelrivel.wt.PelriVelGenTip;
import com.normenix.pelrivel.wt.PelriVelHourTip;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class StatisticsTextFragment extends Fragment implements
		CalendarDatePickerDialog.OnDateSetListener, LoaderManager.LoaderCallbacks<List<PelriVel>> {
	public static String TAG = "StatsText";
	/**
	 * Kept so onDateSet can read the id of the button that opened the most recently shown dialog.
	 */
	private CalendarDatePickerDialog calendarDatePickerDialog;

	private DetailedItemTableLayout tableLayout;

	// Selected work id
	private long workId;

	// Start date, end date for stats and spinner variables
	private LocalDate start;
	private LocalDate end;
	private ProviderQueries pq;

	private Button startButton;
	private Button endButton;

	private Spinner timesSpinner;

	// Fragment factory
	static StatisticsTextFragment newInstance(long work_id) {
		StatisticsTextFragment f = new StatisticsTextFragment();
		// Set here, but onCreateView overwrites it with the parent StatisticsFragment's selected
		// work id.
		f.workId = work_id;

		// Supply tag as an argument.
		Bundle args = new Bundle();
		args.putString("tag", TAG);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set start & end to current month on launch
		LocalDate now = LocalDate.now();
		// Current month, e.g. on March 15 this gives March 1 to March 31.
		start = now.dayOfMonth().withMinimumValue();
		end = now.dayOfMonth().withMaximumValue();

		// The same loader id 1 is later restarted by requeryAndUpdateViews, so both calls refer to
		// one loader.
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout from XML
		View v = inflater.inflate(R.layout.fragment_stats_text, container,
				false);

		// Init ProviderQueries class
		pq = new ProviderQueries(getActivity());

		// Get workId from parent fragment
		workId = ((StatisticsFragment) getParentFragment()).getSelectedWorkId();

		startButton = (Button) v.findViewById(R.id.start);
		endButton = (Button) v.findViewById(R.id.end);
		View.OnClickListener listener = getDateListener();

		startButton.setOnClickListener(listener);
		endButton.setOnClickListener(listener);

		// Init spinner stuff
		String[] times = getResources().getStringArray(R.array.statsTimes);
		timesSpinner = (Spinner) v.findViewById(R.id.times);
		ArrayAdapter<String> timesAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, times);
		timesAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timesSpinner.setAdapter(timesAdapter);

		// Spinner on item selected
		timesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				LocalDate now = LocalDate.now();
				switch (position) {
				case 0:
					// Whole range of stored data; either date may be null, which the check further
					// down guards against.
					start = pq.getFirstDate();
					end = pq.getLastDate();
					break;

				case 1:
					// Current calendar year, January 1 to December 31.
					start = now.withMonthOfYear(1).dayOfMonth()
							.withMinimumValue();
					end = now.withMonthOfYear(12).dayOfMonth().withMaximumValue();
					break;

				case 2:
					start = now.dayOfMonth().withMinimumValue();
					end = now.dayOfMonth().withMaximumValue();
					break;

				case 3:
					// Previous month, e.g. on March 15 this gives February 1 to the last day of
					// February.
					start = now.minusMonths(1).dayOfMonth()
							.withMinimumValue();
					end = now.minusMonths(1).dayOfMonth().withMaximumValue();
					break;

				case 4:
					start = DateUtils.firstDayOfWeek();
					// Seven days inclusive: the first day of the week plus six days.
					end = start.plusDays(6);
					break;

				case 5:
					start = DateUtils.firstDayOfWeek().minusWeeks(1);
					end = start.plusDays(6);
					break;
				}
				
				// Check if should enable date picker buttons
				if(position == 6){
					startButton.setEnabled(true);
					endButton.setEnabled(true);
				}else{
					startButton.setEnabled(false);
					endButton.setEnabled(false);
				}

				Context con = getParentFragment().getActivity().getApplicationContext();

				// Save start, end to buttons
				if (start != null && end != null) {
					// Set button's text
					startButton.setText(start.toString(PreferenceUtils
							.getDateFormat(con)));
					endButton.setText(end.toString(PreferenceUtils
							.getDateFormat(con)));
				}

				// Refresh view data
				requeryAndUpdateViews();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Choose default spinner position
		timesSpinner.setSelection(2);

		// Init empty table layout
		tableLayout = (DetailedItemTableLayout) v.findViewById(R.id.table);

		// Hide the table layout
		tableLayout.setVisibility(View.GONE);

		// On first creation start and end are still null here, because onActivityCreated runs
		// after onCreateView, so this requery is skipped.
		if (start != null && end != null) {
			requeryAndUpdateViews();
		}

		return v;
	}

	public void requeryAndUpdateViews() {
		// The progress indicator shown here is hidden again in onLoadFinished.
		if (Utils.hasHoneycomb()) {
			((AppCompatActivity) getActivity())
					.setSupportProgressBarIndeterminateVisibility(true);
		}

		if (isAdded() && getLoaderManager() != null) {
			// Restarting rather than initializing makes onCreateLoader run again with the current
			// start, end and workId; the isAdded check skips this when the fragment is not
			// attached.
			getLoaderManager().restartLoader(1, null, this);
		}
	}

	// Stat variables
	private Period totalHours;
	private int totalWorkTracks;
	private double totalSalary;
	private Period extraHours;
	private Period nightHours;
	private Period hagHours;
	private Period shabatHours;
	private double totalAddons;
	private double totalDeductions;
	
	private double totalHourTip;
	private double totalAfkada;
	private double totalGenTip;
	private double totalGenTipb;
	
	private double avgHourTip;
	private double avgGenTip;
	private double avgGenTipb;
	private double avgHours;
	private double avgSalary;
	
	private void calculateTotals(List<PelriVel> data) {
		// Needs initAll to have run first, since the Period fields would otherwise be null and
		// plus would throw.
		for (PelriVel current : data) {

			totalSalary += current.getTotalMoney();
			// Assigned on each pass to the same size; for an empty list the loop does not run and
			// the count stays at the 0 set by initAll.
			totalWorkTracks = data.size();

			// Totals
			totalHours = totalHours.plus(current.getTotalHours());
			extraHours = extraHours.plus(current.getExtraHoursPeriod());
			nightHours = nightHours.plus(current.getNightHoursPeriod());
			hagHours = hagHours.plus(current.getHagHoursPeriod());
			shabatHours = shabatHours.plus(current.getShabatHoursPeriod());

			// Addons / Deductions
			totalAddons += current.getAddons().getTotal();
			totalDeductions += current.getDeductions().getTotal();
			
			// Calculate hour tip info
			if(current instanceof PelriVelHourTip){
				PelriVelHourTip htwt = (PelriVelHourTip) current;
				
				if(htwt.isAfkada()){
					// Afkada money is only added for tracks that report isAfkada.
					totalAfkada += htwt.getTotalAfkada();
				}
				
				totalHourTip += htwt.getTotalHourTip();
			}
			
			// Calculate general tip info
			if(current instanceof PelriVelGenTip){
				PelriVelGenTip gtwt = (PelriVelGenTip) current;
				
				totalGenTip += gtwt.getGenTip();
				if(gtwt.isGenTipb()){
					totalGenTipb += gtwt.getGenTipb();
				}
			}
		}
	}

	/**
	 * Must run before each calculation, otherwise a reload would add to the previous load's sums.
	 */
	private void initAll() {
		// Init totals
		totalHours = new Period(0L);
		extraHours = new Period(0L);
		nightHours = new Period(0L);
		hagHours = new Period(0L);
		shabatHours = new Period(0L);
		totalAddons = 0;
		totalAfkada = 0;
		totalDeductions = 0;
		totalGenTip = 0;
		totalGenTipb = 0;
		totalHourTip = 0;
		totalSalary = 0;
		totalWorkTracks = 0;
		
		// Init averages
		avgGenTip = 0;
		avgGenTipb = 0;
		avgHours = 0;
		avgHourTip = 0;
		avgSalary = 0;
	}

	/*
	 * Add non-empty totals to table
	 */
	private void addTotals() {
		// Add all totals
		tableLayout.addBoldTitle(getResources().getString(R.string.total));
		tableLayout
				.addTitleRow(
						getResources().getString(R.string.worktracks), ""
								+ totalWorkTracks);
		tableLayout.addTitleRow(getResources()
				.getString(R.string.salary),
				Utils.moneyFormatter(totalSalary, getActivity()));
		
		// Hour tip & afkada
		if (totalAfkada > 0) {
			tableLayout
					.addRow(getResources().getString(R.string.afkada),
							Utils.moneyFormatter(totalAfkada, getActivity()));
		}
		if (totalHourTip > 0) {
			tableLayout.addRow(
					getResources().getString(R.string.hour_tip),
					Utils.moneyFormatter(totalHourTip, getActivity()));
		}
		
		// General-pelrivel-tips
		if (totalGenTip > 0) {
			tableLayout.addRow(
					getResources().getString(R.string.gen_tip),
					Utils.moneyFormatter(totalGenTip, getActivity()));
		}
		if (totalGenTipb > 0) {
			tableLayout.addRow(
					getResources().getString(R.string.gen_tip2),
					Utils.moneyFormatter(totalGenTipb, getActivity()));
		}

		tableLayout.addTitleRow(
				getResources().getString(R.string.hours), DateUtils
						.getPeriodFormatter().print(
								totalHours.normalizedStandard(PeriodType
										.time())));
		if (extraHours.toStandardMinutes().getMinutes() > 0) {
			tableLayout
					.addRow(getResources().getString(R.string.extra_hours),
							DateUtils.getPeriodFormatter().print(
									extraHours.normalizedStandard(PeriodType
											.time())));
		}

		if (nightHours.toStandardMinutes().getMinutes() > 0) {
			tableLayout
					.addRow(getResources()
							.getString(R.string.night_hours),
							DateUtils.getPeriodFormatter().print(
									nightHours.normalizedStandard(PeriodType
											.time())));
		}

		if (shabatHours.toStandardMinutes().getMinutes() > 0) {
			tableLayout
					.addRow(getResources().getString(R.string.shabat_hours),
							DateUtils
									.getPeriodFormatter()
									.print(shabatHours
											.normalizedStandard(PeriodType
													.time())));
		}

		if (hagHours.toStandardMinutes().getMinutes() > 0) {
			tableLayout
					.addRow(getResources().getString(R.string.hag_hours),
							DateUtils.getPeriodFormatter().print(
									hagHours.normalizedStandard(PeriodType
											.time())));
		}

		// Addons & deductions
		tableLayout.addTitleRowWithTopPadding(
				getResources().getString(R.string.addons),
				Utils.moneyFormatter(totalAddons, getActivity()));
		tableLayout
				.addTitleRow(
						getResources().getString(R.string.deduction),
						Utils.moneyFormatter(totalDeductions,
								getActivity()));
	}
	
	private void calculateAvg(List<PelriVel> data){
		int times;
		double total;
		
		// An empty list leaves every average at the 0 set by initAll.
		if(data.size() <= 0){
			return;
		}
		
		// Avg hours
		avgHours = DateUtils.PeriodToDecimal(totalHours)/data.size();
		
		// Avg salary
		avgSalary = totalSalary/data.size();

		// Avg hour tip
		total = 0;
		times = 0;
		
		for(PelriVel current: data){
			if(current instanceof PelriVelHourTip){
				PelriVelHourTip htwt = (PelriVelHourTip) current;
				times++;
				// Averages each hour-tip track's getHourTip over hour-tip tracks only, not over
				// all tracks.
				total += htwt.getHourTip();
			}
		}
		// With no hour-tip tracks this is 0.0 divided by 0, which is NaN in Java, so the
		// greater-than-zero check in addAvg skips the row.
		avgHourTip = total/times;
		
		// Avg gen tip
		total = 0;
		double totalb = 0;
		times = 0;
		int timesb = 0;
		
		for(PelriVel current: data){
			if(current instanceof PelriVelGenTip){
				PelriVelGenTip gtwt = (PelriVelGenTip) current;
				// Every track counts toward avgGenTip; a track with the second tip also toward
				// avgGenTipb.
				times++;
				total += gtwt.getGenTip();
				if(gtwt.isGenTipb()){
					timesb++;
					totalb += gtwt.getGenTipb();
				}
			}
		}
		
		avgGenTip = total / times;
		// The second tip is averaged only over tracks that have it, e.g. tips of 10 and 20 on two
		// of five tracks give 15.
		avgGenTipb = totalb / timesb;
	}
	
	private void addAvg(){
		// Add divider
		tableLayout.addDivider();
		
		// Add title
		tableLayout.addBoldTitle(getResources().getString(R.string.average));

		// Hours
		tableLayout.addTitleRow(getResources().getString(R.string.hours),
				DateUtils.getHHMMSSPeriodFormatter().print(DateUtils.Period(avgHours)));

		// Salary
		tableLayout.addTitleRow(getResources().getString(R.string.salary),
				Utils.moneyFormatter(avgSalary, getActivity()));
		
		// Hour tip
		if(avgHourTip > 0){
			tableLayout.addTitleRow(
					getResources().getString(R.string.hour_tip),
					Utils.moneyFormatter(avgHourTip, getActivity()));
		}
		
		// Gen tip
		if(avgGenTip > 0){
			tableLayout.addTitleRow(
					getResources().getString(R.string.gen_tip),
					Utils.moneyFormatter(avgGenTip, getActivity()));
		}
		
		// Genb tip
		if(avgGenTipb > 0){
			tableLayout.addTitleRow(
					getResources().getString(R.string.gen_tip2),
					Utils.moneyFormatter(avgGenTipb, getActivity()));
		}
	}

	@Override
	public Loader<List<PelriVel>> onCreateLoader(int id, Bundle args) {
		// Captures start, end and workId at creation; later changes reach the loader only through
		// restartLoader.
		PelriVelLoader loader = new PelriVelLoader(getActivity(), start, end,
				workId);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<PelriVel>> loader,
			List<PelriVel> data) {
		// Init all stats values
		initAll();

		// Remove all data added to the table
		tableLayout.removeAllViews();

		calculateTotals(data);
		calculateAvg(data);

		// Add total info to table
		addTotals();
		
		// Add avg info to table
		addAvg();

		// Change action bar indeterminate
		if (Utils.hasHoneycomb()) {
			((AppCompatActivity) getActivity())
					.setSupportProgressBarIndeterminateVisibility(false);
		}

		// Show the table layout (possibly hidden)
		tableLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoaderReset(Loader<List<PelriVel>> loader) {
	}

	@Override
	public void onDateSet(CalendarDatePickerDialog dialog, int year,
			int monthOfYear, int dayOfMonth) {
		// Get original button from id
		int id = calendarDatePickerDialog.getArguments().getInt("id");
		Button b = (Button) getActivity().findViewById(id);

		// Input date
		LocalDate input = new LocalDate(year, monthOfYear + 1, dayOfMonth);

		// Set button's text
		b.setText(input.toString(PreferenceUtils
				.getDateFormat(getActivity())));

		if (b.getId() == R.id.start) {
			start = input;
		}
		if (b.getId() == R.id.end) {
			end = input;
		}

		// Both dates must be known before requerying; one may still be null after the spinner
		// selects a range with no data.
		if (start != null && end != null) {
			requeryAndUpdateViews();
		}
	}
	
	private View.OnClickListener getDateListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				DateTime now = DateTime.now();
				FragmentManager fm = getActivity()
						.getSupportFragmentManager();

				calendarDatePickerDialog = CalendarDatePickerDialog
						.newInstance(
								StatisticsTextFragment.this,
								now.getYear(),
								now.getMonthOfYear() - 1,
								now.getDayOfMonth(),
								Utils.getDatePickerLocale(getActivity()));
				
				// Add button's id to dialog fragment
				Bundle ref = new Bundle();
				ref.putInt("id", b.getId());
				calendarDatePickerDialog.setArguments(ref);
				
				calendarDatePickerDialog.show(fm,
						"fragment_date_picker_name");
			}
		};
	}

	/*
	 * Save instance stuff
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save work id to bundle
		outState.putLong("work_id", workId);
	}
}
