/*
 * Collects a start and an end date and time for a Shabat or holiday interval, each shown as button
 * text filled in by picker dialogs. init must be called before any button is clicked, since the
 * listeners open dialogs on fm and the default date depends on type. Once all four fields are set,
 * getShabatHagHours and toDb turn the texts, with percent and type, into a ShabatHagHours.
 * validInput checks the order and shows an animated error, and populate works the other way,
 * writing stored values into the buttons.
 */
package com.normenix.pelrivel.utils;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.doomonafireball.betterpickers.timepicker.TimePickerBuilder;
import com.doomonafireball.betterpickers.timepicker.TimePickerDialogFragment;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.wt.ShabatHagHours;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ShabatHagFormView extends LinearLayout implements
		RadialTimePickerDialog.OnTimeSetListener,
		CalendarDatePickerDialog.OnDateSetListener,
		TimePickerDialogFragment.TimePickerDialogHandler {
	private Context mCon;
	private TextView mTitle;
	private View.OnClickListener hourListener;
	private View.OnClickListener dateListener;
	private RadialTimePickerDialog timePickerDialog;
	private CalendarDatePickerDialog calendarDatePickerDialog;
	private TextView mError;
	private Button mStartDate;
	private Button mEndDate;
	private Button mStartTime;
	private Button mEndTime;
	private FragmentManager fm;
	/**
	 * Percent handed to ShabatHagHours; getShabatHagHours turns any value below 100 into 150.
	 */
	private int percent;
	/**
	 * Compared with ShabatHagHours.SHABAT to choose the default dates.
	 */
	private int type;

	@SuppressLint("NewApi")
	public ShabatHagFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCon = context;
		this.setOrientation(LinearLayout.VERTICAL);
		// Attaching to this lets the title and buttons be found right after.
		LayoutInflater.from(context).inflate(R.layout.shabat_hag_form, this,
				true);
		mTitle = (TextView) findViewById(R.id.title);
		mStartDate = (Button) findViewById(R.id.start_date);
		mEndDate = (Button) findViewById(R.id.end_date);
		mStartTime = (Button) findViewById(R.id.start_time);
		mEndTime = (Button) findViewById(R.id.end_time);
		mError = (TextView) findViewById(R.id.error);

		hourListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Time pickers open at the current time, and are 24-hour only when the device uses
				// a 24-hour clock.
				DateTime now = DateTime.now();
				if (PreferenceUtils.usingRdialPicker(mCon)) {
					timePickerDialog = RadialTimePickerDialog.newInstance(
							ShabatHagFormView.this, now.getHourOfDay(),
							now.getMinuteOfHour(),
							DateFormat.is24HourFormat(mCon));

					// The button id rides in the dialog arguments for onTimeSet; the keypad branch
					// passes it as the reference instead.
					Bundle ref = new Bundle();
					ref.putInt("id", v.getId());
					timePickerDialog.setArguments(ref);
					timePickerDialog.show(fm, "fragment_time_picker_name");
				} else {
					TimePickerBuilder tpb = new TimePickerBuilder()
							.setFragmentManager(fm)
							.setStyleResId(
									R.style.BetterPickersDialogFragment_Light)
							.setReference(v.getId());
					tpb.addTimePickerDialogHandler(ShabatHagFormView.this);
					tpb.show();

				}

			}

		};
		dateListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTime now = DateTime.now();
				// For a Shabat start date the picker opens on day 5 (Friday) of the current
				// Monday-to-Sunday week in right-to-left mode, else on day 7 (Sunday). For
				// example, on Wednesday the 10th it opens on Friday the 12th.
				if (v.getId() == R.id.start_date
						&& type == ShabatHagHours.SHABAT) {
					int dayOfWeek = 5;
					if (!PreferenceUtils.isRTL(getContext())) {
						dayOfWeek = 7;
					}
					// Year and month are that day's too (this week's Friday may be next month's).
					now = now.withDayOfWeek(dayOfWeek);
					// Months are passed zero-based, hence the minus one; onDateSet adds it back.
					calendarDatePickerDialog = CalendarDatePickerDialog
							.newInstance(ShabatHagFormView.this,
									now.getYear(),
									now.getMonthOfYear() - 1, now
											.withDayOfWeek(dayOfWeek)
											.getDayOfMonth(),
									Utils.getDatePickerLocale(getContext()));
				} else {
					if (v.getId() == R.id.end_date
							&& type == ShabatHagHours.SHABAT) {
						// Shabat end date: day 6 (Saturday) in right-to-left mode, else day 7.
						int dayOfWeek = 6;
						if (!PreferenceUtils.isRTL(getContext())) {
							dayOfWeek = 7;
						}
						now = now.withDayOfWeek(dayOfWeek);
						calendarDatePickerDialog = CalendarDatePickerDialog
								.newInstance(ShabatHagFormView.this,
										now.getYear(),
										now.getMonthOfYear() - 1, now
												.withDayOfWeek(dayOfWeek)
												.getDayOfMonth(),
										Utils.getDatePickerLocale(getContext()));
					} else {
						// Every other case opens on today.
						calendarDatePickerDialog = CalendarDatePickerDialog
								.newInstance(ShabatHagFormView.this,
										now.getYear(),
										now.getMonthOfYear() - 1,
										now.getDayOfMonth(),
										Utils.getDatePickerLocale(getContext()));
					}
				}

				// onDateSet reads the button id back from calendarDatePickerDialog, the dialog
				// opened last.
				Bundle ref = new Bundle();
				ref.putInt("id", v.getId());
				calendarDatePickerDialog.setArguments(ref);
				calendarDatePickerDialog.show(fm, "fragment_date_picker_name");
			}

		};
		mStartTime.setOnClickListener(hourListener);
		mEndTime.setOnClickListener(hourListener);
		mStartDate.setOnClickListener(dateListener);
		mEndDate.setOnClickListener(dateListener);

		// Animates children on layout changes, such as the error view appearing.
		if (Utils.hasHoneycomb()) {
			this.setLayoutTransition(new LayoutTransition());
		}

		// The title is the first attribute of the FormLayout styleable; the typed array is
		// recycled even if reading it fails.
		TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.FormLayout, 0, 0);
		try {
			mTitle.setText(styledAttrs.getString(0));
		} finally {
			styledAttrs.recycle();
		}
	}

	/**
	 * Must run before any picker opens, since fm is the manager every dialog is shown on.
	 */
	public void init(FragmentManager fm, int percent, int type) {
		this.fm = fm;
		this.percent = percent;
		this.type = type;
	}

	public ShabatHagFormView(Context context) {
		super(context);
	}

	@TargetApi(11)
	public ShabatHagFormView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		int id = timePickerDialog.getArguments().getInt("id");
		Button b = (Button) findViewById(id);
		b.setText((new LocalTime(hourOfDay, minute)).toString("HH:mm"));
	}

	@Override
	public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
		Button b = (Button) findViewById(reference);
		b.setText((new LocalTime(hourOfDay, minute)).toString("HH:mm"));
	}

	@Override
	public void onDateSet(CalendarDatePickerDialog dialog, int year,
			int monthOfYear, int dayOfMonth) {
		int id = calendarDatePickerDialog.getArguments().getInt("id");
		Button b = (Button) findViewById(id);
		// The picker month is zero-based, so 0 becomes January. The text uses the user's date
		// pattern so that parseDateString can read it back.
		LocalDate input = new LocalDate(year, monthOfYear + 1, dayOfMonth);
		b.setText(input.toString(PreferenceUtils.getDateFormat(mCon)));
	}

	public ShabatHagHours getShabatHagHours() {
		ShabatHagHours hours = null;
		// Returns null until all four fields hold text.
		if (hasAllFields()) {
			// A percent below 100, including 0 from an unset value, is replaced by 150 and kept in
			// the field. For example, init with 80 yields 150.
			if (percent < 100)
				percent = 150;// default
			hours = new ShabatHagHours(mStartDate.getText().toString(),
					mStartTime.getText().toString(), mEndDate.getText()
							.toString(), mEndTime.getText().toString(), percent,
							type,mCon);
		}
		return hours;
	}

	private boolean hasAllFields() {
		boolean ans = true;
		if (TextUtils.isEmpty(mStartTime.getText())
				|| TextUtils.isEmpty(mEndDate.getText())
				|| TextUtils.isEmpty(mStartDate.getText())
				|| TextUtils.isEmpty(mEndTime.getText())) {
			ans = false;
		}
		return ans;
	}

	public boolean validInput() {
		boolean ans = true;
		// Only a complete form is checked; an incomplete one counts as valid. Equal start and end
		// fail, because isBefore is strict. A failure leaves the error shown until cleanError
		// runs.
		if(hasAllFields() && !getStartDateTime().isBefore(getEndDateTime())){
			ans=false;
			setError(getResources().getString(R.string.error_invalid_interval));
		}
		return ans;
	}

	private DateTime getEndDateTime() {
		LocalDate lc = new LocalDate(parseDateString(mEndDate.getText().toString()));
		LocalTime lt = new LocalTime(mEndTime.getText().toString());
		// Joins the date and time in the default time zone.
		return lc.toDateTime(lt);
	}

	private DateTime getStartDateTime() {
		LocalDate lc = new LocalDate(parseDateString(mStartDate.getText().toString()));
		LocalTime lt = new LocalTime(mStartTime.getText().toString());
		return lc.toDateTime(lt);
	}

	/**
	 * Throws when the text does not match the current date pattern, for example after the
	 * preference changed since the text was written.
	 */
	private LocalDate parseDateString(String str) {
		DateTimeFormatter formatter = DateTimeFormat
				.forPattern(PreferenceUtils.getDateFormat(mCon));
		return LocalDate.parse(str, formatter);
	}

	private void setError(String error) {
		mError.setText(error);
		mError.setVisibility(View.VISIBLE);
		// Fades from 30 percent to full opacity over 450 ms. A repeat count of 2 in reverse gives
		// three passes (in, out, in), about 1.4 seconds in all.
		Animation anim = new AlphaAnimation(0.3f, 1.0f);
		anim.setDuration(450);
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(2);
		mError.startAnimation(anim);
	}

	public void cleanError() {
		mError.setText("");
		mError.setVisibility(View.GONE);

	}

	public String toDb() {
		ShabatHagHours tmp = getShabatHagHours();
		// Empty string when any field is blank.
		String ans = (tmp != null) ? tmp.toDb() : "";
		return ans;
	}

	public void populate(ShabatHagHours data) {
		// Null data, or any null part, leaves the matching buttons as they are.
		if (data != null) {
			if (data.getStartDate() != null)
				mStartDate.setText(data.getStartDate().toString(PreferenceUtils.getDateFormat(mCon)));
			if (data.getStartTime() != null)
				mStartTime.setText(data.getStartTime().toString("HH:mm"));
			if (data.getEndDate() != null)
				mEndDate.setText(data.getEndDate().toString(PreferenceUtils.getDateFormat(mCon)));
			if (data.getEndTime() != null)
				mEndTime.setText(data.getEndTime().toString("HH:mm"));
		}
	}

}
