/*
 * Runs the screen for entering one worked shift and saving it through a content provider. onCreate
 * sets up the views and fills the work spinner. It then applies three sources in order, so later
 * ones overwrite earlier ones: an optional quick-record ("swift") start, end and break read from
 * shared preferences, an auto-insert template, and restored state. Choosing a work reshapes the
 * visible pay fields by its salary type and reloads that work's shift presets. Picker callbacks
 * write times into buttons and keep inputDate, inputStart/inputEnd and shiftStart/shiftEnd in step
 * before setTotal recomputes the total. done() validates, inserts the shift row and then its
 * extras, addon and deduction rows keyed by the new id, and reads the shift back to store its
 * computed money.
 */
package com.normenix.pelrivel.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.appcompat.widget.PopupMenu;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.doomonafireball.betterpickers.timepicker.TimePickerBuilder;
import com.doomonafireball.betterpickers.timepicker.TimePickerDialogFragment;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.AddTemplate;
import com.normenix.pelrivel.utils.AddonFormView;
import com.normenix.pelrivel.utils.BreakFormView;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.utils.DoneDiscardActivity;
import com.normenix.pelrivel.utils.NothingSelectedSpinnerAdapter;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.ShabatHagFormView;
import com.normenix.pelrivel.utils.Utils;
import com.normenix.pelrivel.utils.WTApplication;
import com.normenix.pelrivel.wt.Addons;
import com.normenix.pelrivel.wt.ShabatHagHours;
import com.normenix.pelrivel.wt.Shift;
import com.normenix.pelrivel.wt.Work;
import com.normenix.pelrivel.wt.WorkGlobal;
import com.normenix.pelrivel.wt.WorkHourTip;
import com.normenix.pelrivel.wt.PelriVel;
import com.normenix.pelrivel.wt.PelriVelBreak;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implements every picker and ad callback itself. Each dialog reports back here and finds its
 * target button by the view id passed as the picker reference or in the fragment arguments.
 */
