/*
 * A vertical form for one break, with three buttons holding start, end and total times as "HH:mm"
 * text and an error line for validation messages. Clicking any button opens a time picker, either
 * radial or keypad depending on a preference, through the fragment manager that setFragmentManager
 * must supply first. Either picker's callback writes the chosen time into the clicked button and
 * recomputes the total. Picking a total directly clears start and end, so the form holds either a
 * start/end pair or a bare total. isValid stores the allowed seconds that later total checks use,
 * and getPelriVelBreak reads the fields back into a break object.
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
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.doomonafireball.betterpickers.timepicker.TimePickerBuilder;
import com.doomonafireball.betterpickers.timepicker.TimePickerDialogFragment;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.wt.PelriVelBreak;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalTime;
import org.joda.time.Period;

public class BreakFormView extends LinearLayout implements RadialTimePickerDialog.OnTimeSetListener, TimePickerDialogFragment.TimePickerDialogHandler {

	private TextView mTitle;
	private Button mStart;
	private Button mEnd;
	private Button mTotal;
	private TextView mError;

	private OnClickListener hourListener;
	private Context mCon;
	private FragmentManager fm;
	/**
	 * Upper limit for the total in seconds, written only by isValid; it stays 0 until isValid
	 * runs.
	 */
	private int totalPelriVelSeconds;
	/**
	 * Kept so onTimeSet can read back which button opened the radial dialog.
	 */
	private RadialTimePickerDialog timePickerDialog;

	@SuppressLint("NewApi")
	public BreakFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mCon =context;
		
		this.setOrientation(LinearLayout.VERTICAL);

		// Attaching to this layout lets the findViewById calls below locate the children on the
		// view itself.
		LayoutInflater.from(context).inflate(R.layout.interval, this, true);

		mTitle = (TextView) this.findViewById(R.id.title);
		mStart = (Button) this.findViewById(R.id.interval_start);
		mEnd = (Button) this.findViewById(R.id.interval_end);
		mTotal = (Button) this.findViewById(R.id.interval_total);
		mError = (TextView) this.findViewById(R.id.error);

		// Handle interval buttons
		hourListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both picker kinds need the fragment manager to show, so setFragmentManager must
				// run before any button is clicked.
				if (fm == null) throw new RuntimeException("Fragment manager cannot be null");

				DateTime now = DateTime.now();
				// When picking the end while a start is set, the picker opens one hour after the
				// start instead of now; e.g. start "09:30" opens it at 10:30, and "23:30" opens it
				// at 00:30.
				if (!TextUtils.isEmpty(mStart.getText().toString()) && v.getId() == R.id.interval_end) {
					LocalTime lt = new LocalTime(mStart.getText().toString());
					DateTime tmp = DateTime.now().withHourOfDay(lt.getHourOfDay()).withMinuteOfHour(lt.getMinuteOfHour());
					tmp = tmp.plusHours(1);
					now = tmp;
				}
				
				if (PreferenceUtils.usingRdialPicker(mCon)) {
					timePickerDialog = RadialTimePickerDialog.newInstance(BreakFormView.this, now.getHourOfDay(), now.getMinuteOfHour(), true);
					Bundle ref = new Bundle();
					// The clicked button's id travels in the dialog arguments so onTimeSet knows
					// which button to fill; "mode" is set to 1 only for the total button.
					ref.putInt("id", v.getId());
					if (v.getId() == R.id.interval_total) {						
						ref.putInt("mode", 1);						
					}
					timePickerDialog.setArguments(ref);					
					timePickerDialog.show(fm, "fragment_time_picker_name");
				} else {
					TimePickerBuilder tpb = new TimePickerBuilder()
					.setFragmentManager(fm)
					.setStyleResId(R.style.BetterPickersDialogFragment_Light)
					.setReference(v.getId());
					if (v.getId() == R.id.interval_total) {
						tpb.setHHMMMode(true);
					}
					tpb.addTimePickerDialogHandler(BreakFormView.this);
					tpb.show();
				}				
			}
		};

		mStart.setOnClickListener(hourListener);
		mEnd.setOnClickListener(hourListener);
		mTotal.setOnClickListener(hourListener);

		// For honeycomb+ add transition animation
		if (Utils.hasHoneycomb()) {
			setLayoutTransition(new LayoutTransition());
		}

		// Handle attributes
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FormLayout, 0, 0);

		try {
			mTitle.setText(typedArray.getString(0));
		} finally {
			typedArray.recycle();
		}
	}
	
	public void setFragmentManager(FragmentManager fm) {
		this.fm = fm;
	}

	/**
	 * Unlike the two-argument constructor, this one and the next do not inflate the layout or look
	 * up the child views.
	 */
	public BreakFormView(Context context) {
		super(context);
	}

	@TargetApi(11)
	public BreakFormView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean hasStartEnd() {
		return !TextUtils.isEmpty(mStart.getText().toString()) && !TextUtils.isEmpty(mEnd.getText().toString());
	}
	
	public void setStartEndEnabled(boolean enabled) {
		mStart.setEnabled(enabled);
		mEnd.setEnabled(enabled);
		// Clearing on disable makes hasStartEnd false, so validInterval skips the range check.
		if (enabled == false) {
			mStart.setText("");
			mEnd.setText("");
		}
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		// The id was stored in the arguments by the click handler when the dialog was created.
		int id = timePickerDialog.getArguments().getInt("id");
		Button b = (Button) findViewById(id);
		b.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
		// A hand-picked total drops start and end, so the setTotal call below keeps the chosen
		// total instead of recomputing it from a range.
		if (b.getId() == R.id.interval_total) {
			mStart.setText("");
			mEnd.setText("");
		}
		setTotal();
	}

	/**
	 * With both start and end set, the total becomes the DateUtils period between them; in either
	 * branch the total is re-checked against the stored limit, and that result is not used here.
	 */
	private void setTotal() {

		if (!TextUtils.isEmpty(mStart.getText()) && !TextUtils.isEmpty(mEnd.getText())) {
			Period total = DateUtils.periodBetween(new LocalTime(mStart.getText().toString()), new LocalTime(mEnd.getText().toString()));
			mTotal.setText(DateUtils.getPeriodFormatter().print(total));
			validTotal(totalPelriVelSeconds);
		} else {
			validTotal(totalPelriVelSeconds);
		}
	}

	/**
	 * The total check runs before the range check, so only the first failing rule's message is
	 * shown; success hides the error line.
	 */
	public boolean isValid(int totalPelriVelSeconds, Interval shiftInterval) {
		boolean valid = false;
		this.totalPelriVelSeconds = totalPelriVelSeconds;
		
		if (!validTotal(totalPelriVelSeconds)) {
			setError(getResources().getString(R.string.interval_bigger_than_wt_error));
		} else if (!validInterval(shiftInterval)) {
			setError(getResources().getString(R.string.interval_isnot_inside_error));
		} else {
			cleanError();
			valid = true;
		}

		return valid;
	}

	/**
	 * Places the break's clock times on the shift's start date and tests containment. Example: for
	 * a 22:00–06:00 shift and a 01:00–01:30 break, 01:00 lands before 22:00 on that day, so both
	 * move a day later and fall inside the shift. It returns true when there is no shift or
	 * start/end is incomplete.
	 */
	private boolean validInterval(Interval shiftInterval) {

		boolean valid = true;

		if (shiftInterval != null && hasStartEnd()) {
			PelriVelBreak wti = getPelriVelBreak();

			DateTime tmpStart = wti.getStart().toDateTime(shiftInterval.getStart());
			DateTime tmpEnd = wti.getEnd().toDateTime(shiftInterval.getStart());

			if (tmpStart.isBefore(shiftInterval.getStart())) {
				tmpStart = tmpStart.plusDays(1);
				tmpEnd = tmpEnd.plusDays(1);
			}
			// A break crossing midnight, e.g. 23:30–00:15, would otherwise end before it starts;
			// moving the end a day ahead gives a 45-minute interval, and equal times become 24
			// hours.
			if (!tmpStart.isBefore(tmpEnd)) {
				tmpEnd = tmpEnd.plusDays(1);
			}

			Interval tmpInterval = new Interval(tmpStart, tmpEnd);

			valid = shiftInterval.contains(tmpInterval);
		}

		return valid;
	}

	/**
	 * Compares the shown total in seconds with the limit last stored by isValid; before any
	 * isValid call that limit is 0, so any positive total fails.
	 */
	public boolean validTotal(int totalPelriVelSeconds) {

		return getTotalSeconds() <= this.totalPelriVelSeconds;

	}

	private int getTotalSeconds() {
		return DateUtils.LocalTimeToSeconds(mTotal.getText().toString());
	}

	private void setError(String error) {
		mError.setText(error);
		mError.setVisibility(View.VISIBLE);
		
		// Fades from 30% to full opacity in 450 ms; a repeat count of 2 with REVERSE plays it
		// three times, ending fully visible.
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

	public PelriVelBreak getPelriVelBreak() {
		
		String start = mStart.getText().toString();
		String end = mEnd.getText().toString();

		// Start and end text is passed as shown and may be empty; the total is sent in seconds.
		PelriVelBreak wti = new PelriVelBreak(start, end, getTotalSeconds());
		return wti;
	}

	public void populate(PelriVelBreak interval) {

		// A null break, or any null part of it, leaves the matching button unchanged.
		if (interval != null) {
			if (interval.getStart() != null) mStart.setText(interval.getStart().toString("HH:mm"));
			if (interval.getEnd() != null) mEnd.setText(interval.getEnd().toString("HH:mm"));
			if (interval.getTotal() != null) mTotal.setText(DateUtils.getPeriodFormatter().print(interval.getTotal()));
		}

	}

	public Button getStart() {
		return mStart;
	}

	public Button getEnd() {
		return mEnd;
	}

	public Button getTotal() {
		return mTotal;
	}

	@Override
	public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
		Button b = (Button) findViewById(reference);
		b.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
		if (b.getId() == R.id.interval_total) {
			mStart.setText("");
			mEnd.setText("");
		}
		setTotal();

	}

	/**
	 * Leaves the error line and the stored limit as they are.
	 */
	public void clear() {
		mStart.setText("");
		mEnd.setText("");
		mTotal.setText("");
	}

}
