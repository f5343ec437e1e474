/*
 * Shows one month's shifts on a calendar grid with a detail panel for a single chosen shift. A
 * CursorLoader fetches that month's rows, getShiftInfo groups them into a 32-slot array indexed by
 * day of month, and the array is handed to the CalendarPickerView. Tapping a day shows its shift
 * directly, or through ChoosePelriVelDialog when the day has several. A long press starts an
 * action mode that switches the calendar to multiple selection and lets the user delete the shifts
 * on the chosen dates. The field date sets the month and must be non-null before onCreateView
 * runs.
 */
package com.normenix.pelrivel.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.Utils;
import com.normenix.pelrivel.utils.WTApplication;
import com.normenix.pelrivel.wt.PelriVel;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.MarkerView;
import com.squareup.timessquare.ShiftInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class ShowAsCalendarFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

	public final static String TAG = "ShowCalendar";
	
	private LocalDate date;
	private Date startOfMonth;
	private Date endOfMonth;
	private ShiftInfo []shiftsInfo;
	private CalendarPickerView cView;
	private PelriVel current;
	private TextView dateTV, startH, endH, total, duration, workName;
	private long selectedId;
	private ProviderQueries pq;
	private ViewGroup wtContainer, header;
	private ActionMode mActionMode;
	private boolean inActionMode;
	
	public static ShowAsCalendarFragment newInstance(String date){
		ShowAsCalendarFragment fragment = new ShowAsCalendarFragment();
		// The date goes into a plain field, not the arguments bundle, so a fragment recreated by
		// the framework starts with it null; onCreateView then restores it from the saved "date"
		// string.
		fragment.date = new LocalDate(date);
		Bundle args = new Bundle();
 	 	args.putString("tag", TAG);
 	 	fragment.setArguments(args);
 	 	return fragment;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// The loader id is the month number, 1 to 12; args are unused because onCreateLoader reads
		// the date field.
		getLoaderManager().initLoader(date.getMonthOfYear(), null, this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.show_as_list, menu);
	    super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.show_as_list){
			ShowFragment parent = (ShowFragment) getParentFragment(); 
			parent.setMode(ShowFragment.LIST_MODE);
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Changes the JVM default time zone for the whole process. LocalDate.toDate below converts
		// in the default zone, and the tap handler reads days in UTC, so both stay on the same day
		// boundaries.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		pq = new ProviderQueries(getActivity());
		// 32 slots so a day of month, 1 to 31, can be used as the index directly; slot 0 stays
		// empty.
		shiftsInfo = new ShiftInfo[32]; 
		View v = inflater.inflate(R.layout.fragment_show_calendar, container, false);
		dateTV = (TextView)v.findViewById(R.id.date);
		startH = (TextView)v.findViewById(R.id.start_hour);
		endH= (TextView)v.findViewById(R.id.end_hour);
		total = (TextView)v.findViewById(R.id.total_money);
		duration = (TextView)v.findViewById(R.id.duration);
		workName = (TextView)v.findViewById(R.id.work_name);
		wtContainer = (ViewGroup) v.findViewById(R.id.pelrivel);
		header = (ViewGroup) v.findViewById(R.id.header);
		cView = (CalendarPickerView)v.findViewById(R.id.calendar_view);
		wtContainer.setVisibility(View.INVISIBLE);
		if (date == null && savedInstanceState != null)
			date = new LocalDate(savedInstanceState.getString("date"));
		
		// The range is half-open: for a date on the 15th of a month, start is the 1st of that
		// month and end is the 1st of the next month.
		LocalDate tempEnd = date.plusMonths(1).withDayOfMonth(1);
		endOfMonth = tempEnd.toDate();		
		
		LocalDate tempBegin = date.withDayOfMonth(1);
		DateTime tmp = tempBegin.toDateTimeAtStartOfDay(DateTimeZone.UTC);
		startOfMonth = tmp.toDate();
		
		cView.init(startOfMonth,endOfMonth, shiftsInfo, PreferenceUtils.getLocale(getActivity()) );
		cView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				// Reads the calendar's selected date rather than the callback argument, and
				// converts it in UTC so getDayOfMonth matches the array index built in
				// getShiftInfo.
				DateTime select = new DateTime(cView.getSelectedDate().getTime(), DateTimeZone.UTC);
				// Days without shifts are ignored. In action mode a tap only changes the multiple
				// selection and the detail panel is not updated.
				if (cView.getShiftsInfo()[select.getDayOfMonth()] != null){
					int numOfShifts = cView.getShiftsInfo()[select.getDayOfMonth()].getSize();
					if (!inActionMode){
						if (numOfShifts == 1){
							ShiftInfo selectedShift = cView.getShiftsInfo()[select.getDayOfMonth()];
							setSelectedShift(selectedShift.getId(0));
						} else { 
							showChooseShiftDialog(select.getDayOfMonth());
						}
					}
				}
			}
		});
		
		registerForContextMenu(cView);
		return v;
	}
	
	/**
	 * Maps the selected dates to row ids through ProviderQueries and deletes them with one IN
	 * (...) clause. The toast reports the count the resolver returns. An empty list deletes
	 * nothing and shows a different message.
	 */
	private void deleteWorkTracks(List<Date> selectedDates) {
		if (selectedDates.size() > 0){
			pq = new ProviderQueries(getActivity());
			Long []ids = pq.getIdsFromDates(selectedDates);
			String selection = TextUtils.join(",", ids);
			int num = getActivity().getContentResolver().delete(ShiftProvider.WORKTRACKS_CONTENT_URI, 
					BaseColumns._ID + " IN ( " + selection +")", null);
			Toast.makeText(getActivity(), num + " " + getResources().getString(R.string.shifts_deleted),Toast.LENGTH_SHORT).show();
		} else 
			Toast.makeText(getActivity(), getResources().getString(R.string.no_dates_chosen),Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Shown through the child fragment manager so the dialog's getParentFragment returns this
	 * fragment, which the dialog's item click relies on.
	 */
	private void showChooseShiftDialog(Integer day) {
		ChoosePelriVelDialog dialog = new ChoosePelriVelDialog();
		Bundle b = new Bundle();
		b.putLongArray("id", cView.getShiftsInfo()[day].getIds());
		dialog.setArguments(b);
		FragmentManager fm = getChildFragmentManager();
		if (!Utils.hasHoneycomb())
			dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme);
		dialog.show(fm, "pelrivel_choose_dialog");			
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same yyyy-MM-dd form that the LocalDate constructor parses back in onCreateView.
		outState.putString("date", date.toString("yyyy-MM-dd"));
	}

	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Inclusive range from the first to the last day of the month, compared as strings. For a
		// 30-day month it covers '...-01' to '...-30'. This relies on the date column being stored
		// in the same yyyy-MM-dd form.
		final String SELECTION = "date" + 
				" BETWEEN '" + date.dayOfMonth().withMinimumValue().toString("yyyy-MM-dd") +
				"' AND '" + date.dayOfMonth().withMaximumValue().toString("yyyy-MM-dd") + "'";
		CursorLoader cursorLoader = new CursorLoader(getActivity(),
				ShiftProvider.WORKTRACKS_LIST_CONTENT_URI, ShowFragment.PelriVelListQuery.PROJECTION, SELECTION, null ,null);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (data.getCount() == 0 ){
			// no shifts this month: let the activity select another section
			MainActivity parent = (MainActivity)getActivity();
			if (mActionMode != null)
					mActionMode.finish();
			parent.selectItem(3);
		}
		// moveToFirst is required because getShiftInfo uses do/while and reads the current row
		// before advancing. When the cursor is empty, the calendar keeps its earlier data.
		if (data.moveToFirst()){
			shiftsInfo = getShiftInfo(data);
			// Re-initialising the calendar replaces its shift data. While the action mode is on,
			// MULTIPLE selection is requested again, as onCreateActionMode does.
			if (inActionMode)
				cView.init(startOfMonth,endOfMonth, shiftsInfo, PreferenceUtils.getLocale(getActivity()))
				.inMode(CalendarPickerView.SelectionMode.MULTIPLE);
			else			
				cView.init(startOfMonth,endOfMonth, shiftsInfo, PreferenceUtils.getLocale(getActivity()));
		}
		boolean found = false;
		if (data.getCount() > 0){
			// Scans from day 31 down, so the latest day with a shift is selected and its first id
			// fills the panel.
			for (int i = 31 ;  i > 0 && !found ; i--){
				if (shiftsInfo[i]!=null){
					cView.selectDate(shiftsInfo[i].getDate());
					setSelectedShift(shiftsInfo[i].getId(0));
					found = true;
				}
			}		
		}
		
		wtContainer.setVisibility(View.VISIBLE);
		ViewTreeObserver vto = wtContainer.getViewTreeObserver();
		// The slide-in waits for a layout pass so the animation starts once the container is laid
		// out. The listener removes itself after one run; each load adds a new one.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @SuppressLint("NewApi")
			@Override
		    public void onGlobalLayout() {
		    	// Moves the panel from 100 pixels below its place up to 0 over 200 ms.
		    	ObjectAnimator.ofFloat(wtContainer, "translationY", 100,0).setDuration(200).start();
		        ViewTreeObserver obs = wtContainer.getViewTreeObserver();
		        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
		            obs.removeOnGlobalLayoutListener(this);
		         } else {
		        	 obs.removeGlobalOnLayoutListener(this);
		         }
		    }
		});    
	}

	

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// nothing to do here...		
	}

	/**
	 * Precondition: the cursor is on its first row. Rows for the same day share one ShiftInfo
	 * created on the first row for that day; later rows only add to it.
	 */
	private ShiftInfo[] getShiftInfo(Cursor data) {
		ShiftInfo[] ans = new ShiftInfo[32];
		// column indexes follow ShowFragment.PelriVelListQuery.PROJECTION
		do {
			LocalDate localDate = new LocalDate(data.getString(1));
			int currentDay = localDate.getDayOfMonth();
			// Column 7 is passed unchanged into the day's MarkerView.
			MarkerView mv = new MarkerView(data.getInt(7));
			// Queries the provider for the day's work-track count, once per row, and passes it to
			// ShiftInfo when that day's entry is created.
			int count = getShiftCount(currentDay);
			if (ans[currentDay] == null)
				ans[currentDay] = new ShiftInfo(DateUtils.LocalDateToJavaDate(localDate),count);
			// Column 4 is divided by 3600 to get hours, so 27000 becomes 7.5.
			ans[currentDay].add(data.getLong(0), data.getInt(4) / 3600.0 , mv);
		} while (data.moveToNext());
		return ans;
	}
	
	/**
	 * Creates pq lazily and counts work tracks on the given day of the month held in date.
	 */
	private int getShiftCount(int dayOfMonth) {
		if (pq == null){ 
			pq = new ProviderQueries(getActivity());
		}
		return pq.numberOfWorkTracks(date.withDayOfMonth(dayOfMonth));
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	final void setSelectedShift(long id){
		current = pq.pelriVelById(id);
		if (current != null){
			dateTV.setText(current.getFullDateText());
			startH.setText(current.getStartHourString());
			endH.setText(current.getEndHourString());
			current.setTotalText(total);
			selectedId = current.getId();
			workName.setText(current.getWork().getName());
			duration.setText(Html.fromHtml(current.getTotalHoursString(false)));
			Utils.setBackground(header,Utils.drawableFromColor(current.getWork().getColor()));
			wtContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), PelriVelDetailedActivity.class);
					i.putExtra("id", selectedId);
					startActivity(i);
				
				}
			});				
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		mActionMode = activity.startSupportActionMode(new ActionMode.Callback() {
			
			@Override
			public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
				MenuInflater inflater = actionMode.getMenuInflater();
				inflater.inflate(R.menu.show_calendar_action_menu, menu);
				cView.init(startOfMonth,endOfMonth, shiftsInfo, PreferenceUtils.getLocale(getActivity()))
				.inMode(CalendarPickerView.SelectionMode.MULTIPLE);
				inActionMode = true;
				return true;
			}
			
			@Override
			public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
				actionMode.setTitle(getString(R.string.multi_choice_mode));
				// Returning false tells the framework the menu did not change; the title is still
				// set on each prepare.
				return false;
			}
			
			@Override
			public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
				switch (menuItem.getItemId()) {
				case R.id.delete:
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(getString(R.string.delete_dates));
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {							
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Deletes the rows for the dates selected when OK is pressed, not when
							// the dialog opened.
							deleteWorkTracks(cView.getSelectedDates());							
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {							
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
					break;
				default:
					break;
				}
				// Returning false leaves the action mode open after Delete, so the user finishes
				// it separately.
				return false;
			}
			
			@Override
			public void onDestroyActionMode(ActionMode actionMode) {
				// Goes back to the default selection mode. The previously shown shift is fetched
				// again; if it was deleted, wt is null and nothing is reselected.
				cView.init(startOfMonth,endOfMonth, shiftsInfo, PreferenceUtils.getLocale(getActivity()));
				PelriVel wt = pq.pelriVelById(selectedId);
				if (wt != null) {
					cView.selectDate(DateUtils.LocalDateToJavaDate(wt.getDate()));
					setSelectedShift(wt.getId());
				}
					
				
				// Clearing these lets taps update the panel again and keeps onLoadFinished from
				// finishing a mode that has already ended.
				mActionMode = null;
				inActionMode = false;
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		((WTApplication)getActivity().getApplication()).sendScreen(TAG);		
	}
	
	/**
	 * Lists the shifts whose ids arrive under "id", loading each one through ProviderQueries. A
	 * tap passes the chosen id back to the parent ShowAsCalendarFragment and closes the dialog. It
	 * only works when shown from that fragment's child fragment manager.
	 */
	public static class ChoosePelriVelDialog extends DialogFragment{
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.pelrivel_choose, container);
			getDialog().setTitle(getResources().getString(R.string.choose_pelrivel));
			long []ids = getArguments().getLongArray("id");
			final ArrayList<PelriVel> values = new ArrayList<PelriVel>();
			ProviderQueries pq = new ProviderQueries(getActivity());
			for (long i : ids)
				values.add(pq.pelriVelById(i));
			ListView list = (ListView)view.findViewById(R.id.list);
			list.setAdapter(new PelriVelChooseAdapter(getActivity(),values));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, final View view,
	                int position, long id) {

	            	((ShowAsCalendarFragment) getParentFragment()).setSelectedShift(values.get(position).getId());
	            	dismiss();
	            }

	        });
			return view;
		}
	}
	
	/**
	 * Each row shows the work name, the start–end hours and a marker view in the work's colour.
	 */
	public static class PelriVelChooseAdapter extends ArrayAdapter<PelriVel> {
		  private final Context context;
		  private final ArrayList<PelriVel> values;

		  public PelriVelChooseAdapter(Context context, ArrayList<PelriVel> values) {
		    super(context, R.layout.pelrivel_choose_row, values);
		    this.context = context;
		    this.values = values;
		  }
		  
		  @Override
		  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		  public View getView(int position, View convertView, ViewGroup parent) {
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // A new row is inflated on every call; convertView is not reused.
		    View rowView = inflater.inflate(R.layout.pelrivel_choose_row, parent, false);
		    TextView workName = (TextView) rowView.findViewById(R.id.work_name);
		    TextView hours = (TextView) rowView.findViewById(R.id.hours);
		    View color = rowView.findViewById(R.id.marker);
		    workName.setText(values.get(position).getWork().getName());
		    hours.setText(values.get(position).getStartHourString() + " - " + values.get(position).getEndHourString());
		    // setBackground exists only on newer API levels, so older devices fall back to
		    // setBackgroundDrawable with the same drawable.
		    if (Utils.hasJellyBeanMR1()){
		    	color.setBackground(Utils.drawableFromColor(values.get(position).getWork().getColor())); 
		    }
		    else {
		    	color.setBackgroundDrawable(Utils.drawableFromColor(values.get(position).getWork().getColor()));
		    }
		    		
		    return rowView;
		  }
		} 
	
}
