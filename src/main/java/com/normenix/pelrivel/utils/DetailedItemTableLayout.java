/*
 * A TableLayout that builds a detail screen row by row. Rows are inflated from layout resources,
 * with an HTML-rendered value, an optional list of type icons, dividers and a section of shift
 * rows. The shift section lives in a child container with id shifts_container. addShiftContainer,
 * or a layout that already holds that id, must come before addShifts, because getShiftContainer
 * looks it up on every call and addShifts clears it. Each shift row wires its alert toggle to the
 * shift and AlertReciever, its delete button to ShiftProvider, and its edit button to
 * CRUDShiftActivity, while addShiftTitle opens CRUDShiftActivity for a new shift.
 */
package com.normenix.pelrivel.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.ui.CRUDShiftActivity;
import com.normenix.pelrivel.wt.ExtraInterval;
import com.normenix.pelrivel.wt.Shift;

import java.util.ArrayList;

public class DetailedItemTableLayout extends TableLayout  {



	/**
	 * Context used for inflating rows, reading resources and starting activities.
	 */
	private Context mCon;

	public DetailedItemTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCon = context;
	}

	public DetailedItemTableLayout(Context context) {
		super(context);
		// Only this code-built constructor turns column stretching off; the XML constructor keeps
		// what the attributes set.
		setStretchAllColumns(false);

		mCon = context;
	}

	/**
	 * Add a new row to the Table layout
	 * @param title 
	 * @param value
	 * @param index the position of the row, offset by two in the TableLayout
	 */
	public void addTitleRow(String title, String value, int index) {
		// Inflated with no parent, so the row takes its layout params from this TableLayout when
		// added.
		TableRow tableRow = (TableRow) LayoutInflater.from(mCon).inflate(R.layout.pelrivel_detailed_tablerow_title, null);

		TextView valueTextView = (TextView) tableRow.findViewById(R.id.value);
		TextView titleTextView = (TextView) tableRow.findViewById(R.id.title);

		titleTextView.setText(title);
		// The value is rendered as HTML. With no value, the title instead gets 5px of top padding.
		if (!TextUtils.isEmpty(value)) {
			valueTextView.setText(Html.fromHtml(value));
		}
		else {
			titleTextView.setPadding(0, 5, 0, 0);
		}
		// The given index is shifted by two before insertion: index 0 becomes child position 2.
		addView(tableRow, index+2);
	}

	public void addTitleRow(String title, String value) {
		TableRow tableRow = (TableRow) LayoutInflater.from(mCon).inflate(R.layout.pelrivel_detailed_tablerow_title, null);

		TextView valueTextView = (TextView) tableRow.findViewById(R.id.value);
		TextView titleTextView = (TextView) tableRow.findViewById(R.id.title);

		titleTextView.setText(title);
		if (!TextUtils.isEmpty(value)) {
			valueTextView.setText(Html.fromHtml(value));
		}
		else {
			titleTextView.setPadding(0, 5, 0, 0);
		}
		// Same as the indexed version, but the row is appended at the end.
		addView(tableRow);
	}


	/**
	 * Add a new row to the Table layout
	 * @param title 
	 * @param value
	 * @param types the extra types whose icons are shown beside the value
	 */
	@SuppressLint("NewApi")
	public void addRow(String title, String value, ArrayList<ExtraInterval.Type> types) {
		LayoutInflater inflater = LayoutInflater.from(mCon);

		TableRow tableRow = (TableRow) inflater.inflate(R.layout.pelrivel_detailed_tablerow, null);

		LinearLayout valueLayout = (LinearLayout) tableRow.findViewById(R.id.value_layout);
		TextView valueTextView = (TextView) tableRow.findViewById(R.id.value);
		TextView titleTextView = (TextView) tableRow.findViewById(R.id.title);

		titleTextView.setText(title);
		valueTextView.setText(Html.fromHtml(value));

		// Each icon goes in at position 1 of the value layout, right after its first child, so
		// later types come before earlier ones: for [EXTRA, NIGHT], NIGHT precedes EXTRA.
		if (types != null) {
			for (ExtraInterval.Type type : types) {

				if (type == ExtraInterval.Type.EXTRA) {
					ImageView ic = (ImageView) inflater.inflate(R.layout.extra_icon, valueLayout, false);
					Utils.setBackground(ic, mCon.getResources().getDrawable(R.drawable.ic_extra));

					valueLayout.addView(ic,1);
				}

				if (type == ExtraInterval.Type.NIGHT) {
					ImageView ic = (ImageView) inflater.inflate(R.layout.extra_icon, valueLayout, false);
					Utils.setBackground(ic,mCon.getResources().getDrawable(R.drawable.ic_night));
					valueLayout.addView(ic,1);
				}
				if (type == ExtraInterval.Type.SHABAT) {
					ImageView ic = (ImageView) inflater.inflate(R.layout.extra_icon, valueLayout, false);
					Utils.setBackground(ic,mCon.getResources().getDrawable(R.drawable.ic_shabat));
					valueLayout.addView(ic,1);
				}

				if (type == ExtraInterval.Type.HAG) {
					ImageView ic = (ImageView) inflater.inflate(R.layout.extra_icon, valueLayout, false);
					Utils.setBackground(ic,mCon.getResources().getDrawable(R.drawable.ic_hag));
					valueLayout.addView(ic,1);
				}

				// A BREAK type shows no icon; it replaces the value text with the localized
				// interval word.
				if (type == ExtraInterval.Type.BREAK) {
					valueTextView.setText(mCon.getString(R.string.interval));

				}
			}
		}

		addView(tableRow);

	}

	public void addBoldTitle(String title) {
		TableRow tableRow = (TableRow) LayoutInflater.from(mCon).inflate(R.layout.pelrivel_detailed_tablerow_title, null);

		TextView titleTextView = (TextView) tableRow.findViewById(R.id.title);
		titleTextView.setText(title);
		titleTextView.setTypeface(null, Typeface.BOLD);
		titleTextView.setPadding(0, 5, 0, 5);
		// The title is kept as the row's tag, so the row can be found with findViewWithTag.
		tableRow.setTag(title);

		addView(tableRow);
	}
	@SuppressLint("NewApi")

	public void addDivider() {
		View divider = new View(mCon);
		if (Utils.hasJellyBeanMR1())
			divider.setBackground(mCon.getResources().getDrawable(R.drawable.divider));
		else
			divider.setBackgroundDrawable(mCon.getResources().getDrawable(R.drawable.divider));
		// The divider is 2dp tall, with margins of four times that height: at density 2, 4px tall
		// with 16px above and below.
		int height=  (int) Utils.convertDpToPixel(2, mCon);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		lp.topMargin = height*4;
		lp.bottomMargin = height*4;
		divider.setLayoutParams(lp);
		addView(divider);
	}
	
	@SuppressLint("NewApi")

	public void addSecondaryDivider() {
		View divider = new View(mCon);
		if (Utils.hasJellyBeanMR1())
			divider.setBackground(mCon.getResources().getDrawable(R.drawable.divider));
		else
			divider.setBackgroundDrawable(mCon.getResources().getDrawable(R.drawable.divider));
		// 1dp tall, with margins of ten times that height on every side.
		int height=  (int) Utils.convertDpToPixel(1, mCon);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		lp.topMargin = height*10;
		lp.bottomMargin = height*10;
		lp.rightMargin = height*10;
		lp.leftMargin = height*10;
		
		divider.setLayoutParams(lp);
		// Goes between shift rows when the shift container exists, and onto the table otherwise.
		if (getShiftContainer() != null) {
			getShiftContainer().addView(divider);
		}
		else
			addView(divider);
	}

	public void addTitleRowWithTopPadding(String title, String value) {
		TableRow tableRow = (TableRow) LayoutInflater.from(mCon).inflate(R.layout.pelrivel_detailed_tablerow_title, null);

		TextView valueTextView = (TextView) tableRow.findViewById(R.id.value);
		TextView titleTextView = (TextView) tableRow.findViewById(R.id.title);

		titleTextView.setText(title);
		// The title always gets 10px of top padding; the value gets the same only when it is
		// non-empty.
		if (!TextUtils.isEmpty(value)) {
			valueTextView.setText(Html.fromHtml(value));
			valueTextView.setPadding(0, 10, 0, 0);
		}
		titleTextView.setPadding(0, 10, 0, 0);
		addView(tableRow);

	}

	public void addRow(String title, String value) {
		// An empty or null value adds no row at all.
		if (!TextUtils.isEmpty(value)) {
			TableRow tableRow = (TableRow) LayoutInflater.from(mCon).inflate(R.layout.pelrivel_detailed_tablerow, null);


			TextView valueTextView = (TextView) tableRow.findViewById(R.id.value);
			TextView titleTextView = (TextView) tableRow.findViewById(R.id.title);

			titleTextView.setText(title);
			valueTextView.setText(Html.fromHtml(value));
			addView(tableRow);

		}
	}


	/**
	 * Add a new row to the Table layout
	 * @param title 
	 * @param value
	 * @param index the position of the row in the TableLayout
	 */
	public void addRow(String title, String value, int index) {
		// Unlike addTitleRow, the index is used as given, with no offset.
		if (!TextUtils.isEmpty(value)) {

			TableRow tableRow = (TableRow) LayoutInflater.from(mCon).inflate(R.layout.pelrivel_detailed_tablerow, null);


			TextView valueTextView = (TextView) tableRow.findViewById(R.id.value);
			TextView titleTextView = (TextView) tableRow.findViewById(R.id.title);

			titleTextView.setText(title);
			valueTextView.setText(Html.fromHtml(value));
			addView(tableRow, index);

		}
	}

	private void addShiftRow(final Shift shift) {


		LinearLayout shiftRow = (LinearLayout) LayoutInflater.from(mCon).inflate(R.layout.work_detailed_shift_row, null);

		TextView titleTextView = (TextView) shiftRow.findViewById(R.id.title);
		titleTextView.setText(shift.getName());
		ToggleButton alert = (ToggleButton)shiftRow.findViewById(R.id.alert);
		// The saved state is set before the listener is attached, so filling in the toggle does
		// not run the alarm code.
		alert.setChecked(shift.getRepeatAlert().isActive());
		// Switching the alert stores it and cancels or sets the shift's alarm, as CRUDShiftActivity
		// does on save.
		alert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				shift.enableAlert(isChecked, mCon);
				AlertReciever alarm = new AlertReciever();
				// The shift's alarm is always cancelled; it is set again for the next alert time
				// only when the toggle is on.
				alarm.CancelAlarm(mCon, shift.getId());
				if (isChecked)
					alarm.SetAlarm(mCon, shift.getRepeatAlert().getNextAlert(), shift);
			}
		});
		ImageButton del = (ImageButton) shiftRow.findViewById(R.id.del);
		del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shift's alarm is cancelled and its provider row deleted; the host rebuilds
				// the container when the shifts change.
				new AlertReciever().CancelAlarm(mCon, shift.getId());
				mCon.getContentResolver().delete(
						ContentUris.withAppendedId(ShiftProvider.SHIFTS_CONTENT_URI,
								shift.getId()), null, null);

			}
		});

		ImageButton edit = (ImageButton) shiftRow.findViewById(R.id.edit);
		edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mCon, CRUDShiftActivity.class);
				// Passing the shift id with its work id opens the activity on this shift;
				// addShiftTitle passes only the work id.
				i.putExtra("id", shift.getId());
				i.putExtra("work_id", shift.getWorkId());
				mCon.startActivity(i);

			}
		});

		// The shift header goes in first, followed by its times, interval and alert rows. Any row
		// whose text is empty is skipped.
		getShiftContainer().addView(shiftRow);	
		addRow(getResources().getString(R.string.times), shift.getStartEndText(), getShiftContainer());
		addRow(getResources().getString(R.string.interval), shift.getInterval().getReadableText(mCon), getShiftContainer());
		addRow(getResources().getString(R.string.alert), shift.getRepeatAlert().toReadableText(mCon), getShiftContainer());

	}

	private void addRow(String title, String value, ViewGroup parent) {
		// Same as addRow(title, value), but the row goes into the given group instead of the
		// table.
		if (!TextUtils.isEmpty(value)) {
			TableRow tableRow = (TableRow) LayoutInflater.from(mCon).inflate(R.layout.pelrivel_detailed_tablerow, null);

			TextView valueTextView = (TextView) tableRow.findViewById(R.id.value);
			TextView titleTextView = (TextView) tableRow.findViewById(R.id.title);

			titleTextView.setText(title);
			valueTextView.setText(Html.fromHtml(value));
			parent.addView(tableRow);
		}
	}
	public void addShifts(ArrayList<Shift> shifts) {
		// The container is cleared first, so calling this again replaces the shown shifts rather
		// than adding to them.
		getShiftContainer().removeAllViews();
		for (int i=0; i<shifts.size(); i++) {
			Shift shift = shifts.get(i);
			addShiftRow(shift);
			// Dividers go only between shifts: three shifts get two dividers.
			if (i<shifts.size()-1)
				addSecondaryDivider();
		}

	}

	private ViewGroup getShiftContainer() {
		// Searched fresh on each call; findViewById gives null when no view in the table has this
		// id.
		return ((ViewGroup)findViewById(R.id.shifts_container));
	}
	public void addShiftContainer() {
		// Supplies the shifts_container group that the shift methods look up by id.
		LinearLayout shiftContainer = (LinearLayout)LayoutInflater.from(mCon).inflate(R.layout.shifts_container, null);
		addView(shiftContainer);
	}

	public void addShiftTitle(final long workId) {
		LinearLayout viewGroup = (LinearLayout) LayoutInflater.from(mCon).inflate(R.layout.work_detailed_shift_title, null);
		TextView titleTextView = (TextView) viewGroup.findViewById(R.id.title);
		Button addNew = (Button) viewGroup.findViewById(R.id.add_new);
		addNew.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCon, CRUDShiftActivity.class);
				// Only the work id is passed, which opens the activity without an existing shift.
				intent.putExtra("work_id", workId);
				mCon.startActivity(intent);
				
			}
		});
		
		titleTextView.setText(mCon.getResources().getString(R.string.shifts));
		addView(viewGroup);
	}



}
