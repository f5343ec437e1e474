/*
 * Wraps one Joda Interval of a shift with flags for the ExtraInterval.Type categories it falls in,
 * plus a pay multiplier that starts at 1. updateIn and updatePrecent mark each piece, and the
 * string helpers present it. mergeIntervals folds all break-flagged pieces of a list into one
 * break and then re-sorts the list by start time.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;

import com.normenix.pelrivel.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class ShiftInterval implements Comparable<ShiftInterval> {
	/**
	 * All flags start false; updateIn and updateInToFalse set or clear one flag per
	 * ExtraInterval.Type and ignore any other constant.
	 */
	private boolean inNight, inExtra, inShabat, inHag,inBreak;
	private float percent;
	private Interval interval;
	
	public ShiftInterval(Interval i) {
		this.interval = i;
		this.percent = 1;
		
	}
	public void updateIn(ExtraInterval.Type type){
		switch (type) {
		case EXTRA:
			this.inExtra = true;
			break;
		case NIGHT:
			this.inNight = true;
			break;
		case SHABAT:
			this.inShabat = true;
			break;
		case HAG:
			this.inHag = true;
			break;
		case BREAK:
			this.inBreak = true;
			break;	
		default:
			break;
		}
	}
	
	public void updateInToFalse(ExtraInterval.Type type){
		switch (type) {
		case EXTRA:
			this.inExtra = false;
			break;
		case NIGHT:
			this.inNight = false;
			break;
		case SHABAT:
			this.inShabat = false;
			break;
		case HAG:
			this.inHag = false;
			break;
		case BREAK:
			this.inBreak = false;
			break;	
		default:
			break;
		}
	}
	/**
	 * Multipliers compound rather than add, so 1 × 1.25 × 1.5 gives 1.875, whereas setPercent
	 * overwrites the value.
	 */
	public void updatePrecent(float value){
		this.percent *= value;
	}
	
	public float getPercent(){
		return this.percent;
	}
	
	public Interval getInterval (){
		return this.interval;
	}
	
	@Override
	public String toString(){
		return interval.toString()  + ", percent : " + this.percent ;
	}
	
	public boolean inExtra(){
		return this.inExtra;
	}
	public boolean inNight(){
		return this.inNight;
	}
	public boolean inHag(){
		return this.inHag;
	}
	public boolean inShabat(){
		return this.inShabat;
	}
	public boolean inBreak(){
		return this.inBreak;
	}
	
	public String getIntervalString (){
		return this.interval.getStart().toString("HH:mm") + " - " + interval.getEnd().toString("HH:mm");
	}
	
	/**
	 * Only values above 1 are shown, so 1.875 gives "187.5<small>%</small> , ", while 1, lower
	 * values or a 0 break give an empty string.
	 */
	public String getPercentString (){
		String res="";
		if(this.percent > 1){
			DecimalFormat df = new DecimalFormat("#.##");
			res=df.format(this.percent * 100) + "<small>%</small>"
					+ " , ";
		}
		return res;
	}
	
	public ArrayList<ExtraInterval.Type> getType (){
		ArrayList<ExtraInterval.Type> res=new ArrayList<ExtraInterval.Type>();
		if (inExtra()) {
			res.add(ExtraInterval.Type.EXTRA);
		}
		if (inNight()) {
			res.add(ExtraInterval.Type.NIGHT);
		}
		if (inShabat()) {
			res.add(ExtraInterval.Type.SHABAT);
		}
		if (inHag()) {
			res.add(ExtraInterval.Type.HAG);
		}
		if (inBreak()) {
			res.add(ExtraInterval.Type.BREAK);
		}
		return res;
	}
	
	/**
	 * Labels come in the fixed order extra, night, shabat, hag, break, with " + " placed only
	 * between labels and never at the start.
	 */
	public String getTypesString (Context context){
		String ans = "";
		if (inExtra()) {
			ans += context.getString(R.string.extra_hours);
		}
		if (inNight()) {
			if(ans.length()>0)
				ans+=" + ";
			ans += context.getString(R.string.night_hours);
		}
		if (inShabat()) {
			if(ans.length()>0)
				ans+=" + ";
			ans += context.getString(R.string.shabat_hours);
		}
		if (inHag()) {
			if(ans.length()>0)
				ans+=" + ";
			ans += context.getString(R.string.hag_hours);
		}
		if(inBreak()){
			if(ans.length()>0)
				ans+=" + ";
			ans+=context.getString(R.string.interval);
		}
		return ans;
	}
	
	public static void mergeIntervals(ArrayList<ShiftInterval> arr){
		
		DateTime start =null ,end=null;
		boolean firstFound = false;
		boolean hasBreak = false;
		for (ShiftInterval shiftInterval : arr) {
			if(shiftInterval.inBreak()){
				hasBreak=true;
			}
		}
		// A list without breaks is left untouched, and is not even sorted.
		if(hasBreak){
			Iterator it = arr.iterator();
			while (it.hasNext()) {
				ShiftInterval inter = (ShiftInterval) it.next();

				// The merged start comes from the first break in list order, and its end is the
				// latest end among all breaks. Each break is removed through the iterator, which
				// avoids a ConcurrentModificationException in the loop.
				if (inter.inBreak()) {
					if (!firstFound) {
						end = inter.getInterval().getEnd();
						start = inter.getInterval().getStart();
						firstFound = true;
					} else if (inter.getInterval().getEnd().isAfter(end)) {
						end = inter.getInterval().getEnd();
					}
					it.remove();
				}

			}
			ShiftInterval breakInterval = new ShiftInterval(new Interval(start,
					end));
			breakInterval.updateIn(ExtraInterval.Type.BREAK);
			
			// The merged break gets multiplier 0 in place of the default 1, so getPercentString
			// shows nothing for it.
			breakInterval.setPercent(0);
			arr.add(breakInterval);
			// compareTo looks only at start times, and Collections.sort is stable, so pieces with
			// equal starts keep their earlier order.
			Collections.sort(arr);
		}
		
	}

	
	public void setPercent(float value){
		this.percent=value;
	}
	@Override
	public int compareTo(ShiftInterval another) {
		return getInterval().getStart().isBefore(another.getInterval().getStart()) ? -1:
			getInterval().getStart().isAfter(another.getInterval().getStart()) ? 1:0;
	}
}
