/*
 * Parses the comma-separated alert column into an active flag, a lead time in minutes and seven
 * day flags, and toDb writes it back. getNextAlert uses getNearestDateTime to turn the enabled
 * days and the shift start (alertHour) into the next alert time.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.PreferenceUtils;

import java.text.DateFormatSymbols;
import java.util.StringTokenizer;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.LocalTime;

public class ShiftAlert {
	private boolean mActive;
	private int mMinutes;
	private boolean[] mRepeatDays;
	private StringTokenizer mTokenizer;
	 
	
	private LocalTime alertHour ;
	
	public ShiftAlert(String dbStr ,LocalTime alertHour) {
		// format : active(1/0),minutes,day1(1/0),day2(1/0) ... day7(1/0)
		mTokenizer = new StringTokenizer(dbStr, ",");
		// Any token other than "1" reads as false; fewer than nine tokens makes nextToken throw,
		// and a non-numeric minutes token makes Integer.valueOf throw.
		this.mActive = mTokenizer.nextToken().equals("1");
		this.mMinutes = Integer.valueOf(mTokenizer.nextToken());
		this.mRepeatDays = new boolean[7];
		this.alertHour=alertHour;

		for (int i = 0; i < mRepeatDays.length; i++) {
			this.mRepeatDays[i] = mTokenizer.nextToken().equals("1");
		}
	}

	/**
	 * The output ends with a comma, as in "1,15,0,1,1,1,1,1,0,"; StringTokenizer skips the empty
	 * last token, so the constructor reads it back unchanged.
	 */
	public String toDb() {
		StringBuilder builder = new StringBuilder();
		builder.append(mActive ? "1" : "0").append(",")
				.append(String.valueOf(this.mMinutes)).append(",");

		for (boolean swt : this.mRepeatDays) {
			builder.append(swt ? "1" : "0").append(",");
		}
		return builder.toString();
	}

	public int getMinutes() {
		return mMinutes;
	}

	public boolean isActive() {
		return mActive;
	}
	
	public void setActive(boolean swt) {
		this.mActive = swt;
	}

	public boolean[] repeatDays() {
		return mRepeatDays;
	}


	/**
	 * Picks the nearest enabled day in this Joda week (Monday to Sunday) whose alert (the shift time
	 * less mMinutes) is still ahead, else the same days a week later. Returns null when no day is
	 * enabled.
	 */
	public DateTime getNextAlert() {

		// Shift times are compared with now + mMinutes, so an alert that has just fired is not
		// picked again for the same shift.
		DateTime now = new DateTime().plusMinutes(mMinutes);
		DateTime[] nextShiftArray = new DateTime[mRepeatDays.length];

		for (int i = 0; i < mRepeatDays.length; i++) {
			if (mRepeatDays[i]) {
				// index 0 is Sunday, Joda counts Monday = 1 ... Sunday = 7
				int jodaDay = ((i + 1 + 5) % 7) + 1;
				
				// For example, i = 0 gives ((0+6)%7)+1 = 7 (Sunday) and i = 1 gives 1 (Monday);
				// withDayOfWeek keeps the week of now, and toDateTime replaces its time with
				// alertHour.
				nextShiftArray[i] = this.alertHour.toDateTime(now.withDayOfWeek(jodaDay));
			}
		}
		int nearestIndex;
		// With mMinutes 15 at Wednesday 10:00, now becomes 10:15, so a Wednesday 10:00 shift is
		// skipped and an enabled Thursday gives Thursday 09:45. If no day is ahead, each enabled
		// day moves one week on and the search repeats.
		if ((nearestIndex=getNearestDateTime(now, nextShiftArray)) == -1) {
			for (int i = 0; i < mRepeatDays.length; i++) {
				if (mRepeatDays[i]) {
					nextShiftArray[i]= nextShiftArray[i].plusWeeks(1);
				}
			}
			nearestIndex=getNearestDateTime(now, nextShiftArray);
			if(nearestIndex !=-1){
				return nextShiftArray[nearestIndex].minusMinutes(mMinutes);
			}
		}
		else{
			return nextShiftArray[nearestIndex].minusMinutes(mMinutes);
		}
		return null;
		
		
	}
	
	private int getNearestDateTime(DateTime now , DateTime[] arr) {
		
		Duration minimumCandidate = null;
		int index = -1;
		boolean first = true;
		// Null entries (disabled days) and times not strictly after now are skipped. Ties keep the
		// lower index because only a strictly shorter Duration replaces the minimum, and -1 means
		// nothing qualified.
		for (int i = 0; i < mRepeatDays.length; i++) {
			
			if(arr[i]==null || !arr[i].isAfter(now)){
				continue;
			}
			if(first){
				minimumCandidate = new Duration(now, arr[i]);
				index =i;
				first=false;
			}
			Duration tmp = new Duration(now, arr[i]);
			if(tmp.compareTo(minimumCandidate)<0){
				minimumCandidate=tmp;
				index =i;
			}
			
		}
		return index;
	}
	
	/**
	 * Position 0 and any unknown position give 0 minutes, and the inverse below maps any unlisted
	 * value, such as 20, to position 0.
	 */
	public static int repeatSpinnerSelectionToMinutes(int pos){
		switch (pos) {
		case 1:
			return 5;
		case 2:
			return 10;
		case 3:
			return 15;
		case 4:
			return 30;
		case 5:
			return 60;
		case 6:
			return 120;
		default:
			return 0;
		}
	}
	
	public static int MinutesToRepeatSpinnerPos(int Minutes){
		switch (Minutes) {
		case 5:
			return 1;
		case 10:
			return 2;
		case 15:
			return 3;
		case 30:
			return 4;
		case 60:
			return 5;
		case 120:
			return 6;
		default:
			return 0;
		}
	}
	
	
	public String toReadableText (Context context){
		StringBuilder builder = new StringBuilder();
		DateFormatSymbols dfs = new DateFormatSymbols(PreferenceUtils.getLocale(context));
		String[] mShortWeekDayStrings = dfs.getShortWeekdays();
		context.getResources().getStringArray(
				R.array.alert_times);
		
		for(int i= 0 ; i<repeatDays().length ; i++){
			if(repeatDays()[i]){
				// getShortWeekdays puts Sunday at index 1, which matches this array's Sunday-at-0
				// layout through i + 1.
				builder.append(mShortWeekDayStrings[i+1]).append(" , ");
			}
		}
		
		// Cutting two characters removes the final ", " of " , ", so Sunday and Tuesday give "Sun
		// , Tue " with a trailing space.
		if(repeatCount()>0){
			builder = new StringBuilder(builder.substring(0, builder.length()-2));
		}
		
		return builder.toString();
	}
	
	
	private int repeatCount(){
		int count =0;
		for (boolean day : repeatDays()) {
			if(day){
				count++;
			}
		}
		return count;
	}
}
