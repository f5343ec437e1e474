/*
 * Creates or edits a shift template, with an optional "id" intent extra choosing edit mode.
 * initViews binds the fields, and populate fills them from the stored template when editing.
 * Picker callbacks write "HH:mm" onto the clicked button and then recompute the total from start
 * and end. Choosing a total directly clears start and end, so the chosen total is kept. done()
 * requires only a name, optionally clears the auto_insert flag across templates, and then inserts
 * or updates the row.
 */
package com.normenix.pelrivel.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.doomonafireball.betterpickers.timepicker.TimePickerBuilder;
import com.doomonafireball.betterpickers.timepicker.TimePickerDialogFragment;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.AddTemplate;
import com.normenix.pelrivel.utils.AddonFormView;
import com.normenix.pelrivel.utils.BreakFormView;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.DoneDiscardActivity;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.WTApplication;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class CRUDTemplateActivity extends DoneDiscardActivity implements
		RadialTimePickerDialog.OnTimeSetListener, TimePickerDialogFragment.TimePickerDialogHandler {

	private EditText name;
	private Button start, end, total, shabatStart, shabatEnd;
	private CheckBox autoInsert, shabatAuto;
	private AddonFormView addonForm;
	private AddonFormView deductionForm;
	private BreakFormView breakForm;
	/**
	 * -1 marks a new template. Any other value is the row id to update.
	 */
	private long id;
	private RadialTimePickerDialog timePickerDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		setContentView(R.layout.template);

		// An id in the intent means an existing template is edited
		// rather than a new one added.
		Intent i = getIntent();
		id = i.getLongExtra("id", -1);
		initViews();
		if (id != -1) {
			populate();
		}
	}

	/**
	 * Each value goes through the helper below, so empty stored values leave the layout's defaults
	 * in place. Break values are written into the break form's own views.
	 */
	private void populate() {
		ProviderQueries pq = new ProviderQueries(this);
		AddTemplate addTemplate;
		addTemplate = pq.addTemplateById(id);
		populate(name, addTemplate.getName());
		populate(start, addTemplate.getStart());
		populate(end, addTemplate.getEnd());
		populate(total, addTemplate.getTotal());
		populate(breakForm.getStart(), addTemplate.getBreakStart());
		populate(breakForm.getEnd(), addTemplate.getBreakEnd());
		populate(breakForm.getTotal(), addTemplate.getBreakTotal());
		populate(shabatStart, addTemplate.getShabatStart());
		populate(shabatEnd, addTemplate.getShabatEnd());
		addonForm.insertForm(addTemplate.getAddons());
		deductionForm.insertForm(addTemplate.getDeductions());
		shabatAuto.setChecked(addTemplate.isAutoShabat());
		autoInsert.setChecked(addTemplate.autoInsert());
	}

	private void initViews() {
		name = (EditText) findViewById(R.id.name);
		start = (Button) findViewById(R.id.start);
		end = (Button) findViewById(R.id.end);
		total = (Button) findViewById(R.id.total);
		autoInsert = (CheckBox) findViewById(R.id.auto_insert);
		addonForm = (AddonFormView) findViewById(R.id.addom_form);
		deductionForm = (AddonFormView) findViewById(R.id.deduction_form);
		breakForm = (BreakFormView) findViewById(R.id.interval_form);
		breakForm.setFragmentManager(getSupportFragmentManager());
		shabatStart = (Button) findViewById(R.id.shabat_start);
		shabatEnd = (Button) findViewById(R.id.shabat_end);
		shabatAuto = (CheckBox) findViewById(R.id.auto_shabat);

		// The same view class handles add-ons and deductions, with a different row layout for
		// each.
		addonForm.setData(this, R.layout.addon_form, getSupportFragmentManager());
		deductionForm.setData(this, R.layout.deduction_form, getSupportFragmentManager());
	}

	@Override
	public void done() {
		if (checkInput()) {
			ContentValues values = new ContentValues();
			// When this template is marked for auto insert, an update with no selection first sets
			// auto_insert to false. The same ContentValues is then reused, and the next put on the
			// "auto_insert" key replaces the false value for this row.
			if (autoInsert.isChecked()) {
				ShiftProvider.putValue(values, false,
						"auto_insert");
				getContentResolver().update(
						ShiftProvider.ADD_TEMPLATES_CONTENT_URI, values, null,
						null);
			}
			ShiftProvider.putValue(values, autoInsert.isChecked(),
					"auto_insert");
			ShiftProvider.putValue(values, name.getText().toString(),
					"name");
			ShiftProvider.putValue(values, start.getText().toString(),
					"start");
			ShiftProvider.putValue(values, end.getText().toString(),
					"end");
			ShiftProvider.putValue(values, total.getText().toString(),
					"total");
			ShiftProvider.putValue(values, breakForm.getStart().getText()
					.toString(), "break_start");
			ShiftProvider.putValue(values, breakForm.getEnd().getText()
					.toString(), "break_end");
			ShiftProvider.putValue(values, breakForm.getTotal().getText()
					.toString(), "break_total");
			ShiftProvider.putValue(values, shabatStart.getText()
					.toString(), "shabat_start");
			ShiftProvider.putValue(values, shabatEnd.getText()
					.toString(), "shabat_end");
			ShiftProvider.putValue(values, shabatAuto.isChecked(),
					"shabat_auto");
			ShiftProvider.putValue(values, addonForm.toDB(),
					"addons");
			ShiftProvider.putValue(values, deductionForm.toDB(),
					"deductions");
			// An update targets the row through the appended-id Uri and passes no selection.
			if (id == -1) {
				getContentResolver().insert(
						ShiftProvider.ADD_TEMPLATES_CONTENT_URI, values);
			} else {
				getContentResolver().update(
						ContentUris.withAppendedId(
								ShiftProvider.ADD_TEMPLATES_CONTENT_URI, id),
						values, null, null);
			}
			finish();
		}
	}

	public void onTimeClick(View b) {
		FragmentManager fm = getSupportFragmentManager();
		final DateTime now = DateTime.now();
		if (PreferenceUtils.usingRdialPicker(this)) {
			timePickerDialog = RadialTimePickerDialog.newInstance(this,
					now.getHourOfDay(), now.getMinuteOfHour(),
					DateFormat.is24HourFormat(this));
			Bundle ref = new Bundle();
			ref.putInt("id", b.getId());
			// The total is a duration, so the radial dialog gets an extra "mode" argument and the
			// builder switches to its HH:MM mode.
			if (b.getId() == R.id.total)
				ref.putInt("mode", 1);
			timePickerDialog.setArguments(ref);
			timePickerDialog.show(fm, "fragment_time_picker_name");
		} else {
			TimePickerBuilder tpb = new TimePickerBuilder()
					.setFragmentManager(getSupportFragmentManager())
					.setStyleResId(R.style.BetterPickersDialogFragment_Light)
					.setReference(b.getId());
			if (b.getId() == R.id.total)
				tpb.setHHMMMode(true);
			tpb.show();
		}
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		final int id = timePickerDialog.getArguments().getInt("id");
		Button b = (Button) findViewById(id);
		b.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
		// Clearing start and end makes the setTotal call below do nothing, so a total picked by
		// hand is not overwritten.
		if (b.getId() == R.id.total) {
			start.setText("");
			end.setText("");
		}
		setTotal();
	}

	@Override
	protected void onStart() {
		super.onStart();
		((WTApplication) getApplication()).sendScreen("AddTemplate");
	}

	@Override
	public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
		Button b = (Button) findViewById(reference);
		b.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
		if (b.getId() == R.id.total) {
			start.setText("");
			end.setText("");
		}
		setTotal();
	}

	/**
	 * Nothing happens unless both start and end are set. Both times are placed on today's date.
	 */
	private void setTotal() {
		if (!TextUtils.isEmpty(start.getText())
				&& !TextUtils.isEmpty(end.getText())) {
			LocalDate today = LocalDate.now();
			DateTime shiftStart = today.toDateTime(DateUtils.LocalTime(start
					.getText().toString()));
			DateTime shiftEnd = today.toDateTime(DateUtils.LocalTime(end
					.getText().toString()));
			// If end is not after start, the shift crosses midnight. For example, 22:00 to 06:00
			// becomes 22:00 to 06:00 the next day, an 8 hour period. Equal times give 24 hours.
			if (!shiftStart.isBefore(shiftEnd)) {
				shiftEnd = shiftEnd.plusDays(1);
			}
			Interval it = new Interval(shiftStart, shiftEnd);
			// PeriodType.time() has no days field, so a 24 hour span stays as 24 hours instead of
			// rolling over into a day.
			Period p = it.toPeriod(PeriodType.time());
			total.setText(DateUtils.getPeriodFormatter().print(p));
		}
	}

	/**
	 * A missing view or empty text leaves the view unchanged.
	 */
	private void populate(TextView v, String text) {
		if (!TextUtils.isEmpty(text) && v != null) {
			v.setText(text);
		}
	}

	/**
	 * Only the name is required. Start, end and total may be left empty.
	 */
	private boolean checkInput() {
		boolean ans = true;
		if (TextUtils.isEmpty(name.getText())) {
			name.setError(getResources().getString(R.string.mandatory_field));
			ans = false;
		}
		return ans;
	}
}
