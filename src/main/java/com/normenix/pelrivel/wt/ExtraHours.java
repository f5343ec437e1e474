/*
 * Keeps the extra-hour tiers of a shift, each an hour:minute offset into the shift plus a percent
 * rate, stored as "HH:mm,percent;" parts. It turns the tiers into rated intervals or absolute
 * times for a given shift, into HTML text, and into ExtrasFormView rows. toDB sorts the list in
 * place before writing, and getIntervals pairs each tier with the next one in list order, so the
 * list must be sorted by offset before intervals are built.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.text.TextUtils;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.ExtrasFormView;
import com.normenix.pelrivel.utils.FormLayout;
import com.normenix.pelrivel.utils.HtmlString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalTime;
import org.joda.time.Period;

public class ExtraHours extends BaseExtra implements FormLayout.FormInserter{
	private ArrayList<ExtraPart> parts = new ArrayList<ExtraPart>();
	public ExtraHours(String dbStr, Context con) {
		super(dbStr, con);
		if(!TextUtils.isEmpty(dbStr)){
			tokenizer = new StringTokenizer(dbStr, ";");
			while(tokenizer.hasMoreTokens()){
				parts.add(new ExtraPart(tokenizer.nextToken()));
			}
		}
	}
	@Override
	public String toString() {
		// Returns null, not an empty string, when there are no parts. Otherwise it gives each
		// part's stored form after a leading "<br/>", separated by "<br/>".
		String str = null;
		if(parts.size() == 0){
			str = null;
		}
		else{
			str = "<br/>";
			Iterator<ExtraPart> it = parts.iterator();
			while(it.hasNext()){
				ExtraPart p = it.next();
				str += p.toDB();
				if(it.hasNext())
					str += "<br/>";
			}
		}
		return str;
	}
	public void sortParts(){
		Collections.sort(parts);
		
	}
	@Override
	public String toDB() {	
		// This reorders the list itself by offset, which getIntervals depends on.
		sortParts();
		String ans = "";
		for(ExtraPart p : parts){
			ans += p.toDB();
		}
		return ans;
	}
	
	public ArrayList<ExtraPart> getParts() {
		return parts;
	}
	@Override
	public void insertToForm(FormLayout fl) {
		ExtraPart extra;
		ExtrasFormView extraForm;
		if(parts.size() > 0){
			fl.removeAllRows();
		}
		for(BasePart bp : parts){
			extra = (ExtraPart) bp;
			extraForm = (ExtrasFormView) fl;
			extraForm.addRow(extra);

		}		
	}

	public ArrayList<DateTime> getTimes(DateTime start, DateTime end) {
		ArrayList<DateTime> res = new ArrayList<DateTime>();
		for(ExtraPart part : parts){
			int hours = part.getFromHour().getHourOfDay();
			int minutes = part.getFromHour().getMinuteOfHour();
			// The offset is formatted as "HH:mm", made into a Period by DateUtils and added to
			// start, and a tier landing after end is dropped.
			Period extraPeriod = DateUtils.Period(new LocalTime(hours, minutes).toString("HH:mm"));
			if(!start.plus(extraPeriod).isAfter(end)){
				res.add(start.plus(extraPeriod));
			}
		}
		return res;
	}
	public ArrayList<ExtraInterval> getIntervals(DateTime start,DateTime end,Period totalBreak){
		ArrayList<ExtraInterval> res = null;
		ExtraPart current,next;
		DateTime iStart,iEnd;
		Interval interval;
		if(parts.size() == 0){
			return null;
		}
		res = new ArrayList<ExtraInterval>();
		for(int i = 0; i < parts.size(); i++){
			current = parts.get(i);
			next = null;
			// A tier starts at its offset past the shift start plus totalBreak, and a tier at or
			// after the shift end gives no interval.
			iStart = current.getDateTime(start).plus(totalBreak);
			iEnd = end;
			if(iStart.isBefore(end)){
				if(i+1 < parts.size())
					next = parts.get(i+1);
				
				// The tier ends where the next tier starts if that lies inside the shift,
				// otherwise at the shift end. With offsets of 8h and 10h, a 07:00–19:00 shift and
				// a 30-minute break, this gives 15:30–17:30 and 17:30–19:00.
				if(next != null && next.getDateTime(start).plus(totalBreak).isBefore(end)){
					iEnd = next.getDateTime(start).plus(totalBreak);
				}
				interval = new Interval(iStart, iEnd);
				// A percent of 150 becomes the multiplier 1.5.
				res.add(new ExtraInterval(interval, current.percent/100.0F,ExtraInterval.Type.EXTRA));			
			}
		}
		return res;
	}
	public String hourFormatter(){
		HtmlString str = new HtmlString();
		ExtraPart current;
		for(BasePart bp : parts){
			current = (ExtraPart) bp;
			str.add(current.hourFormatter(),true);
		}
		return str.toString();
	}
	public static class ExtraPart extends BasePart implements Comparable<ExtraPart>{
		private LocalTime lt;
		private int percent;
		public ExtraPart(String dbStr){
			super(dbStr);
			lt = new LocalTime(tokenizer.nextToken());
			percent = Integer.parseInt(tokenizer.nextToken());
		}
		@Override
		public String toDB(){
			String str = "";
			str +=lt.toString("HH:mm") + ",";
			str+=String.valueOf(percent)+";";
			return str;
		}
		public LocalTime getFromHour() {
			return lt;
		}
		public int getPercent() {
			return percent;
		}
		private DateTime getDateTime(DateTime shiftStart){
			int hours = getFromHour().getHourOfDay();
			int minutes = getFromHour().getMinuteOfHour();
			return shiftStart.plus(DateUtils.Period(new LocalTime(hours, minutes).toString("HH:mm")));
		}
		public String hourFormatter(){
			// Builds text such as "125<small>%</small> after 8 hours and 30 minutes" from resource
			// words, and adds the minutes only when they are nonzero.
			String minsStr = mCon.getResources().getString(R.string.minutes);
			String hoursStr = mCon.getResources().getString(R.string.hours);
			String AND = mCon.getResources().getString(R.string.and);
			String after = mCon.getResources().getString(R.string.after);
			StringBuilder builder = new StringBuilder();
			builder.append(percent).append("<small>%</small>").append(" ").append(after).append(" ");
			builder.append(lt.getHourOfDay()).append(" ").append(hoursStr);
			if(lt.getMinuteOfHour() > 0){
				builder.append(" " + AND + " ").append(lt.getMinuteOfHour()).append(" ").append(minsStr);
			}
				
			return builder.toString();
		}
		@Override
		public int compareTo(ExtraPart another) {
			// Tiers are ordered by their offset time alone.
			return this.getFromHour().compareTo(another.getFromHour());
		}
		public double getFromHourAsDecimal() {
			return DateUtils.LocalTimeToDecimal(this.getFromHour());
		}
	}
}
