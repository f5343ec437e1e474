package com.normenix.pelrivel.wt;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.utils.Utils;


import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class WorkGlobal extends Work {
	
	private String dbStr;
	private LocalTime desiredTime;
	private int beginningDay;

	public WorkGlobal(Cursor c, Context context) {
		super(c, context);
		
		dbStr = c.getString(c.getColumnIndex("global"));
		// Stored as "desiredTime,beginningDay"; each side falls back to its default on its own when
		// it is empty or can't be parsed (the form leaves an unset side empty, e.g. ",15").
		String[] parts = String.valueOf(dbStr).split(",", -1);
		desiredTime = DateUtils.LocalTime(parts[0]);
		if (desiredTime == null)
			desiredTime = new LocalTime("08:00");
		try {
			beginningDay = Integer.parseInt(parts[1]);
		} catch (RuntimeException e){
			beginningDay = 1;
		}
	}
	
	public LocalTime getDesiredTime() {
		return desiredTime;
	}

	public int getBeginningDay() {
		return beginningDay;
	}

	@Override
	public void addViews(DetailedItemTableLayout table) {
		ViewGroup header = (ViewGroup) table.findViewById(R.id.header);
		if (header != null) {
			Utils.setBackground(header, Utils.drawableFromColor(getColor()));
			((TextView)header.findViewById(R.id.work_name)).setText(getName());
			// Clears every child after the first two so repeated calls don't stack rows.
			table.removeViews(2, table.getChildCount() - 2);
		}
		table.addTitleRow	(mCon.getResources().getString(R.string.sal_type)				, salTypeAsText(getSalType(), mCon));
		table.addRow		(mCon.getResources().getString(R.string.beginning_day) 			, "" + getBeginningDay());
		table.addRow		(mCon.getResources().getString(R.string.desired_hours) 			, getDesiredTime().toString("HH:mm"));
		table.addDivider();

		table.addShiftTitle(this.getID());
		
		table.addShiftContainer();
		table.addShifts(getShifts());
	}

	@Override
	public boolean useExtras() {
		return false;
	}

	/** The beginning day in the month of date, clamped to that month's length. */
	private LocalDate beginningDayIn(LocalDate date) {
		return date.withDayOfMonth(Math.min(getBeginningDay(), date.dayOfMonth().withMaximumValue().getDayOfMonth()));
	}

	public Period getCurrentMonthDevation() {
		String[] projection = {	"total", 
								"break", 
								"global"};

		LocalDate begin, end;
		LocalDate today = LocalDate.now();
		// Before this month's beginning day, the period began last month, so beginning day 31 on
		// 10 March starts on 28 or 29 February.
		if (today.isBefore(beginningDayIn(today))){
			begin = beginningDayIn(today.minusMonths(1));
			// The period ends the day before this month's beginning day, e.g. 15 January gives 14
			// February.
			end = beginningDayIn(today).minusDays(1);
		} else {
			begin = beginningDayIn(today);
			end = beginningDayIn(begin.plusMonths(1)).minusDays(1);
		}
		// BETWEEN includes both ends, and yyyy-MM-dd strings sort in date order.
		Cursor c = mCon.getContentResolver().query(	ShiftProvider.WORKTRACKS_CONTENT_URI, 
											projection,
											"work_id = " + getID() + " AND " +
											"date BETWEEN '" + begin.toString("yyyy-MM-dd") + "' AND '" + end.toString("yyyy-MM-dd") + "'", 
											null,
											null);
		
		Period total = new Period(0L), totalTime, desiredTime;
		PelriVelBreak wtb;
		while(c.moveToNext()){
			totalTime    = DateUtils.Period(c.getInt   (0)); 
			wtb          = new PelriVelBreak(c.getString(1));
			desiredTime =  DateUtils.Period(c.getString(2));

			// Each shift adds its worked time (the stored total already excludes the break) minus
			// its own desired time, so the total goes negative when short.
			total = total.plus(totalTime.minus(desiredTime));
		}
		c.close();
		// The time type keeps hours as the largest unit, so 26 hours stays 26:00, not one day and
		// two hours.
		return total.normalizedStandard(PeriodType.time());
	}
	
}
