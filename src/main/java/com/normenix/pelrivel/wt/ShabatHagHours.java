/*
 * Describes one SHABAT or HAG pay window with a start date and time, an end date and time, a
 * percent rate and a type. It is built from a five-field comma string, from ready values, or from
 * form text parsed with DateUtils' formatter, and toDb writes
 * "yyyy-MM-dd,HH:mm,yyyy-MM-dd,HH:mm,percent". setInterval joins the four date and time fields
 * into the Joda interval that getInterval and getTotalTime use.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.DateUtils;

import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class ShabatHagHours {
	public static int SHABAT = 2;
	public static int HAG = 1;
	private LocalTime startTime;
	private LocalTime endTime;
	private LocalDate startDate;
	private LocalDate endDate;
	private int percent;
	private Interval interval;
	private int type; 
	public ShabatHagHours(String dbStr,int type){
		// A null string leaves every field null, the type at 0 and no interval.
		if(dbStr != null){
			this.type = type;
			String[] t = dbStr.split(",");
			startDate = DateUtils.LocalDate(t[0]);
			startTime = DateUtils.LocalTime(t[1]);
			endDate = DateUtils.LocalDate(t[2]);
			endTime = DateUtils.LocalTime(t[3]);
			percent = Integer.valueOf(t[4]);
			setInterval();
		}
	}
	public ShabatHagHours(LocalTime startTime, LocalTime endTime, LocalDate startDate, LocalDate endDate,int percent) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.startDate = startDate;
		this.endDate = endDate;
		this.percent = percent;
		setInterval();
	}
	public ShabatHagHours(String startDate,String startTime,String endDate,String endTime,int percent,int type,Context con){
		try {
			this.type = type;
			this.startTime = new LocalTime(startTime);
			this.endTime = new LocalTime(endTime);
			this.startDate = DateUtils.getDateTimeFormatter(con).parseLocalDate(startDate);
			this.endDate = DateUtils.getDateTimeFormatter(con).parseLocalDate(endDate);
			this.percent = percent;
		} catch (RuntimeException e) {
			this.endDate = null;
			this.startDate = null;
			this.endTime = null;
			this.startTime = null;
		} 
	}
	public String toDb(){
		// hasAllFields also needs a percent above 100, so a rate of exactly 100 is written as "".
		if(hasAllFields()){
			return new StringBuilder(startDate.toString("yyyy-MM-dd")).append(",")
				.append(startTime.toString("HH:mm")).append(",")
				.append(endDate.toString("yyyy-MM-dd")).append(",")
				.append(endTime.toString("HH:mm")).append(",")
				.append(String.valueOf(percent)).toString();
		}
		else
			return "";
	}
	public LocalTime getStartTime() {
		return startTime;
	}
	public LocalTime getEndTime() {
		return endTime;
	}
	public LocalDate getStartDate() {
		return startDate;
	}
	public LocalDate getEndDate() {
		return endDate;
	}
	public int getPercent() {
		return percent;
	}
	public void setInterval(){
		LocalDateTime start;
		LocalDateTime end;
		// Resetting first means a missing field leaves the interval null rather than keeping an
		// old value. The local date-times are placed in the default time zone.
		interval = null;
		if(startDate != null && startTime != null && endDate != null && endTime != null){
			start = startDate.toLocalDateTime(startTime);
			end = endDate.toLocalDateTime(endTime);
			interval = new Interval(start.toDateTime(),end.toDateTime());			
		}
	}
	public boolean hasAllFields(){
		return startDate != null && startTime != null && endDate != null && endTime != null && percent > 100;
	}
	public Interval getInterval(){
		return interval;
	}
	public Period getTotalTime(){
		// Needs a non-null interval. The length is given in hours and smaller units with no days,
		// so 18:00 one day to 19:30 the next gives 25 hours 30 minutes.
		return interval.toPeriod().normalizedStandard(PeriodType.time());
	}
	public String getReadableText(Context con){
		
		return "";
	}
	public int type() {
		return type;
	}
	public String hourFormatter(Context con){
		String from = con.getResources().getString(R.string.from);
		String fromDate = startDate.toString("dd/MM") + " , " + startTime.toString("HH:mm");
		String to = con.getResources().getString(R.string.to);
		String toDate = endDate.toString("dd/MM") + " , " + endTime.toString("HH:mm");
		StringBuilder builder = new StringBuilder();
		// Produces text such as "150<small>%</small> from dd/MM , 18:00 to dd/MM , 19:30<br>" from
		// resource words.
		builder.append(percent).append("<small>%</small>").append(" ").append(from).append(" ");
		builder.append(fromDate).append(" ");
		builder.append(to).append(" ").append(toDate).append("<br>");
		return builder.toString();
	}
}