public class AddActivity extends DoneDiscardActivity implements NumberPickerDialogFragment.NumberPickerDialogHandler,
		PopupMenu.OnMenuItemClickListener, CalendarDatePickerDialog.OnDateSetListener,
		RadialTimePickerDialog.OnTimeSetListener, TimePickerDialogFragment.TimePickerDialogHandler, AdListener {

	private Spinner works, shifts;
	private Button date, start, end, total, genTip, genTipb, hourTip, daily;
	/**
	 * Calendar day the shift is saved under. Times are combined with it to form
	 * shiftStart/shiftEnd, so it must be set before any time callback runs; setListenrs sets it to
	 * today.
	 */
	private LocalDate inputDate;
	/**
	 * Times of day last picked or loaded. They stay null until set, and while null a date change
	 * leaves the matching instant as it was.
	 */
	private LocalTime inputStart, inputEnd;
	/**
	 * Full instants used by setTotal and for default picker times. shiftEnd may be pushed one day
	 * past shiftStart for overnight shifts.
	 */
	private DateTime shiftStart, shiftEnd;
	private ShabatHagFormView hagForm, shabatForm;
	private AddonFormView addonForm, deductionForm;
	private BreakFormView breakForm;
	private ProviderQueries pq;
	private EditText comments;
	private CalendarDatePickerDialog calendarDatePickerDialog;
	private RadialTimePickerDialog timePickerDialog;
	private DateTimeFormatter formatter;
	/**
	 * Cursor behind the shifts spinner for the currently chosen work. It is closed and replaced on
	 * each work change and closed again in onDestroy.
	 */
	private Cursor shiftsCursor;
	/**
	 * Set once a quick-record break was loaded, so hideAllExtrasViews keeps the break form visible
	 * when the salary type changes.
	 */
	private boolean usedSwiftBreak;
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");

		setContentView(R.layout.add);

		// The interstitial is requested now but only shown from onReceiveAd, depending on a stored
		// load counter.
		interstitial = new InterstitialAd(this,
				"YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		AdRequest request = new AdRequest();
		interstitial.loadAd(request);
		interstitial.setAdListener(this);

		pq = new ProviderQueries(this);

		works = (Spinner) findViewById(R.id.works);
		shifts = (Spinner) findViewById(R.id.shifts);
		date = (Button) findViewById(R.id.date);
		start = (Button) findViewById(R.id.start);
		end = (Button) findViewById(R.id.end);
		total = (Button) findViewById(R.id.total);
		comments = (EditText) findViewById(R.id.comments);
		genTip = (Button) findViewById(R.id.gen_tipa);
		genTipb = (Button) findViewById(R.id.gen_tipb);
		hourTip = (Button) findViewById(R.id.hour_tip);
		daily = (Button) findViewById(R.id.daily);
		hagForm = (ShabatHagFormView) findViewById(R.id.hag_form);
		shabatForm = (ShabatHagFormView) findViewById(R.id.shabat_form);

		addonForm = (AddonFormView) findViewById(R.id.addom_form);
		deductionForm = (AddonFormView) findViewById(R.id.deduction_form);
		breakForm = (BreakFormView) findViewById(R.id.interval_form);

		// Used in setListenrs to round the current time down to the whole hour.
		formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");

		// True when opened from the quick-record flow; populateSwift then fills the date, times
		// and break from shared preferences.
		boolean fromSwift = getIntent().getBooleanExtra("fromSwift", false);

		// Must run before the work lookup below, because it installs the work adapter and selects
		// the default work, giving works.getSelectedItemId() a value.
		setListenrs();

		Work w = pq.workById(works.getSelectedItemId());

		breakForm.setFragmentManager(getSupportFragmentManager());

		// The Sabbath and holiday forms start from the selected work's own preset values.
		hagForm.init(getSupportFragmentManager(), w.getHagPre(),
				ShabatHagHours.HAG);
		shabatForm.init(getSupportFragmentManager(), w.getShabatPre(),
				ShabatHagHours.SHABAT);

		addonForm.setData(this, R.layout.addon_form, getSupportFragmentManager());
		deductionForm.setData(this, R.layout.deduction_form,
				getSupportFragmentManager());

		if (fromSwift)
			populateSwift();

		// Computes a total only if both start and end already hold text, for example after
		// populateSwift. Otherwise it just disables the break form's start and end fields.
		setTotal();
		// -1 means no template is marked for automatic insertion.
		long autoInsertId = pq.getAddTemplateAutoInsertId();
		if (autoInsertId != -1) {
			AddTemplate auto = pq.addTemplateById(autoInsertId);
			// The first child of the content frame is the inflated add layout, and the template
			// fills the views found under it.
			View root = ((ViewGroup) findViewById(android.R.id.content))
					.getChildAt(0);
			auto.populateViews(root);

			// Fed through updateTimesAndTotal so inputStart and shiftStart follow the template's
			// time, not only the button text.
			if (!TextUtils.isEmpty(auto.getStart())) {
				LocalTime tmp = DateUtils.LocalTime(auto.getStart());
				updateTimesAndTotal(start, tmp.getHourOfDay(),
						tmp.getMinuteOfHour());
			}

			if (!TextUtils.isEmpty(auto.getEnd())) {
				LocalTime tmp = DateUtils.LocalTime(auto.getEnd());
				updateTimesAndTotal(end, tmp.getHourOfDay(),
						tmp.getMinuteOfHour());
			}
		}

		// get the values when the configuration has create theme chages
		if (savedInstanceState != null) {
			start.setText(savedInstanceState.getString("start"));
			end.setText(savedInstanceState.getString("end"));
			total.setText(savedInstanceState.getString("total"));
			// Restoring the position lets the work listener rebuild the pay fields and the shift
			// list for that work.
			works.setSelection(savedInstanceState.getInt("work_pos"));
			date.setText(savedInstanceState.getString("date"));
			// The day saved follows the restored date button.
			inputDate = DateTimeFormat.forPattern(PreferenceUtils.getDateFormat(this))
					.parseLocalDate(date.getText().toString());
			comments.setText(savedInstanceState.getString("comments"));
		}

	}

	@Override
	public void done() {
		// Nothing is written unless the break form and both Sabbath/holiday forms validate;
		// otherwise the screen stays open with its input.
		if (validInput()) {

			ContentValues wt = new ContentValues();
			ContentValues extra = new ContentValues();
			// insert the new add to database
			Work w = pq.workById(works.getSelectedItemId());
			// Stored in ISO form whatever display date format is chosen in preferences.
			wt.put("date", inputDate.toString("yyyy-MM-dd"));
			wt.put("start", start.getText().toString());
			wt.put("end", end.getText().toString());
			wt.put("work_id", w.getID());
			// The work's base salary is copied into the shift row at the moment of saving.
			wt.put("base_salary", w.getBaseSalary());
			ShiftProvider.putValue(wt, comments, "comments");
			ShiftProvider.putValueBoolean(wt, w.getExtraHours().toDB(), "use_extra");
			ShiftProvider.putValueBoolean(wt, w.getNightHours().toDB(), "use_night");
			ShiftProvider.putValueBoolean(wt, shabatForm.toDb(), "use_shabat");
			ShiftProvider.putValueBoolean(wt, hagForm.toDb(), "use_hag");

			PelriVelBreak wtInterval = breakForm.getPelriVelBreak();

			// The total button text is parsed to seconds, and the break length is subtracted so
			// the stored total is worked time. Example: total 09:00 (32400 s) with a 30-minute
			// break (1800 s) stores 30600.
			int totalSeconds = DateUtils.LocalTimeToSeconds(total.getText().toString());
			// A break form with no total counts as zero seconds.
			int breakSeconds = (wtInterval.getTotal() == null) ? 0 : wtInterval.getTotal().toStandardSeconds().getSeconds();

			wt.put("total", totalSeconds - breakSeconds);
			Uri justAdded = getContentResolver().insert(ShiftProvider.WORKTRACKS_CONTENT_URI, wt);

			// The new row id links every related row below through day_id.
			long id = ContentUris.parseId(justAdded);

			// save extra hours data
			ShiftProvider.putValue(extra, w.getExtraHours().toDB(), "extra");
			ShiftProvider.putValue(extra, wtInterval.toDb(), "break");
			extra.put("day_id", id);

			// Save salary tips data (salary types: 1, 2 hour tip, 3 tip, 4 two tips, 5 global, 6 daily)
			if (w.getSalType() == 2)
				ShiftProvider.putValue(extra, ((WorkHourTip) w).getAfkada(), "afkada");

			if (w.getSalType() == 1 || w.getSalType() == 2) {
				ShiftProvider.putValue(extra, hourTip, "tip_a");
			}

			if (w.getSalType() == 3)
				ShiftProvider.putValue(extra, genTip, "tip_a");

			if (w.getSalType() == 4) {
				ShiftProvider.putValue(extra, genTip, "tip_a");
				ShiftProvider.putValue(extra, genTipb, "tip_b");
			}

			if (w.getSalType() == 6) {
				ShiftProvider.putValue(extra, daily, "daily");
			}

			// Global works store their desired time as HH:mm text rather than a number.
			if (w.getSalType() == 5)
				ShiftProvider.putValue(extra, ((WorkGlobal) w).getDesiredTime().toString("HH:mm"), "global");

			// save tarif data
			ShiftProvider.putValue(extra, w.getExtraHours().toDB(), "extra");
			ShiftProvider.putValue(extra, w.getNightHours().toDB(), "night");
			ShiftProvider.putValue(extra, shabatForm.toDb(), "shabat");
			ShiftProvider.putValue(extra, hagForm.toDb(), "hag");

			// One extras row per shift, holding the tip, break and tariff settings gathered above.
			getContentResolver().insert(ShiftProvider.WORKTRACKS_EXTRAS_CONTENT_URI, extra);

			// save addons and deductions data
			for (Addons.AddonPart part : addonForm.getAddons()) {
				ContentValues partValues = new ContentValues();
				partValues.put("addon_id", part.getId());
				partValues.put("amount", part.getAmount());
				partValues.put("day_id", id);
				getContentResolver().insert(ShiftProvider.ADDONS_CONTENT_URI, partValues);
			}

			// Deductions follow the same layout as addons but go to their own URI.
			for (Addons.AddonPart part : deductionForm.getAddons()) {
				ContentValues partValues = new ContentValues();
				partValues.put("addon_id", part.getId());
				partValues.put("amount", part.getAmount());
				partValues.put("day_id", id);
				getContentResolver().insert(ShiftProvider.DEDUCTION_CONTENT_URI, partValues);
			}
			// The money is worked out only after every related row is in the provider, since
			// pelriVelById reads the shift back together with them. The result is then written
			// onto the same row.
			PelriVel moneyCalc = pq.pelriVelById(id);
			ContentValues moneyValues = new ContentValues();
			moneyValues.put("money", moneyCalc.getTotalMoney());
			// Updating through the URI returned by insert changes only the row just added.
			getContentResolver().update(justAdded, moneyValues, null, null);

			// return with OK code

			setResult(RESULT_OK);
			// The caller sees RESULT_OK only after every write above has been issued.
			finish();
		}
	}

	private boolean validInput() {
		// The break form is checked against the computed total in seconds and the start–end
		// interval built on inputDate.
		boolean breakFormValid = breakForm.isValid(DateUtils.LocalTimeToSeconds(total.getText().toString()), DateUtils
				.Interval(start.getText().toString(), end.getText().toString(), inputDate));
		// Short-circuits, so the Sabbath and holiday forms are not checked once the break form
		// fails.
		return breakFormValid && hagForm.validInput() && shabatForm.validInput();
	}

	/**
	 * Rebuilds shiftStart and shiftEnd from the button texts and shows their difference in the
	 * total button.
	 */
	private void setTotal() {
		if (!TextUtils.isEmpty(start.getText()) && !TextUtils.isEmpty(end.getText())) {
			// Break start and end fields are usable only when both ends of the shift exist.
			breakForm.setStartEndEnabled(true);
			try {
				if (!TextUtils.isEmpty(start.getText().toString()))
					shiftStart = inputDate.toDateTime(new LocalTime(start.getText().toString()));
				if (!TextUtils.isEmpty(end.getText().toString()))
					shiftEnd = inputDate.toDateTime(new LocalTime(end.getText().toString()));

			} catch (RuntimeException e) {
				// problem with the input
			}
			// An end that is not after the start is taken as the next day. Start 22:00 and end
			// 06:00 gives an 8-hour total, and equal times give 24 hours.
			if (!shiftStart.isBefore(shiftEnd))
				shiftEnd = shiftEnd.plusDays(1);
			Interval interval = new Interval(shiftStart, shiftEnd);
			// The time period type folds days into hours, so a 24-hour shift prints as hours
			// rather than as one day.
			Period period = interval.toPeriod(PeriodType.time());

			total.setText(DateUtils.getPeriodFormatter().print(period));
		} else {
			breakForm.setStartEndEnabled(false);
		}
	}

	/**
	 * Sets today's date and fills the works spinner, then installs both spinner listeners. Finally
	 * it picks the default work, or the work owning the shift passed in the intent.
	 */
	private void setListenrs() {
		shiftStart = new DateTime();
		DateTime now = DateTime.now();
		date.setText(now.toString(PreferenceUtils.getDateFormat(this)));
		// Rounds down to the hour, so 14:37 becomes 14:00; onTimeClick uses this as the base for
		// end and break suggestions.
		shiftStart = formatter.parseDateTime(shiftStart.toString("yyyy-MM-dd HH:00"));
		inputDate = now.toLocalDate();
		Cursor cursor = pq.getWorkNames();
		// With no works the spinner gets no adapter.
		if (cursor.getCount() > 0) {
			@SuppressWarnings("deprecation")
			String[] from = new String[] { "name" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter mAdapter = new SimpleCursorAdapter(this,
					android.R.layout.simple_spinner_item, cursor, from, to, 0);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			works.setAdapter(mAdapter);

		}
		works.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
									   long id) {

				// Each work selection reshapes the pay fields for its salary type and reloads that
				// work's shift presets.
				Work w = pq.workById(id);
				updateViews(w.getSalType());
				populateShiftSpinner(w.getID());

				// A shift id passed in is re-selected after every work change, because
				// populateShiftSpinner replaces the shifts adapter each time.
				long selectedShiftId = getIntent().getLongExtra("shiftId", -1);
				if (selectedShiftId != -1) {
					((WTApplication) getApplication()).sendAction("Alert");
					setSelctedShift(selectedShiftId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		shifts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
									   long id) {

				// The placeholder row (id -1) is no shift.
				Shift s = id == -1 ? null : pq.shiftById(id);
				// populate views with shift data
				if (s != null) {
					// Preset times overwrite the buttons as HH:mm text, which setTotal later
					// parses back.
					start.setText(s.getStart().toString("HH:mm"));
					end.setText(s.getEnd().toString("HH:mm"));
					inputStart = new LocalTime(s.getStart());
					inputEnd = new LocalTime(s.getEnd());

					// Clearing first makes the preset's break replace whatever break was shown.
					breakForm.clear();
					breakForm.populate(s.getInterval());
					// Order matters: inputStart and inputEnd must be set before setShiftStartEnd,
					// and setTotal then recomputes from the button texts.
					setShiftStartEnd();
					setTotal();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// When defaultWorkId returns -1, setSelctedWork does nothing and the spinner keeps its
		// first row.
		setSelctedWork(pq.defaultWorkId());

		// get the selected shift id
		if (getIntent().getLongExtra("shiftId", -1) != -1) {
			long selectedShift = getIntent().getLongExtra("shiftId", -1);
			Shift selected = pq.shiftById(selectedShift);
			setSelctedWork(selected.getWorkId());
		}

	}

	/**
	 * Hides every optional pay field, then shows only those for the given salary type. Types 5 and
	 * 6 also hide the Sabbath and holiday forms, and type 5 shows the break form. Other values
	 * leave everything hidden.
	 */
	private void updateViews(int salType) {
		hideAllExtrasViews();

		switch (salType) {
			case 1:
				hourTipVisibillity(View.VISIBLE);
				break;
			case 2:
				hourTipVisibillity(View.VISIBLE);
				break;
			case 6:
				shabatForm.setVisibility(View.GONE);
				hagForm.setVisibility(View.GONE);
				DailyVisibillity(View.VISIBLE);
				break;
			case 3:
				genTipVisibillity(View.VISIBLE);
				break;
			case 4:
				genTipVisibillity(View.VISIBLE);
				TwoGenTipVisibillity(View.VISIBLE);
				break;
			case 5:
				shabatForm.setVisibility(View.GONE);
				hagForm.setVisibility(View.GONE);
				breakForm.setVisibility(View.VISIBLE);
				break;

		}

	}

	/**
	 * Closes the previous cursor before querying, so only the current work's cursor stays open.
	 */
	protected void populateShiftSpinner(long workId) {
		if (shiftsCursor != null)
			shiftsCursor.close();
		shiftsCursor = pq.shiftsNames(workId);

		if (shiftsCursor.getCount() > 0) {
			@SuppressWarnings("deprecation")
			String[] from = new String[] { "name" };
			int[] to = new int[] { android.R.id.text1 };
			SimpleCursorAdapter mAdapter = new SimpleCursorAdapter(this,
					android.R.layout.simple_spinner_item, shiftsCursor, from, to, 0);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			shifts.setEnabled(true);
			// Wrapped so the spinner starts on a placeholder row instead of applying the first
			// preset straight away.
			shifts.setAdapter(new NothingSelectedSpinnerAdapter(mAdapter,
					R.layout.shift_spinner_nothing_selected, this));

		} else {
			// With no presets the spinner shows one disabled "no shifts" entry; onDestroy depends
			// on the ClassCastException this adapter type raises there.
			String[] shiftnames = { getResources().getString(R.string.no_shifts_found) };

			ArrayAdapter<String> shiftAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, shiftnames);
			shiftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			shifts.setAdapter(shiftAdapter);
			shifts.setEnabled(false);
		}
	}

	// ---------------------Views and dialogs onClick callbacks-------------

	public void addNewAddon(View view) {
		// Adds one more addon row to the form.
		addonForm.addRow();
	}

	public void addNewDeduction(View view) {
		// Adds one more deduction row to the form.
		deductionForm.addRow();
	}

	public void onDateClick(View view) {
		DateTime now = DateTime.now();
		FragmentManager fm = getSupportFragmentManager();
		// The picker always opens on today rather than on inputDate. Joda months are 1-based, so
		// one is subtracted for the picker.
		calendarDatePickerDialog = CalendarDatePickerDialog.newInstance(
				this, now.getYear(), now.getMonthOfYear() - 1,
				now.getDayOfMonth(), Utils.getDatePickerLocale(getApplicationContext()));

		Bundle ref = new Bundle();
		// The clicked view id travels in the arguments, so onDateSet knows which button to fill.
		ref.putInt("id", view.getId());
		calendarDatePickerDialog.setArguments(ref);
		calendarDatePickerDialog.show(fm, "fragment_date_picker_name");
	}

	public void onTimeClick(View view) {

		FragmentManager fm = getSupportFragmentManager();

		DateTime now = DateTime.now();
		// Suggests times relative to shiftStart: the end defaults to start plus 8 hours and a
		// break start to plus 4. Example: start 09:00 suggests 17:00 for the end. Other buttons
		// default to now.
		if (shiftStart != null) {
			if (view.getId() == R.id.end)
				now = shiftStart.plusHours(8);
			if (view.getId() == R.id.interval_start)
				now = shiftStart.plusHours(4);

		}

		if (PreferenceUtils.usingRdialPicker(this)) {
			timePickerDialog = RadialTimePickerDialog.newInstance(this,
					now.getHourOfDay(), now.getMinuteOfHour(), DateFormat.is24HourFormat(this));

			Bundle ref = new Bundle();
			ref.putInt("id", view.getId());
			// The total button gets an extra mode value in the dialog arguments.
			if (view.getId() == R.id.total)
				ref.putInt("mode", 1);

			timePickerDialog.setArguments(ref);
			timePickerDialog.show(fm, "fragment_time_picker_name");
		} else {
			TimePickerBuilder tpb = new TimePickerBuilder()
					.setFragmentManager(getSupportFragmentManager())
					.setStyleResId(R.style.BetterPickersDialogFragment_Light)
					.setReference(view.getId());

			// The total button opens the keypad picker in HHMM mode.
			if (view.getId() == R.id.total)
				tpb.setHHMMMode(true);

			tpb.show();
		}

	}

	public void hourTipClick(View v) {
		// The reference is the button id, so onDialogNumberSet writes the number straight back
		// into the same button.
		NumberPickerBuilder npb = new NumberPickerBuilder()
				.setFragmentManager(getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light)
				.setPlusMinusVisibility(View.INVISIBLE)
				.setDecimalVisibility(View.VISIBLE)
				.setReference(v.getId())
				.setLabelText(getResources().getString(R.string.hour_tip));
		npb.show();
	}

	public void dailyClick(View v) {
		// Same picker setup as the hour tip, labelled for the daily amount.
		NumberPickerBuilder npb = new NumberPickerBuilder()
				.setFragmentManager(getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light)
				.setPlusMinusVisibility(View.INVISIBLE)
				.setDecimalVisibility(View.VISIBLE)
				.setReference(v.getId())
				.setLabelText(getResources().getString(R.string.daily));
		npb.show();
	}

	public void genTipClick(View v) {
		// Same picker setup, shared by both general tip buttons through their own ids.
		NumberPickerBuilder npb = new NumberPickerBuilder()
				.setFragmentManager(getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light)
				.setPlusMinusVisibility(View.INVISIBLE)
				.setDecimalVisibility(View.VISIBLE)
				.setReference(v.getId())
				.setLabelText(getResources().getString(R.string.tip));
		npb.show();
	}

	@Override
	public void onDialogNumberSet(int reference, int number, double decimal,
								  boolean isNegative, double fullNumber) {
		TextView tv = (TextView) findViewById(reference);
		// US symbols keep a dot as the decimal separator on any device locale. The pattern prints
		// at most three decimals with no trailing zeros, so 12.50 shows as 12.5.
		DecimalFormat df = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US));
		tv.setText(df.format(fullNumber));
	}

	/**
	 * Rebuilds the instants from the stored times on inputDate, leaving an instant unchanged when
	 * its time is null. No next-day shift is applied here; setTotal does that.
	 */
	protected void setShiftStartEnd() {
		if (inputStart != null)
			shiftStart = inputDate.toDateTime(inputStart);
		if (inputEnd != null)
			shiftEnd = inputDate.toDateTime(inputEnd);
	}

	public void onExtraFieldsClick(View v) {
		// creating a pop up menu for adding extra fields
		PopupMenu pop = new PopupMenu(this, v);
		// Each menu item uses its form's view id as item id, so onMenuItemClick can find and
		// reveal it. Only forms still hidden are offered.
		if (addonForm.getVisibility() == View.GONE)// not in use;
			pop.getMenu().add(Menu.NONE, addonForm.getId(), 0,
					getResources().getString(R.string.addons));
		if (deductionForm.getVisibility() == View.GONE)// not in use;
			pop.getMenu().add(Menu.NONE, deductionForm.getId(), 0,
					getResources().getString(R.string.deduction));

		if (breakForm.getVisibility() == View.GONE)// not in use;
			pop.getMenu().add(Menu.NONE, breakForm.getId(), 0,
					getResources().getString(R.string.interval));

		boolean showShabatHag = true;
		// Salary types 5 and 6 never offer the Sabbath and holiday forms, matching what
		// updateViews hides for them.
		if (getSelectedWorkSalType() == 5 || getSelectedWorkSalType() == 6)
			showShabatHag = false;

		if (shabatForm.getVisibility() == View.GONE && showShabatHag)
			pop.getMenu().add(Menu.NONE, shabatForm.getId(), 0,
					getResources().getString(R.string.shabat_hours));

		if (hagForm.getVisibility() == View.GONE && showShabatHag)
			pop.getMenu().add(Menu.NONE, hagForm.getId(), 0,
					getResources().getString(R.string.hag_hours));

		pop.setOnMenuItemClickListener(this);
		pop.show();
	}

	/**
	 * Backs the template dialog's list, where each row can apply, edit or delete one stored add
	 * template.
	 */
	public static class AddTemplateAdapter extends ArrayAdapter<AddTemplate> {
		private final Context mCon;
		final ArrayList<AddTemplate> mValues;

		AddTemplatesDialogFragment mDialog;

		public AddTemplateAdapter(Context context, ArrayList<AddTemplate> values, AddTemplatesDialogFragment dialog) {
			super(context, R.layout.list_item_template, values);
			this.mCon = context;
			this.mValues = values;
			this.mDialog = dialog;
		}

		/**
		 * Each call inflates a fresh row and ignores convertView, so the listeners always capture
		 * the current position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mCon
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.list_item_template, parent, false);
			TextView title = (TextView) rowView.findViewById(R.id.title);
			ImageButton edit = (ImageButton) rowView.findViewById(R.id.edit);
			ImageButton delete = (ImageButton) rowView.findViewById(R.id.delete);

			ViewGroup titleParent = (ViewGroup) title.getParent();

			final ProviderQueries pq = new ProviderQueries(getContext());
			title.setText(mValues.get(position).getName());
			titleParent.setOnClickListener(null);

			titleParent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// get the chosen template from db
					AddTemplate selected = pq.addTemplateById(mValues.get(position).getId());

					// get the parent view of each template item, and populate
					// it with data

					View rootView = ((ViewGroup) mDialog.getActivity()
							.findViewById(android.R.id.content)).getChildAt(0);

					selected.populateViews(rootView);

					mDialog.dismiss();

				}
			});

			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the template editor with the row's id.
					Intent i = new Intent(mDialog.getActivity(), CRUDTemplateActivity.class);
					i.putExtra("id", mValues.get(position).getId());
					mDialog.getActivity().startActivity(i);

				}
			});

			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Removes the template through the provider by appending its id to the
					// templates URI.
					mDialog.getActivity().getContentResolver().delete(ContentUris.withAppendedId(
							ShiftProvider.ADD_TEMPLATES_CONTENT_URI, mValues.get(position).getId()), null, null);
				}

			});

			return rowView;
		}

	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Handles only items in the Menu.NONE group, which is how onExtraFieldsClick adds them.
		if (menuItem.getGroupId() == Menu.NONE) {
			// return an element to the view
			View clicked = findViewById(menuItem.getItemId());

			if (clicked != null)
				clicked.setVisibility(View.VISIBLE);

			// if all of them are visible, hide add button
			if (addonForm.getVisibility() == View.VISIBLE
					&& deductionForm.getVisibility() == View.VISIBLE
					&& breakForm.getVisibility() == View.VISIBLE
					&& shabatForm.getVisibility() == View.VISIBLE
					&& hagForm.getVisibility() == View.VISIBLE)
				findViewById(R.id.add_extra_fields).setVisibility(View.GONE);
		}
		return false;
	}

	public void onTemplateClick(View v) {
		AddTemplatesDialogFragment dialog = new AddTemplatesDialogFragment();
		FragmentManager fm = getSupportFragmentManager();
		// Devices older than Honeycomb get a custom dialog theme.
		if (!Utils.hasHoneycomb())
			dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme);
		dialog.show(fm, "add_template_dialog");

	}

	private void hourTipVisibillity(int toShow) {
		hourTip.setVisibility(toShow);

	}

	private void genTipVisibillity(int toShow) {
		genTip.setVisibility(toShow);

	}

	private void TwoGenTipVisibillity(int toShow) {
		genTipb.setVisibility(toShow);

	}

	private void DailyVisibillity(int toShow) {
		daily.setVisibility(toShow);

	}

	/**
	 * Shows the list of add templates. Its loader watches the templates URI only as a trigger, and
	 * the list is rebuilt from pq.getAddTemplates each time loading finishes.
	 */
	public static class AddTemplatesDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// initiate loader for the cursor to prevent memory leeks
			getLoaderManager().initLoader(0, null, this);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.add_template_dialog, container);
			getDialog().setTitle(getString(R.string.templates));

			Button createNew = (Button) view.findViewById(R.id.footer);

			createNew.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The footer button opens the template editor with no id, for a new template.
					startActivity(new Intent(getActivity(), CRUDTemplateActivity.class));

				}
			});

			return view;
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			CursorLoader cursorLoader;
			cursorLoader = new CursorLoader(getActivity(),
					ShiftProvider.ADD_TEMPLATES_CONTENT_URI,
					null,
					null,
					null,
					null);

			return cursorLoader;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			// setup list
			ProviderQueries pq = new ProviderQueries(getActivity());
			// Skips the update when results arrive after the view is gone or the fragment is
			// detached.
			if (getView() != null && isAdded()) {
				ListView list = (ListView) getView().findViewById(R.id.list);
				list.setAdapter(new AddTemplateAdapter(getActivity(), pq.getAddTemplates(), this));
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	}

	/**
	 * Shows the details table for one work. The id is held in a field set by newInstance and
	 * carried across recreation through saved state rather than through fragment arguments.
	 */
	public static class WorkDataDialogFragment extends
			DialogFragment {

		long workId;

		public static WorkDataDialogFragment newInstance(
				long id) {
			WorkDataDialogFragment fragment = new WorkDataDialogFragment();
			fragment.workId = id;
			return fragment;
		}

		@Override
		public void onSaveInstanceState(Bundle bundle) {
			super.onSaveInstanceState(bundle);

			bundle.putLong("id", workId);

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// get the values when the configuration has create theme chages
			if (savedInstanceState != null) {
				// A saved id of 0 is ignored, and the field keeps its current value.
				if (savedInstanceState.getLong("id") != 0)
					workId = savedInstanceState.getLong("id");

			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.work_data, container);
			Work work = getWork();
			// setup title
			getDialog().setTitle(work.getName());

			// setup table
			DetailedItemTableLayout table = (DetailedItemTableLayout) view
					.findViewById(R.id.table);
			// The work fills the table with its own rows.
			work.addViews(table);
			return view;

		}

		private Work getWork() {
			ProviderQueries pq = new ProviderQueries(getActivity());
			return pq.workById(workId);
		}
	}

	public void onWorkDataClick(View v) {
		// Passes the row id of the currently selected work.
		WorkDataDialogFragment dialog = WorkDataDialogFragment.newInstance(works
				.getSelectedItemId());
		FragmentManager fm = getSupportFragmentManager();
		if (!Utils.hasHoneycomb())
			dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme);
		dialog.show(fm, "work_data_dialog");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The closes run in order inside one try. The first one that throws skips the rest, and
		// the error is ignored.
		try {
			addonForm.close();
			deductionForm.close();
			((SimpleCursorAdapter) works.getAdapter()).getCursor().close();
			try {
				((SimpleCursorAdapter) ((NothingSelectedSpinnerAdapter) shifts.getAdapter())
						.getAdapter()).getCursor()
						.close();
			} catch (ClassCastException e) {
				// shifts spinner holds the "no shifts" adapter

			}
			// Nulled after closing so the field no longer refers to a closed cursor.
			if (shiftsCursor != null) {
				shiftsCursor.close();
				shiftsCursor = null;
			}
		} catch (Exception e) {
			// ignore errors while releasing resources
		}
	}

	@Override
	public void onDateSet(CalendarDatePickerDialog dialogView, int year, int monthOfYear, int dayOfMonth) {
		// The target button comes from the arguments set in onDateClick.
		int id = calendarDatePickerDialog.getArguments().getInt("id");
		Button button = (Button) findViewById(id);
		button.setText((new LocalDate(year, monthOfYear + 1, dayOfMonth)).toString(PreferenceUtils.getDateFormat(this)));
		if (button.getId() == R.id.date) {
			// Only the main date button moves inputDate. The instants are rebuilt on the new day,
			// but setTotal is not called.
			inputDate = new LocalDate(year, monthOfYear + 1, dayOfMonth);
			if (inputEnd != null)
				shiftEnd = inputDate.toDateTime(inputEnd);
			if (inputStart != null)
				shiftStart = inputDate.toDateTime(inputStart);
		}
	}

	@Override
	public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {

		// The target button comes from the arguments set in onTimeClick.
		int id = timePickerDialog.getArguments().getInt("id");
		Button button = (Button) findViewById(id);
		button.setText((new LocalTime(hourOfDay, minute)).toString("HH:mm"));

		updateTimesAndTotal(button, hourOfDay, minute);
	}

	// -------------------getters for the view's data-----------

	private int getSelectedWorkSalType() {

		// Queries the provider on each call rather than caching the work.
		Work w = pq.workById(works.getSelectedItemId());
		return w.getSalType();
	}

	// ------updating methods----------------------------------

	private void hideAllExtrasViews() {

		DailyVisibillity(View.GONE);
		hourTipVisibillity(View.GONE);
		genTipVisibillity(View.GONE);
		// The break form stays visible after a quick-record break was loaded.
		if (!usedSwiftBreak)
			breakForm.setVisibility(View.GONE);
		TwoGenTipVisibillity(View.GONE);

	}

	// --------------------swift methods-----------------------

	private void populateSwift() {

		((WTApplication) getApplication()).sendAction("Swift");

		// Quick-record times are epoch milliseconds stored in the WTprefs file, and 0 means
		// nothing was recorded.
		SharedPreferences sp = getSharedPreferences("WTprefs", MODE_PRIVATE);

		// Two-digit padding gives texts such as 07:05, which setTotal and LocalTime can parse
		// back.
		DecimalFormat df = new DecimalFormat("00");

		long swiftS = sp.getLong("swiftStart", 0);
		long swiftE = sp.getLong("swiftEnd", 0);
		long swiftBreakS = sp.getLong("swiftBreakStart", 0);
		long swiftBreakE = sp.getLong("swiftBreakEnd", 0);

		if (swiftS != 0) {
			DateTime swiftStart = new DateTime(swiftS);
			date.setText(swiftStart.toString(PreferenceUtils.getDateFormat(this)));
			start.setText(df.format(swiftStart.getHourOfDay()) + ":"
					+ df.format(swiftStart.getMinuteOfHour()));
			inputStart = new LocalTime(swiftStart.getHourOfDay(),
					swiftStart.getMinuteOfHour());
			// The day saved is the swift start's own day, as the date button shows.
			inputDate = swiftStart.toLocalDate();
			shiftStart = inputDate.toDateTime(inputStart);
		}
		if (swiftE != 0) {
			DateTime swiftEnd = new DateTime(swiftE);
			end.setText(df.format(swiftEnd.getHourOfDay()) + ":"
					+ df.format(swiftEnd.getMinuteOfHour()));
			inputEnd = new LocalTime(swiftEnd.getHourOfDay(),
					swiftEnd.getMinuteOfHour());
			// The end is placed on the start's day when a start was recorded, and otherwise on
			// today from setListenrs. setTotal later adds a day if the end is not after the start.
			shiftEnd = inputDate.toDateTime(inputEnd);
		}
		// A break is loaded only when both its ends were recorded. Formatting and reparsing cuts
		// its times to whole minutes.
		if (swiftBreakS != 0 && swiftBreakE != 0) {
			DateTime swiftBreakStart = new DateTime(swiftBreakS);
			LocalTime wtbStart = new LocalTime(df.format(swiftBreakStart
					.getHourOfDay()) + ":" + df.format(swiftBreakStart.getMinuteOfHour()));

			DateTime swiftBreakEnd = new DateTime(swiftBreakE);
			LocalTime wtbEnd = new LocalTime(df.format(swiftBreakEnd
					.getHourOfDay()) + ":" + df.format(swiftBreakEnd.getMinuteOfHour()));
			PelriVelBreak wtb = new PelriVelBreak(wtbStart, wtbEnd);
			breakForm.populate(wtb);
			breakForm.setVisibility(View.VISIBLE);
			usedSwiftBreak = true;
		}

	}

	// --------------updates from intent--------------
	private void setSelctedWork(long workId) {
		// set the selected work if it has been selected
		if (workId != -1) {
			// Walks every cursor row, and a missing id leaves the selection unchanged. Each match
			// calls setSelection, so with duplicate ids the last one wins.
			for (int i = 0; i < works.getCount(); i++) {
				Cursor cursor = (Cursor) works.getItemAtPosition(i);
				long id = cursor.getLong(cursor.getColumnIndex("_id"));

				if (id == workId) {
					works.setSelection(i);
				}
			}
		}

	}

	private void setSelctedShift(long shiftId) {
		if (shiftId != -1) {
			for (int i = 0; i < shifts.getCount(); i++) {
				// Skips rows that are not cursors, such as the placeholder row.
				if (shifts.getItemAtPosition(i) instanceof Cursor) {
					Cursor cursor = (Cursor) shifts.getItemAtPosition(i);
					long id = cursor.getLong(cursor.getColumnIndex("_id"));

					if (id == shiftId) {
						shifts.setSelection(i);
					}
				}
			}
		}
	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {
		// The counter lives in the apprater preferences and grows by one on each interstitial
		// load. The ad is shown only at counts 10, 20, 30 and so on.
		if (ad == interstitial) {
			SharedPreferences prefs = getApplicationContext().getSharedPreferences(
					"apprater", 0);
			SharedPreferences.Editor editor = prefs.edit();

			long count = prefs.getLong("AddActivityCount", 0) + 1;
			editor.putLong("AddActivityCount", count);
			// commit writes synchronously, so the new count is stored before the show check.
			editor.commit();
			// show the interstitial only on every tenth load
			if (count % 10 == 0)
				interstitial.show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		((WTApplication) getApplication()).sendScreen("Add");
	}

	@Override
	public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
		// The keypad picker's reference is the button id set in onTimeClick.
		Button button = (Button) findViewById(reference);
		button.setText((new LocalTime(hourOfDay, minute)).toString("HH:mm"));
		updateTimesAndTotal(button, hourOfDay, minute);
	}

	/**
	 * Routes a picked time to the matching state: start and end update their stored time and
	 * instant on inputDate, then setTotal recomputes.
	 */
	private void updateTimesAndTotal(View view, int hourOfDay, int minute) {
		if (view.getId() == R.id.start) {
			inputStart = new LocalTime(hourOfDay, minute);
			shiftStart = inputDate.toDateTime(inputStart);
		}

		if (view.getId() == R.id.end) {
			inputEnd = new LocalTime(hourOfDay, minute);
			shiftEnd = inputDate.toDateTime(inputEnd);
		}

		// Picking a total directly clears start and end, so setTotal keeps the chosen total and
		// disables the break start and end fields.
		if (view.getId() == R.id.total) {
			start.setText("");
			end.setText("");
		}
		setTotal();

	}

	// ---------config changes -------------------//

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// Saves the visible texts and the work position. onCreate reads the same keys back and
		// rebuilds inputDate from the date text.
		outState.putString("start", start.getText().toString());
		outState.putString("end", end.getText().toString());
		outState.putString("total", total.getText().toString());
		outState.putString("date", date.getText().toString());
		outState.putString("comments", comments.getText().toString());
		outState.putInt("work_pos", works.getSelectedItemPosition());

	}

	public void multiAdd(ArrayList<LocalDate> dates) {
		// unused method in this activity
	}
}
