/*
 * Creates or edits one shift that belongs to a work entry, using the "work_id" and optional "id"
 * intent extras. onCreate builds seven weekday toggles, loads the existing shift when an id is
 * given and fills the form, and only then attaches listeners. The two picker dialogs write "HH:mm"
 * text back onto the start or end button that was clicked. done() runs checkInput, then applyShfit
 * saves the row, reschedules its alarm and finishes. The weekday toggles and the alert toggle
 * share state: turning on any day turns the alert on, and clearing every day turns it off.
 */
package com.normenix.pelrivel.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bugsense.trace.BugSenseHandler;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.doomonafireball.betterpickers.timepicker.TimePickerBuilder;
import com.doomonafireball.betterpickers.timepicker.TimePickerDialogFragment;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.AlertReciever;
import com.normenix.pelrivel.utils.BreakFormView;
import com.normenix.pelrivel.utils.DoneDiscardActivity;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.WTApplication;
import com.normenix.pelrivel.wt.Shift;
import com.normenix.pelrivel.wt.ShiftAlert;
import com.normenix.pelrivel.wt.Work;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.DateFormatSymbols;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

public class CRUDShiftActivity extends DoneDiscardActivity implements
		RadialTimePickerDialog.OnTimeSetListener, TimePickerDialogFragment.TimePickerDialogHandler {

	private Button start, end;
	private BreakFormView intervalForm;
	private TextView workTitle;
	private EditText name;
	/**
	 * workID comes from the intent and falls back to -1 when missing. id stays -1 for a new shift
	 * until applyShfit inserts the row and replaces it with the new row id.
	 */
	private long workID, id;
	ProviderQueries pq;
	private Spinner alertSpinner;
	private ToggleButton alert;
	/**
	 * Index 0 holds the first weekday label that DateFormatSymbols gives, and the array has one
	 * entry per toggle built in onCreate.
	 */
	private ToggleButton[] daysButtons;
	private Shift shift;
	/**
	 * The dialog is kept so that onTimeSet can read back which button opened it.
	 */
	private RadialTimePickerDialog timePickerDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		setContentView(R.layout.add_shift_layout);
		pq = new ProviderQueries(this);

		Intent i = getIntent();
		workID = i.getLongExtra("work_id", -1);
		Work w = pq.workById(workID);
		id = i.getLongExtra("id", -1);

		name = (EditText) findViewById(R.id.name);
		start = (Button) findViewById(R.id.start);
		end = (Button) findViewById(R.id.end);
		intervalForm = (BreakFormView) findViewById(R.id.interval_form);
		intervalForm.setFragmentManager(getSupportFragmentManager());
		workTitle = (TextView) findViewById(R.id.work_title);
		workTitle.setBackgroundColor(w.getColor());
		workTitle.setText(w.getName());

		alertSpinner = (Spinner) findViewById(R.id.notification_spinner);
		alert = (ToggleButton) findViewById(R.id.alert);
		ArrayAdapter<CharSequence> salTypeAdapter = ArrayAdapter
				.createFromResource(this, R.array.alert_times,
						android.R.layout.simple_spinner_item);
		salTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		alertSpinner.setAdapter(salTypeAdapter);
		alertSpinner.setSelection(0);
		daysButtons = new ToggleButton[7];
		// getShortWeekdays returns an array indexed by Calendar day constants, and slot 0 is
		// unused. That is why the loop below runs j from 1 to 7 and stores each button at j - 1,
		// so j=1 fills daysButtons[0].
		DateFormatSymbols dfs = new DateFormatSymbols(
				PreferenceUtils.getLocale(this));
		String[] mShortWeekDayStrings = dfs.getShortWeekdays();
		for (int j = 1; j <= 7; j++) {
			ViewGroup daysButtonsContainer = (ViewGroup) findViewById(R.id.day_buttons);
			ViewGroup viewgroup = (ViewGroup) LayoutInflater.from(this)
					.inflate(R.layout.day_button, daysButtonsContainer, false);
			// Each inflated layout wraps the toggle as its first child. Clicks are handled on the
			// wrapper, which flips the child by hand.
			ToggleButton button = (ToggleButton) viewgroup.getChildAt(0);
			button.setText(mShortWeekDayStrings[j]);
			button.setTextOn(mShortWeekDayStrings[j]);
			button.setTextOff(mShortWeekDayStrings[j]);
			daysButtonsContainer.addView(viewgroup);
			daysButtons[j - 1] = button;

			viewgroup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(android.view.View v) {
					FrameLayout fl = (FrameLayout) v;
					ToggleButton tb = (ToggleButton) fl.getChildAt(0);
					if (tb.isChecked()) {
						tb.setChecked(false);
					} else {
						tb.setChecked(true);
					}
					// The scan stops at the first checked day, so the alert ends up checked when
					// at least one day is on and unchecked when none are.
					boolean isAnyToggleOn = false;
					for (int i = 0; i < 7; i++) {
						if (!isAnyToggleOn) {
							if (daysButtons[i].isChecked()) {
								isAnyToggleOn = true;
							}
						} else {
							break;
						}
					}
					if (isAnyToggleOn) {
						alert.setChecked(true);
					} else {
						alert.setChecked(false);
					}
				}

			});
		}
		// A real id means edit mode. The Shift is built from the cursor's current row before the
		// cursor is closed.
		if (id != -1) {
			Cursor c = getContentResolver().query(
					ShiftProvider.SHIFTS_CONTENT_URI, null, "_id=" + id, null,
					null);
			if (c.moveToFirst()) {
				shift = new Shift(c, getApplicationContext());
			}
			c.close();
			populateView();
		}
		// Listeners are attached after populateView, so the setChecked call made while filling the
		// form does not play the alert animation.
		setListeners();

	}

	public void setListeners() {

		// One listener object does two jobs: it flags an empty name on Next or Done, and it clears
		// that error once text appears.
		name.setOnEditorActionListener(new EmptyTextListener(name));
		name.addTextChangedListener(new EmptyTextListener(name));

		alert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// only animate after user interactions
				AnimatorSet set = new AnimatorSet();

				set.playTogether(ObjectAnimator.ofFloat(buttonView,
						"rotationX", 0, 100, 0), ObjectAnimator.ofFloat(
						buttonView, "alpha", 1.0f, 0.25f, 1.0f));

				set.setDuration(400).start();

			}
		});

	}

	private void populateView() {
		name.setText(shift.getName());
		// Start and end are shown as "HH:mm", the same format the pickers write, checkInput parses
		// and applyShfit stores.
		start.setText(shift.getStart().toString("HH:mm"));
		end.setText(shift.getEnd().toString("HH:mm"));
		intervalForm.populate(shift.getInterval());
		alert.setChecked(shift.getRepeatAlert().isActive());
		alertSpinner.setSelection(ShiftAlert
				.MinutesToRepeatSpinnerPos(shift.getRepeatAlert().getMinutes()));
		// Only days stored as active are switched on. The rest keep the unchecked state they were
		// inflated with.
		for (int i = 0; i < shift.getRepeatAlert().repeatDays().length; i++) {
			if (shift.getRepeatAlert().repeatDays()[i]) {
				daysButtons[i].setChecked(true);
			}
		}
	}

	private void applyShfit() {
		ContentValues values = new ContentValues();
		String shiftName = name.getText().toString();
		// Start and end are saved exactly as the button text, so a saved value looks like "08:30".
		String shiftStart = start.getText().toString();
		String shiftEnd = end.getText().toString();
		values.put("work_id", workID);
		values.put("name", shiftName);
		values.put("start", shiftStart);
		values.put("end", shiftEnd);
		values.put("interval", intervalForm.getPelriVelBreak()
				.toDb());
		values.put("alert", createAlertDbStr());

		// Now lets check if the shift was edited that means it has id
		// if it has we should update the shift instead of adding new shift
		// to the shift list.(if not we will add new shift)
		if (id != -1) {
			getContentResolver().update(
					ContentUris.withAppendedId(
							ShiftProvider.SHIFTS_CONTENT_URI, id), values,
					"_id=" + id, null);
		} else {
			Uri justAdded = getContentResolver().insert(
					ShiftProvider.SHIFTS_CONTENT_URI, values);
			// parseId reads the numeric last segment of the returned Uri. With it the alarm setup
			// below works on the new row.
			id = ContentUris.parseId(justAdded);
		}

		// New lets check if the shift was set to Repeat mode and need
		// to register alarms,unregister alarms or edit exists alarms.

		Shift s = pq.shiftById(id);
		AlertReciever alarm = new AlertReciever();
		alarm.CancelAlarm(getApplicationContext(), id);
		if (s.getRepeatAlert().isActive()) {
			alarm.SetAlarm(getApplicationContext(), s.getRepeatAlert()
					.getNextAlert(), s);
		}
		finish();
	}

	@Override
	public void done() {
		if (checkInput()) {
			applyShfit();
		}
	}

	private boolean checkInput() {
		boolean ans = true;
		try {
			// Joda parses the button text as an ISO time. Empty or malformed text throws, which
			// shows the toast. The name check still runs afterwards, so both errors can appear at
			// once.
			new LocalTime(start.getText().toString());
			new LocalTime(end.getText().toString());
		} catch (RuntimeException e) {
			Toast.makeText(this,
					getString(R.string.start_end_mandatory_fields),
					Toast.LENGTH_SHORT).show();
			ans = false;
		}
		if (TextUtils.isEmpty(name.getText())) {
			ans = false;
			name.setError(getString(R.string.mandatory_field));
		}
		return ans;
	}

	private class EmptyTextListener implements TextView.OnEditorActionListener,
			TextWatcher {
		private TextView et;

		public EmptyTextListener(TextView tv) {
			this.et = tv;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_NEXT
					|| actionId == EditorInfo.IME_ACTION_DONE) {
				if (et.getText().toString().equals("")) {
					et.setError("Oops! empty.");
				}
			}
			// Returning false lets the keyboard action carry on with its normal behaviour, such as
			// moving focus.
			return false;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null && s.length() > 0) {
				et.setError(null, null);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	@Override
	protected void onPause() {
		// The fade transition is set as the activity leaves the screen.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		super.onPause();
	}

	public void onTimeClick(View b) {
		FragmentManager fm = getSupportFragmentManager();
		// The picker opens at the current time. The clicked button's id travels with the dialog,
		// as an "id" argument or as the builder reference, so the callback knows which button to
		// update.
		final DateTime now = DateTime.now();
		if (PreferenceUtils.usingRdialPicker(this)) {
			timePickerDialog = RadialTimePickerDialog.newInstance(this,
					now.getHourOfDay(), now.getMinuteOfHour(),
					DateFormat.is24HourFormat(this));
			Bundle ref = new Bundle();
			ref.putInt("id", b.getId());
			timePickerDialog.setArguments(ref);
			timePickerDialog.show(fm, "fragment_time_picker_name");
		} else {
			TimePickerBuilder tpb = new TimePickerBuilder()
					.setFragmentManager(getSupportFragmentManager())
					.setStyleResId(R.style.BetterPickersDialogFragment_Light)
					.setReference(b.getId());
			tpb.show();
		}
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		// This local id hides the shift id field and holds a view id.
		final int id = timePickerDialog.getArguments().getInt("id");
		Button b = (Button) findViewById(id);
		b.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
	}

	@Override
	public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
		Button b = (Button) findViewById(reference);
		b.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
	}

	/**
	 * format:
	 * "[isAlertActive],[repeat minutes],[is 1st day active],[is 2nd day active],..."
	 * 
	 * @return String in the format above.
	 */
	private String createAlertDbStr() {
		// The string ends with a comma after the last day. For example, alert on, a spinner
		// position that maps to N minutes and only the first two days on gives
		// "1,N,1,1,0,0,0,0,0,".
		StringBuilder builder = new StringBuilder();
		builder.append(alert.isChecked() ? '1' : '0').append(',')
				.append(ShiftAlert.repeatSpinnerSelectionToMinutes(alertSpinner.getSelectedItemPosition()))
				.append(',');
		for (ToggleButton current : daysButtons) {
			builder.append(current.isChecked() ? '1' : '0').append(',');
		}
		return builder.toString();
	}

	@Override
	protected void onStart() {
		super.onStart();
		((WTApplication) getApplication()).sendAction("CRUD Shift");
	}
}
