/*
 * Holds one shift row read from a Cursor: its times, a PelriVelBreak and a ShiftAlert built from
 * the shift start, so alert times follow that start. enableAlert is the only method that writes
 * back, and it updates just the alert column of the row matched by id.
 */
package com.normenix.pelrivel.wt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.DateUtils;

import org.joda.time.LocalTime;

public class Shift {
	private String name;
	private long id;
	private LocalTime start;
	private LocalTime end;
	private PelriVelBreak interval;
	private ShiftAlert alert;
	private long workId;
	private Context context;

	public Shift(Cursor c, Context con) {
		this.name = c.getString(c.getColumnIndex("name"));
		this.id = c.getLong(c.getColumnIndex("_id"));
		this.workId = c.getLong(c.getColumnIndex("work_id"));
		this.start = DateUtils.LocalTime(c.getString(c
				.getColumnIndex("start")));

		this.end = DateUtils.LocalTime(c.getString(c
				.getColumnIndex("end")));

		this.interval = new PelriVelBreak(c.getString(c
				.getColumnIndex("interval")));

		// start is assigned above, so it is already set when it is handed to ShiftAlert as the
		// time its alerts are computed from.
		this.alert = new ShiftAlert(c.getString(c
				.getColumnIndex("alert")),start);

		this.context = con;
	}

	public String getName() {
		return this.name;
	}

	public long getId() {
		return this.id;
	}

	public LocalTime getStart() {
		return this.start;
	}

	public LocalTime getEnd() {
		return this.end;
	}

	public PelriVelBreak getInterval() {

		return this.interval;
	}

	/**
	 * Both ends use 24-hour HH:mm, so a 08:00 to 16:30 shift gives "08:00 - 16:30".
	 */
	public String getStartEndText() {
		return getStart().toString("HH:mm") + " - "
				+ getEnd().toString("HH:mm");
	}

	public ShiftAlert getRepeatAlert() {
		return this.alert;
	}

	public long getWorkId() {
		return this.workId;
	}
	
	/**
	 * The in-memory flag changes first so that toDb serialises the new state, and the whole alert
	 * string, with its minutes and days, is rewritten.
	 */
	public void enableAlert(boolean value , Context context) {
		getRepeatAlert().setActive(value);
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("alert", this.getRepeatAlert().toDb());
		
		context.getContentResolver().update(
				ShiftProvider.SHIFTS_CONTENT_URI, 
				contentValues, 
				"_id=?", 
				new String[] { String.valueOf(this.getId()) });
		
	}

}
