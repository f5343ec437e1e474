/*
 * Edits a list of night-hour rows, each a from time, an until time and a percent, held as button
 * text. Click listeners open a radial or keypad time picker, or a number picker, and tag the
 * request with the clicked button's generated view id. The callbacks write the chosen value back
 * into that button and call showAddButton. That refresh runs validInput, which serializes the rows
 * through toDb and asks NightHours for overlaps, then shows or hides a warning. setData must run
 * first, since it creates the toggle, the warning and the listeners before the first row is added.
 */
package com.normenix.pelrivel.utils;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.doomonafireball.betterpickers.timepicker.TimePickerBuilder;
import com.doomonafireball.betterpickers.timepicker.TimePickerDialogFragment;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.wt.NightHours;

import java.text.DecimalFormat;

import org.joda.time.LocalTime;

public class NightFormView extends FormLayout implements RadialTimePickerDialog.OnTimeSetListener,
		NumberPickerDialogFragment.NumberPickerDialogHandler,
		TimePickerDialogFragment.TimePickerDialogHandler {
	private View.OnClickListener hourListener;
	private View.OnClickListener percentListener;
	private TextView mWarning;
	private RadialTimePickerDialog timePickerDialog;
	private Context mCon;
	private ToggleButton override;
	/**
	 * Last NightHours built by validInput; it is replaced on every validation.
	 */
	private NightHours nightHours;

	/**
	 * Constructor. does nothing but init
	 */
	public NightFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCon = context;
	}

	/**
	 * Does the regular initializing (super) and initializes some specific
	 * fields.
	 */
	@Override
	public void setData(Context con, int rowLayoutId, FragmentManager fm) {
		// The toggle and warning are created here because showAddButton reads both, and it is
		// reached from every picker callback and from addRow(NightPart).
		super.setData(con, rowLayoutId, fm);
		addOverrideToggle();
		addWarningText();

		setListeners();
	}

	private void addOverrideToggle() {
		override = new ToggleButton(mCon);
		override.setTextOn(mCon.getResources().getString(
				R.string.overtime_override));
		override.setTextOff(mCon.getResources().getString(
				R.string.overtime_override));
		override.setText(mCon.getResources().getString(
				R.string.overtime_override));
		// Stays hidden until showAddButton sees at least one row.
		override.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
		override.setLayoutParams(params);
		this.addView(override);
	}

	private void addWarningText() {
		mWarning = new TextView(mCon);
		mWarning.setTextColor(mCon.getResources().getColor(R.color.red));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT;
		mWarning.setLayoutParams(params);
		// Stays hidden until showAddButton finds overlapping rows.
		mWarning.setVisibility(View.GONE);
		mWarning.setText(mCon.getString(R.string.overlaps_might_be_found));
		this.addView(mWarning);

	}

	/**
	 * setup events
	 */
	private void setListeners() {
		hourListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker starts at 22:00 by default, or 06:00 for buttons tagged 2 (addRow
				// tags each until button this way). A button that already holds text starts at
				// that text instead, which must parse as a LocalTime such as 23:30.
				LocalTime lt = new LocalTime(22, 0);
				if (v.getTag() != null && v.getTag() instanceof Integer
						&& (Integer) v.getTag() == 2)
					lt = new LocalTime(6, 0);
				if (v instanceof Button) {
					Button b = (Button) v;
					if (!TextUtils.isEmpty(b.getText().toString()))
						lt = new LocalTime(b.getText().toString());
				}
				// Radial picker: the button id goes into the dialog's arguments, and onTimeSet
				// reads it back from timePickerDialog, so only the most recently opened dialog is
				// answered. This picker is always 24-hour.
				if (PreferenceUtils.usingRdialPicker(mCon)) {
					timePickerDialog = RadialTimePickerDialog.newInstance(
							NightFormView.this, lt.getHourOfDay(),
							lt.getMinuteOfHour(),
							true);
					Bundle ref = new Bundle();
					ref.putInt("id", v.getId());
					timePickerDialog.setArguments(ref);
					timePickerDialog.show(fm, "fragment_time_picker_name");
				} else {
					// Keypad picker: the id travels as the builder reference and comes back in
					// onDialogTimeSet.
					TimePickerBuilder tpb = new TimePickerBuilder()
							.setFragmentManager(fm)
							.setStyleResId(
									R.style.BetterPickersDialogFragment_Light)
							.setReference(v.getId());
					tpb.addTimePickerDialogHandler(NightFormView.this);
					tpb.show();
				}

			}

		};

		percentListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setTag(this);
				// The percent accepts whole numbers from 100 to 1000 with no sign; the reference
				// id lets onDialogNumberSet find the button.
				NumberPickerBuilder npb = new NumberPickerBuilder()
						.setFragmentManager(fm)
						.setStyleResId(
								R.style.BetterPickersDialogFragment_Light)
						.setPlusMinusVisibility(View.INVISIBLE).setMinNumber(100)
						.setMaxNumber(1000).setDecimalVisibility(View.INVISIBLE)
						.setReference(v.getId()).setLabelText("%");
				npb.addNumberPickerDialogHandler(NightFormView.this);
				npb.show();
			}

		};
		// One empty row is added as soon as the listeners exist, because addRow hooks them onto
		// its buttons.
		addRow();
	}

    @Override
    public ViewGroup addRow(){
        // Inflates one row from rowId into mRows without attaching it; it is added by hand below.
        // rowId, mRows, mAddNew, deleteListener and fm come from FormLayout.
        ViewGroup v = (ViewGroup) LayoutInflater.from(mCon).inflate(rowId, mRows, false);
		ImageView delete = (ImageView) v.findViewById(R.id.del_icon);
		Button from = (Button) v.findViewById(R.id.from_edit);
		Button until = (Button) v.findViewById(R.id.until_edit);
		Button percent = (Button) v.findViewById(R.id.percent_edit);
		delete.setOnClickListener(deleteListener);
		percent.setOnClickListener(percentListener);
		from.setOnClickListener(hourListener);
		until.setOnClickListener(hourListener);
		// Buttons are looked up by their layout ids first and only then given fresh ids. Every row
		// shares the same layout ids, and the pickers find their target with findViewById on the
		// id alone.
		delete.setId(Utils.generateViewId());
		percent.setId(Utils.generateViewId());
		until.setId(Utils.generateViewId());
		from.setId(Utils.generateViewId());
		// Tag 2 on the until button makes hourListener start at 06:00.
		v.setTag(2);
		until.setTag(2);
		mRows.addView(v);
		// The add button is hidden after each new row; showAddButton decides when it comes back.
		mAddNew.setVisibility(View.GONE);
        return v;
	}
	

	public void addRow(NightHours.NightPart nightPart) {
		ViewGroup v = addRow();
		Button from,until,percent;
		// In the right-to-left layout the row's children run in reverse: from at index 3, until at
		// 2, percent at 1. Otherwise from is at 0, until at 1 and percent at 2.
		if(PreferenceUtils.isRTL(mCon)){
			from = (Button) v.getChildAt(3);
			until = (Button) v.getChildAt(2);
			percent = (Button) v.getChildAt(1);
		}
		else{
			from = (Button) v.getChildAt(0);
			until = (Button) v.getChildAt(1);
			percent = (Button) v.getChildAt(2);
		}

		percent.setText("" + nightPart.getPercent());
		from.setText(nightPart.getInterval().getStart().toString("HH:mm"));
		until.setText(nightPart.getInterval().getEnd().toString("HH:mm"));
		// Refreshes the overlap warning, the toggle and the add button for the filled row.
		showAddButton();
	}

	/**
	 * Saves the data from the form into a DB compatible string, depending on
	 * the form type
	 * 
	 * @return the string that holds the data. needs to be added to the db as is
	 */
	public String toDb() {
		ToggleButton override = getOverrideToggle();
		String ans = "";
		for (int i = 0; i < mRows.getChildCount(); i++) {
			ViewGroup v = (ViewGroup) mRows.getChildAt(i);
			Button from,until,percent;
			// Same index mapping as in addRow(NightPart).
			if(PreferenceUtils.isRTL(mCon)){
				from = (Button) v.getChildAt(3);
				until = (Button) v.getChildAt(2);
				percent = (Button) v.getChildAt(1);
			}
			else{
				 from = (Button) v.getChildAt(0);
				 until = (Button) v.getChildAt(1);
				 percent = (Button) v.getChildAt(2);
			}
			
			
			String f = from.getText().toString();
			String u = until.getText().toString();
			String p = percent.getText().toString();
			// Only rows with all three values filled are written. For example, a row from 22:00 to
			// 06:00 at 150 plus one empty row, with the toggle off, give "0,22:00,06:00,150;".
			if (f.length() > 0 && p.length() > 0 && u.length() > 0)
				ans += f + "," + u + "," + p + ";";
		}
		// The override flag, 1 or 0, is prefixed only when some row was complete; a form with no
		// complete row yields an empty string.
		if (ans.length() > 0) {
			String s = override.isChecked() ? "1" : "0";
			ans = s + "," + ans;
		}
		return ans;
	}

	/**
	 * Validating data and calling the overlap-checker from the class
	 * NightHours.
	 * 
	 * @return true iff there are no overlaps in the form.
	 */
	public boolean validInput() {
		// The whole form is re-serialized and re-parsed on each call, and the result is kept in
		// nightHours.
		nightHours = new NightHours(toDb(),mCon);
		return !nightHours.hasOverlaps();
	}

	/**
	 * 
	 * @return the Override option (ToggleButton)
	 */
	public ToggleButton getOverrideToggle() {
		return override;
	}

	/**
	 * Overriding the regular function, so that in case of overlaps in night
	 * hours, a warning is shown.
	 */
	@Override
	public boolean showAddButton() {
		boolean toShow = super.showAddButton();
		// The warning is re-evaluated only when the superclass decides to show the add button;
		// otherwise it keeps its last state.
		if (toShow)
			if (!validInput())
				mWarning.setVisibility(View.VISIBLE);
			else
				mWarning.setVisibility(View.GONE);
		// The override toggle shows whenever at least one row exists, complete or not.
		if (mRows.getChildCount() == 0)
			override.setVisibility(GONE);
		else
			override.setVisibility(VISIBLE);
		return toShow;
	}

	/**
	 * Fills this form with the data of the given night hours.
	 * 
	 * @param inserter
	 *            the night hours data
	 */
	public void insertForm(NightHours inserter) {
		inserter.insertToForm(this);
	}

	/**
	 * Called by the Hour picker dialog/pop-up when the user sets a time.
	 */
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		// The id was stored by hourListener. The text is written as HH:mm, so 6 and 5 become
		// 06:05, the form toDb saves.
		int id = timePickerDialog.getArguments().getInt("id");
		Button b = (Button) findViewById(id);
		b.setText((new LocalTime(hourOfDay, minute)).toString("HH:mm"));
		showAddButton();
	}

	/**
	 * Called by the percent picker dialog/pop-up when the user sets a value.
	 */
	@Override
	public void onDialogNumberSet(int reference, int number, double decimal,
			boolean isNegative, double fullNumber) {
		TextView tv = (TextView) findViewById(reference);
		// Shows up to three decimals with no trailing zeros: 150.0 shows as 150, and 125.5 as
		// 125.5.
		DecimalFormat df = new DecimalFormat("0.###");
		tv.setText(df.format(fullNumber));
		showAddButton();
	}

	@Override
	public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
		// reference is the button id that hourListener passed to setReference.
		Button b = (Button) findViewById(reference);
		b.setText((new LocalTime(hourOfDay, minute)).toString("HH:mm"));
		showAddButton();
	}

}
