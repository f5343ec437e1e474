/*
 * Holds night-rate windows, each a clock start, end and percent, plus a flag telling whether night
 * rates override extra hours. It is stored as the flag digit, one separator, then
 * "HH:mm,HH:mm,percent;" parts, e.g. "1,22:00,06:00,125;". getIntervals dates every window to a
 * shift and clips it, and its copies a day earlier and later, to the shift, giving NIGHT
 * ExtraIntervals. A window that crosses midnight is kept as one interval ending the next day.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ToggleButton;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.FormLayout;
import com.normenix.pelrivel.utils.HtmlString;
import com.normenix.pelrivel.utils.NightFormView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

import org.joda.time.DateTime;
import org.joda.time.Instant;
import org.joda.time.Interval;
import org.joda.time.LocalTime;
import org.joda.time.Period;

public class NightHours extends BaseExtra implements FormLayout.FormInserter {
	private ArrayList<NightPart> parts = new ArrayList<NightHours.NightPart>();
	private boolean overridingExtraHours;

	public NightHours(String dbStr, Context con) {
		super(dbStr, con);
		if (!TextUtils.isEmpty(dbStr)) {
			// The first character is the flag, with "1" meaning overriding. Index 1 is skipped as
			// its separator, so the parts start at index 2.
			overridingExtraHours = dbStr.substring(0, 1).equals("1");
			String s = dbStr.substring(2, dbStr.length());
			tokenizer = new StringTokenizer(s, ";");

			while (tokenizer.hasMoreTokens()) {
				parts.add(new NightPart(tokenizer.nextToken()));
			}
		}
	}

	public void sortParts(){
		Collections.sort(parts);
	}
	@Override
	public String toDB() {
		String ans = "";
		// With no parts nothing is written, not even the flag.
		if (parts.size() > 0) {
			if (overridingExtraHours)
				ans = "1,";
			else
				ans = "0,";
			for (NightPart p : parts) {
				ans += p.toDB();
			}
			return ans;
		}
		return ans;
	}

	public ArrayList<NightPart> getParts() {
		return parts;
	}
	public String hourFormatter(){
		HtmlString str = new HtmlString();
		NightPart current;
		for(BasePart bp : parts){
			current = (NightPart) bp;
			str.add(current.hourFormatter(),true);
		}
		return str.toString();
	}
	public ArrayList<ExtraInterval> getIntervals(DateTime shiftStart,DateTime shiftEnd){
		ArrayList<ExtraInterval> res = null;
		if(parts.size() == 0)
			return null;
		res = new ArrayList<ExtraInterval>();
		Interval shiftInterval = new Interval(shiftStart,shiftEnd);
		Interval nextDay,prevDay,interval;
		NightPart current;
		for(int i =0; i<parts.size();i++){
			current = parts.get(i);
			// This replaces the part's stored interval, so afterwards compareTo and overlapsWith
			// work on windows dated to this shift.
			current.setIntervalDate(shiftStart);
			// The shifted copies catch shifts on either side of midnight. For a 02:00–10:00 shift
			// and a 22:00–06:00 window, the same-day window misses, but the previous-day copy
			// gives 02:00–06:00.
			nextDay = plusDays(current.getInterval(), 1);
			prevDay = plusDays(current.getInterval(), -1);
			if(current.getInterval().overlaps(shiftInterval)){
				interval = shiftInterval.overlap(current.getInterval());
				res.add(new ExtraInterval(interval, current.getPercent()/100.0F,ExtraInterval.Type.NIGHT));
			}
			if(nextDay.overlaps(shiftInterval)){
				interval = shiftInterval.overlap(nextDay);
				res.add(new ExtraInterval(interval, current.getPercent()/100.0F,ExtraInterval.Type.NIGHT));
			}
			if(prevDay.overlaps(shiftInterval)){
				interval = shiftInterval.overlap(prevDay);
				res.add(new ExtraInterval(interval, current.getPercent()/100.0F,ExtraInterval.Type.NIGHT));
			}
		}	
		return res;
	}
	@Override
	public void insertToForm(FormLayout formLayout) {
		if(parts.size()>0){
			formLayout.removeAllRows();
		}
		// The layout must be a NightFormView, and the toggle is set even when there are no parts.
		NightFormView nightForm = ((NightFormView) formLayout);
		ToggleButton override = nightForm.getOverrideToggle();
		override.setChecked(overridingExtraHours);
		for(BasePart bp : parts){
			NightPart p = (NightPart) bp;
			nightForm.addRow(p);
		}
	}
	public boolean hasOverlaps(){
		boolean ans = false;
		NightPart current,next;
		// Every pair is compared once, and the loop stops at the first overlap found, using each
		// interval as it is currently dated.
		for(int i=0; i<parts.size()-1;i++){
			current = parts.get(i);
			for(int j=i+1; j<parts.size();j++){
				next = parts.get(j);
				if(current.overlapsWith(next))
					return true;
			}
		}
		return ans;
	}
	private Interval plusDays(Interval interval, int i) {
		Interval res;
		res = new Interval(interval.getStart().plusDays(i),interval.getEnd().plusDays(i));
		return res;
	}
	public boolean isOverridingExtraHours() {
		return overridingExtraHours;
	}
	public static class NightPart extends BasePart implements Comparable<NightPart>{

		private LocalTime start;
		private LocalTime end;
		private int percent;
		private Period period;
		private Interval interval;

		public NightPart(String dbStr) {
			super(dbStr);
			start = new LocalTime(tokenizer.nextToken());
			end = new LocalTime(tokenizer.nextToken());
			percent = Integer.parseInt(tokenizer.nextToken());
			period = new Period(start, end);
			// The window is first dated from instant 0. An end not after the start moves to the
			// next day, so 22:00–06:00 spans 8 hours, and equal times span a full day.
			Instant CONSTANT = new Instant(0);
			DateTime intervalStart = start.toDateTime(CONSTANT);
			DateTime intervalEnd = end.toDateTime(CONSTANT);
			if (!intervalStart.isBefore(intervalEnd))
				intervalEnd = intervalEnd.plusDays(1);
			interval = new Interval(intervalStart, intervalEnd);
		}

		@Override
		public String toDB() {
			StringBuilder builder = new StringBuilder();
			builder.append(start.toString("HH:mm")).append(",")
					.append(end.toString("HH:mm")).append(",")
					.append(percent).append(";");
			return builder.toString();
		}
		public Period getPeroid(){
			return period;
		}
		public Interval getInterval() {
			return interval;
		}

		public int getPercent() {
			return percent;
		}
		public void setIntervalDate(DateTime date){
			// The same next-day rule applies, now on the given date's calendar day.
			DateTime start = new DateTime(date.getYear(),date.getMonthOfYear(),date.getDayOfMonth(),this.start.getHourOfDay(),this.start.getMinuteOfHour());
			DateTime end = new DateTime(date.getYear(),date.getMonthOfYear(),date.getDayOfMonth(),this.end.getHourOfDay(),this.end.getMinuteOfHour());
			if(!start.isBefore(end))
				end = end.plusDays(1);
			interval = new Interval(start, end);
		}
		@Override
		public int compareTo(NightPart another) {
			// Orders windows by interval start, and equal starts return 0.
			return this.getInterval().getStart().isBefore(another.getInterval().getStart()) ? -1: this.getInterval().getStart().isAfter(another.getInterval().getStart()) ? 1:0;
		}
		public String hourFormatter(){
			String from = mCon.getResources().getString(R.string.from);
			String fromHour = start.toString("HH:mm");
			String to = mCon.getResources().getString(R.string.to);
			String endHour = end.toString("HH:mm");
			StringBuilder builder = new StringBuilder();
			builder.append(percent).append("<small>%</small>").append(" ").append(from).append(" ");
			builder.append(fromHour).append(" ");
			builder.append(to).append(" ").append(endHour);
			return builder.toString();
		}
		public boolean overlapsWith(NightPart other){
			return this.getInterval().overlaps(other.getInterval());
		}
	}
}
