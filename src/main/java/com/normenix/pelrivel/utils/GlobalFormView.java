/*
 * Edits two global work settings: a desired time, chosen with a time picker, and a beginning day,
 * chosen with a number picker limited to 1 through 31. Both pickers report back with the clicked
 * button's id, and the callbacks write the value into that button. setFragmentManager must be
 * called before either button is clicked, or the listeners throw. toDbAsWork joins the two button
 * texts with a comma, and populate fills them from a WorkGlobal.
 */
package com.normenix.pelrivel.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.doomonafireball.betterpickers.timepicker.TimePickerBuilder;
import com.doomonafireball.betterpickers.timepicker.TimePickerDialogFragment;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.wt.WorkGlobal;

import org.joda.time.LocalTime;

public class GlobalFormView extends LinearLayout implements RadialTimePickerDialog.OnTimeSetListener,
		NumberPickerDialogFragment.NumberPickerDialogHandler, TimePickerDialogFragment.TimePickerDialogHandler{
	
	
	private TextView mTitle;
	private Button mDesired;
	private Context mCon;
	private Button mBeginning;
	private RadialTimePickerDialog timePickerDialog;
	/**
	 * Set only through setFragmentManager and null until then.
	 */
	private FragmentManager fm;
	private OnClickListener hourListener, numberListener;
	
	/**
	 * Only the two-argument constructor inflates the layout and wires the listeners; this
	 * constructor and the three-argument one leave every field null.
	 */
	public GlobalFormView(Context context) {
		super(context);		
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GlobalFormView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public GlobalFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCon = context;
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.global_form, this, true);
		mTitle = (TextView) findViewById(R.id.title);
		mDesired = (Button) findViewById(R.id.desired_hours);
		mBeginning = (Button) findViewById(R.id.beginning_day);
		hourListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (fm == null)
					throw new RuntimeException("Fragment manager cannot be null");
				// The picker always opens at 08:00, whatever the button currently shows.
				int hours = 8;
				int minutes = 0;
				
				if (PreferenceUtils.usingRdialPicker(mCon)) {
					timePickerDialog = RadialTimePickerDialog
			                .newInstance(GlobalFormView.this, hours, minutes, true);
					
					// Radial dialogs carry the button id in their arguments for onTimeSet.
					Bundle ref = new Bundle();
					ref.putInt("id", v.getId());
					ref.putInt("mode", 1);
					timePickerDialog.setArguments(ref);
			        timePickerDialog.show(fm, "fragment_time_picker_name");
				} else {
					//Using numeric pickers
					TimePickerBuilder tpb = new TimePickerBuilder()
				    .setFragmentManager(fm)
				    .setStyleResId(R.style.BetterPickersDialogFragment_Light)
				    .setReference(v.getId());
					tpb.setHHMMMode(true);
					tpb.addTimePickerDialogHandler(GlobalFormView.this);
					tpb.show();
				}
				
			}
		};
		
		numberListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (fm == null)
					throw new RuntimeException("Fragment manager cannot be null");
				
				
				NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(fm)
                .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                .setPlusMinusVisibility(View.INVISIBLE)
                .setDecimalVisibility(View.INVISIBLE)
                .setReference(v.getId());
				
				// Only the beginning-day button gets the 1 to 31 range and the label; any other
				// view would use the builder's defaults.
				if (v.getId() == R.id.beginning_day) {
					npb.setMaxNumber(31);
					npb.setMinNumber(1);
					npb.setLabelText(getResources().getString(R.string.beginning_day));
				}
				npb.addNumberPickerDialogHandler(GlobalFormView.this);
				npb.show();
				
				
			}
		};
		mDesired.setOnClickListener(hourListener);
		mBeginning.setOnClickListener(numberListener);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,  R.styleable.FormLayout, 0, 0);
		
		// A RuntimeException while setting the title is ignored, and finally still recycles the
		// array.
		try {
			mTitle.setText(a.getString(0));
		} catch (RuntimeException e){
			
		}
		finally {
			a.recycle();
		}

	}
	
	public void setFragmentManager(FragmentManager fm) {
		this.fm = fm;
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		// Reads the id stored by the last radial dialog opened.
		int id = timePickerDialog.getArguments().getInt("id");
		Button b = (Button) findViewById(id);
		b.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
	}
	
	@Override
	public void onDialogNumberSet(int reference, int number, double decimal,
			boolean isNegative, double fullNumber) {
		TextView tv = (TextView) findViewById(reference);
		// Writes only the integer part, for example 15 for day 15.
		tv.setText("" + number);
		
	}
	
	/**
	 * Return output as properly presented in db
	 */
	public String toDbAsWork() {
		// Gives "08:30,15" for desired time 08:30 and day 15; an empty button yields an empty
		// part, as in ",15".
		return mDesired.getText().toString()+","+mBeginning.getText().toString();
	}
	
	public void populate(WorkGlobal w) {
		// Writes the same text shapes that toDbAsWork reads back.
		mDesired.setText(w.getDesiredTime().toString("HH:mm"));
		mBeginning.setText(""+w.getBeginningDay());
	}

	@Override
	public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
		Button b = (Button) findViewById(reference);
		b.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
	}

}
