/*
 * Edits a list of extra-hours rows, each holding a start time and a percent, and converts them to
 * and from an ExtraHours value. Each row's buttons open picker dialogs. The dialog callbacks find
 * the button again by the view id passed as reference, write the chosen value, then recheck
 * whether the inherited add button may show. setData must run before any row is added, because it
 * stores the row layout and fragment manager and then builds the listeners and the first row. toDb
 * reads the buttons back by child position, which depends on the RTL setting.
 */
package com.normenix.pelrivel.utils;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.doomonafireball.betterpickers.timepicker.TimePickerBuilder;
import com.doomonafireball.betterpickers.timepicker.TimePickerDialogFragment;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.wt.ExtraHours;

import java.text.DecimalFormat;

import org.joda.time.LocalTime;

public class ExtrasFormView extends FormLayout implements RadialTimePickerDialog.OnTimeSetListener,
		NumberPickerDialogFragment.NumberPickerDialogHandler, TimePickerDialogFragment.TimePickerDialogHandler {
	
	private OnClickListener hourListener;
	private OnClickListener percentListener;
	/**
	 * Holds the latest radial dialog so onTimeSet can read the target button id from its
	 * arguments; opening a second radial dialog replaces it.
	 */
	private RadialTimePickerDialog timePickerDialog;
	private Context mCon;

	public ExtrasFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCon = context;
	}

	@Override
	public void setData(Context con, int rowLayoutId, FragmentManager fm) {
		// Order matters: the parent stores rowId and fm (and rejects a null fm) before
		// setListeners builds the listeners and calls addRow, which inflates rowId.
		super.setData(con, rowLayoutId, fm);
		setListeners();
	}

	private void setListeners() {
		
		hourListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker starts at 08:00 unless the button already holds a time; text written
				// by this class is "HH:mm", so "17:30" parses to hour 17 and minute 30.
				LocalTime lt = new LocalTime(8,0);
				if (v instanceof Button) {
					Button b = (Button) v;
					if (!TextUtils.isEmpty(b.getText().toString())) {
						lt = new LocalTime(b.getText().toString());
					}
					
				}
				
				if (PreferenceUtils.usingRdialPicker(mCon)) {
					timePickerDialog = RadialTimePickerDialog
			                .newInstance(ExtrasFormView.this, lt.getHourOfDay(), lt.getMinuteOfHour(), true);
					
					// The radial dialog has no reference field, so the button id travels in its
					// arguments bundle and is read back in onTimeSet.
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
					tpb.addTimePickerDialogHandler(ExtrasFormView.this);
					tpb.show();
				}
			}
		};
		
		
		percentListener = new OnClickListener() {
			
			@Override
			public void onClick(final View v) {	
				// Store this listener as the view's tag
				v.setTag(this);
				// Accepts whole percents from 100 to 1000; the reference is the button id, handed
				// back to onDialogNumberSet.
				NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(fm)
                .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                .setPlusMinusVisibility(View.INVISIBLE)
                .setMinNumber(100)
                .setMaxNumber(1000)
                .setDecimalVisibility(View.INVISIBLE)
                .setReference(v.getId())
                .setLabelText("%");
				npb.addNumberPickerDialogHandler(ExtrasFormView.this);
				npb.show();
				
			}	
		};
	
		// Add initial first row
		addRow();
	}
	
	@Override
	public ViewGroup addRow() {
		// Inflated without attaching, so listeners and ids are set before the row joins mRows.
		ViewGroup v = (ViewGroup) LayoutInflater.from(mCon).inflate(rowId, mRows,false);
		
		ImageView delete = (ImageView) v.findViewById(R.id.del_icon);
		Button hour = (Button) v.findViewById(R.id.hour_edit);
		Button percent = (Button) v.findViewById(R.id.percent_edit);
		
		delete.setOnClickListener(deleteListener);
		percent.setOnClickListener(percentListener);
		hour.setOnClickListener(hourListener);
		
		// Fresh ids replace the layout ids, so each row's buttons are unique and
		// findViewById(reference) in the callbacks finds the clicked row's button rather than the
		// first row's.
		delete.setId(Utils.generateViewId());
		percent.setId(Utils.generateViewId());
		hour.setId(Utils.generateViewId());
		v.setTag(1); // Type extra 
		
		mRows.addView(v);
		// A new row starts empty, so adding another row waits until showAddButton finds every row
		// filled.
		mAddNew.setVisibility(View.GONE);
		return v;		
	}
	
	/**
	 * Export all filled rows to database format
	 * @return
	 */
	public String toDb() {
		String ans = "";
			for (int i=0;i<mRows.getChildCount();i++) {
				String h, p;
				Button hb, percentb;
				ViewGroup v = (ViewGroup) mRows.getChildAt(i);
				// The hour button sits at child 2 in RTL rows and at child 0 otherwise; the
				// percent button is child 1 in both.
				if (PreferenceUtils.isRTL(mCon)) {
					hb = (Button) v.getChildAt(2);
					percentb = (Button) v.getChildAt(1);
					
				}
				else {
					hb = (Button) v.getChildAt(0);
					percentb = (Button) v.getChildAt(1);					
				}
				h = hb.getText().toString();
				p = percentb.getText().toString();
				// Half-filled rows are dropped. Rows 17:00/125 and 20:00/150 give
				// "17:00,125;20:00,150;", which ExtraHours then parses, sorts and formats.
				if (h.length() > 0 && p.length() > 0)
					ans+= h+","+p+";";
			}
		
		ExtraHours eh = new ExtraHours(ans, mCon);
		eh.sortParts();
		return eh.toDB();
	}
	
	/**
	 * Add row with an extra hours part
	 * @param extraPart
	 */
	public void addRow(ExtraHours.ExtraPart extraPart) {
		// addRow() hides the add button; after the row is filled, showAddButton shows it again if
		// every row is now full.
		ViewGroup v = addRow();
		Button hour, percent;
		if(PreferenceUtils.isRTL(mCon)) {
			hour = (Button) v.getChildAt(2);
			percent = (Button) v.getChildAt(1);
		}
		else {
			hour = (Button) v.getChildAt(0);
			percent = (Button) v.getChildAt(1);
		}
		percent.setText(""+extraPart.getPercent());
		hour.setText(extraPart.getFromHour().toString("HH:mm"));
		showAddButton();
	}
	
	public void insertForm(ExtraHours inserter) {
		// Delegates to the ExtraHours value, which fills this form.
		inserter.insertToForm(this);
	}



	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		int id = timePickerDialog.getArguments().getInt("id");
		Button b = (Button) findViewById(id);
		b.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
		showAddButton();
		
	}

	@Override
	public void onDialogNumberSet(int reference, int number, double decimal,
			boolean isNegative, double fullNumber) {
		TextView tv = (TextView) findViewById(reference);		
		// Shows whole numbers without a decimal point: 125.0 becomes "125", while 137.5 stays
		// "137.5".
		DecimalFormat df = new DecimalFormat("0.###");
		tv.setText(df.format(fullNumber));
		showAddButton();
		
	}

	@Override
	public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
		Button b = (Button) findViewById(reference);
		b.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
		showAddButton();
		
	}

	
}
