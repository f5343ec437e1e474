/*
 * Lets the user choose a work, a date range and a sort order, then writes the matching tracks to a
 * file in a PelriVel directory on external storage, off the UI thread. onCreateView wires the
 * views and a ProviderQueries, and initSpinners fills the three spinners. Picking a preset range
 * sets start and end, and the date buttons open a picker whose result overwrites one of them. The
 * export menu item runs ExportFile, which reads those fields and the spinner positions, so a range
 * must be set before exporting.
 */
package com.normenix.pelrivel.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.ui.settings.SettingsActivity;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.utils.CssExporter;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.Utils;
import com.normenix.pelrivel.utils.WTApplication;
import com.normenix.pelrivel.wt.PelriVel;

import java.io.File;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class ExportFragment extends Fragment implements CalendarDatePickerDialog.OnDateSetListener {
	public static final String TAG = "Export";

	/**
	 * Work ids mapped to names, including the "all" entry whose key -1 means every work; spinner
	 * position i matches index i here.
	 */
	private SparseArray<String> worksMap;
	private Spinner workSpinner, valuesSpinner, sortSpinner;
	private Button startButton, endButton;
	/**
	 * Range bounds, null until a preset range or a picked date sets them.
	 */
	private LocalDate start, end;
	/**
	 * The picker opened last; onDateSet reads the button id from its arguments.
	 */
	private CalendarDatePickerDialog calendarDatePickerDialog;
	private ProviderQueries pq;

	public static ExportFragment newInstance() {
		ExportFragment fragment = new ExportFragment();
		Bundle args = new Bundle();
		args.putString("tag", TAG);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps worksMap, start and end across configuration changes.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_export, container, false);
		workSpinner = (Spinner) v.findViewById(R.id.works);
		valuesSpinner = (Spinner) v.findViewById(R.id.values);
		sortSpinner = (Spinner) v.findViewById(R.id.sort);
		startButton = (Button) v.findViewById(R.id.start);
		endButton = (Button) v.findViewById(R.id.end);

		startButton.setOnClickListener(getDateListener());
		endButton.setOnClickListener(getDateListener());
		pq = new ProviderQueries(getActivity());

		initSpinners();

		return v;
	}

	public void exportData() {
		File root = Environment.getExternalStorageDirectory();
		try {
			// An exception thrown while creating the directory or starting the task shows the
			// error toast; failures inside the task are reported by onPostExecute instead.
			root.mkdirs();
			ExportFile bgTask = new ExportFile();
			bgTask.execute();
		} catch (Exception e) {
			Toast.makeText(getActivity(), getString(R.string.error_cant_export),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.export_fragment_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.settings:
			Intent intent = new Intent(getActivity(), SettingsActivity.class);
			intent.putExtra("show_export_screen", true);
			startActivity(intent);
			break;
		case R.id.view_files:
			startActivity(new Intent(getActivity(), ExportedFilesActivity.class));
			break;
		case R.id.export:
			exportData();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initSpinners() {
		worksMap = pq.getWorksMap(true);//with all
		
		// Names are copied in SparseArray index order, so a spinner position can be turned back
		// into an id with keyAt.
		String[] worksNames = new String[worksMap.size()];
		for (int i = 0; i < worksMap.size(); i++) {
			worksNames[i] = worksMap.valueAt(i);
		}
		ArrayAdapter<String> worksAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, worksNames);
		worksAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		workSpinner.setAdapter(worksAdapter);

		String[] values = getResources().getStringArray(R.array.exportTimes);
		ArrayAdapter<String> valuesAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, values);
		valuesAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		valuesSpinner.setAdapter(valuesAdapter);
		valuesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				LocalDate now = LocalDate.now();
				// Positions follow R.array.exportTimes: 0 covers the first to the last stored
				// date, 1 the current calendar year, 2 the current month, 3 the previous month.
				// For example, with today in March, case 3 gives February 1 through the last day
				// of February.
				switch (position) {
				case 0:
					start = pq.getFirstDate();
					end = pq.getLastDate();
					break;
				case 1:
					// Setting January, then the minimum day, yields January 1; December with the
					// maximum day yields December 31.
					start = now.withMonthOfYear(DateTimeConstants.JANUARY)
							.dayOfMonth().withMinimumValue();
					end = now.withMonthOfYear(DateTimeConstants.DECEMBER)
							.dayOfMonth().withMaximumValue();
					break;
				case 2:
					start = now.dayOfMonth().withMinimumValue();
					end = now.dayOfMonth().withMaximumValue();
					break;
				case 3:
					start = now.minusMonths(1).dayOfMonth().withMinimumValue();
					end = now.minusMonths(1).dayOfMonth().withMaximumValue();
					break;
				default:
					break;
				}
				// If either bound is still null, the buttons keep their earlier text.
				if (start != null && end != null) {
					startButton.setText(start.toString(PreferenceUtils.getDateFormat(getActivity())));
					endButton.setText(end.toString(PreferenceUtils.getDateFormat(getActivity())));
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		String[] sortValues = getResources().getStringArray(R.array.export_sort_by);
		ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, sortValues);
		sortAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sortSpinner.setAdapter(sortAdapter);

	}

	@Override
	public void onDateSet(CalendarDatePickerDialog dialog, int year,
			int monthOfYear, int dayOfMonth) {
		// The id was stored by getDateListener and identifies which button opened the picker.
		int id = calendarDatePickerDialog.getArguments().getInt("id");
		Button b = (Button) getActivity().findViewById(id);
		// The picker's months are zero-based, so 0 becomes January here.
		LocalDate input = new LocalDate(year, monthOfYear + 1,
				dayOfMonth);
		b.setText(input.toString(PreferenceUtils.getDateFormat(getActivity())));
		// Only the start and end buttons update a range field.
		if (b.getId() == R.id.start) {
			start = input;
		}
		if (b.getId() == R.id.end) {
			end = input;
		}
	}

	private View.OnClickListener getDateListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View b) {
				DateTime now = DateTime.now();
				FragmentManager fm = getActivity()
						.getSupportFragmentManager();
				// The picker opens on today; the month is converted to zero-based with -1 to match
				// onDateSet's +1.
				calendarDatePickerDialog = CalendarDatePickerDialog
						.newInstance(ExportFragment.this, now.getYear(),
								now.getMonthOfYear() - 1, now.getDayOfMonth(),
								Utils.getDatePickerLocale(getActivity()));
				Bundle ref = new Bundle();
				ref.putInt("id", b.getId());
				calendarDatePickerDialog.setArguments(ref);
				calendarDatePickerDialog.show(fm, "fragment_date_picker_name");
			}
		};
	}

	/**
	 * Builds a file name from the work and the range, queries the tracks, and exports them with
	 * CssExporter. It returns a status code that onPostExecute turns into a toast. Any exception
	 * becomes ERROR, including a null start.
	 */
	private class ExportFile extends AsyncTask<Void, Void, Integer> {
		private final int SUCCESS = 1;
		private final int NO_DATA = 0;
		private final int ERROR = -1;

		@Override
		protected Integer doInBackground(Void... files) {
			Integer result;
			try {
				StringBuilder builder = new StringBuilder();
				// The selected spinner position is turned into a work id through the shared map.
				long workId = worksMap.keyAt(workSpinner
						.getSelectedItemPosition());
				String name;
				if (workId != -1) { // not all works
					name = pq.workById(workId).getName();
					builder.append(name).append("_");
				} else {
					builder.append(getString(R.string.all_works)).append("_");
				}
				// The name has the form work_yyyyMMdd_yyyyMMdd; when end is null, the start date
				// is used for both parts.
				builder.append(start.toString("yyyyMMdd")).append("_");
				builder.append(end != null ? end.toString("yyyyMMdd") : start.toString("yyyyMMdd"));

				File root = Environment.getExternalStorageDirectory();
				File pelrivelDir = new File(
						root.getAbsolutePath() + "/PelriVel");

				CssExporter exporter = new CssExporter(getActivity(),
						pelrivelDir, builder.toString());
				ProviderQueries pq = new ProviderQueries(getActivity());
				// The sort spinner's position is passed as the sort key. The local pq hides the
				// field of the same name.
				ArrayList<PelriVel> data = pq.getWorkTracks(start, end, workId,sortSpinner.getSelectedItemPosition());

				// An empty result writes no file and reports NO_DATA.
				if (data.size() > 0) {
					exporter.exportFile(data);
					result = SUCCESS;
				} else {
					result = NO_DATA;
				}
			} catch (Exception e) {
				result = ERROR;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer res) {
			int ans = res;
			// The fragment may be detached when the task finishes; in that case no toast is shown.
			if (getActivity() != null) {
				if (ans == SUCCESS) {
					Toast.makeText(getActivity(),
							getString(R.string.exported_successfully),
							Toast.LENGTH_SHORT).show();
				}
				if (ans == ERROR) {
					Toast.makeText(getActivity(),
							getString(R.string.error_cant_export),
							Toast.LENGTH_SHORT).show();
				}
				if (ans == NO_DATA) {
					Toast.makeText(getActivity(),
							getString(R.string.no_data_to_export),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	public void onStart() {
	  // Reports this screen by TAG to the application each time the fragment starts.
	  super.onStart();
	  ((WTApplication) getActivity().getApplication()).sendScreen(TAG);
	}
}
