/*
 * Converts between the app's time forms: decimal hours, "HH:mm" strings, seconds, Joda LocalTime,
 * Period and Interval values, and java.util.Date. It also builds the formatters used to print
 * them. getDecimalHour and getDecimalMin feed decimalToLocalTime, and Period(String) with
 * getPeriodFormatter underlies LocalTimeToSeconds. periodBetween and Interval both treat an end
 * that is not after the start as the next day. Every member is static and keeps no state; two
 * formatters take their pattern or locale from PreferenceUtils, and month names and period words
 * come from string resources.
 */
package com.normenix.pelrivel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.normenix.pelrivel.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Instant;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Minutes;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class DateUtils {
	public static final String DateFormat = "dd/MM/yyyy";
	public static final String TimeFormat = "HH:mm";
	/**
	 * Divisor that turns whole seconds into hours in PeriodToDecimal.
	 */
	public static final BigDecimal SECONDS_PER_HOUR = BigDecimal.valueOf(3600);


	/**
	 * Splits decimal hours into whole hours and rounded minutes, so 7.5 gives 07:30. Zero gives
	 * null. So does any value LocalTime rejects, such as 23.999 rounding up to 24:00, or 24
	 * hours or more.
	 */
	public static LocalTime decimalToLocalTime(double hoursDecimal) {
		int hours = getDecimalHour(hoursDecimal);
		int minutes = getDecimalMin(hoursDecimal);
		// Rounding the minutes can reach 60: 7.999 gives 7 hours and round(0.999*60) = 60 minutes,
		// which this carries into 08:00.
		if (minutes == 60) {
			hours++;
			minutes = 0;
		}
		LocalTime ans=null;
		if(hours == 0 && minutes == 0){
			ans = null;
		}
		else{

			try {
				ans = new LocalTime(hours,minutes);
			}
			catch (Exception e) {
			}
		}
		return ans;


	}


	public static double LocalTimeToDecimal(LocalTime lt) {
		if (lt == null)
			return 0;
		// Minutes since midnight over 60, then two decimals with HALF_DOWN: 07:20 gives 440/60 =
		// 7.333… and so 7.33.
		BigDecimal bd = new BigDecimal((lt.getHourOfDay()*60 + lt.getMinuteOfHour())/60.0);
		bd = bd.setScale(2, RoundingMode.HALF_DOWN);
		return bd.doubleValue();		
	}

	/**
	 * Return the period in decimal hours, truncated to 5 decimal places
	 * @param p - The period 
	 * @return double value of the period in decimal hours (e.g 3.27)
	 */
	public static double PeriodToDecimal(Period p) {
		if (p == null)
			return 0;
		// A period shorter than one whole minute, such as 30 seconds, counts as 0 minutes and
		// returns 0.0 instead of a small fraction.
		int minutes = Minutes.standardMinutesIn(p).getMinutes();
		if (minutes == 0)
			return 0.0;
		// Divides standard seconds by 3600 at scale 5 and truncates: 1h30m15s is 5415 s, and
		// 5415/3600 = 1.504166… gives 1.50416.
		BigDecimal bd = BigDecimal.valueOf(p.toStandardSeconds().getSeconds()).divide(SECONDS_PER_HOUR,5, RoundingMode.DOWN);
		
		return bd.doubleValue();	
		
	}

	public static LocalDate firstDayOfWeek() {
		LocalDate now = LocalDate.now();

		/*
		 *  getDayOfWeek returns 1 (Monday) to 7 (Sunday)
		 */	
		if (now.getDayOfWeek() != 7) {
			now = now.dayOfWeek().withMinimumValue();
			// set first day of week as Sunday
			now = now.minusDays(1);
		}
		return now;
	}



	public static int getDecimalHour(double  hour) {

		// The int cast drops the fraction toward zero, so 7.75 gives 7.
		int  fractionalPart = (int) hour;

		return fractionalPart;     
	}



	public static int getDecimalMin(double  hour) {

		// Takes the fraction, turns it into minutes and rounds: 7.75 gives 0.75*60 = 45.
		double    floatingPart = hour - Math.floor(hour);
		floatingPart*=60;
		floatingPart = Math.round(floatingPart);

		return (int) floatingPart;     
	}

	public static DateTime DateTime(String text) {
		// Parses text like "2020-01-31 08:15"; Joda throws IllegalArgumentException when the text
		// doesn't match.
		DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
		return format.parseDateTime(text);
	}

	public static Period Period(String text){
		Period period = null;
		// Empty or null text gives null. Other text is read as "HH:mm" and normalized to hours,
		// minutes and seconds, so "01:90" becomes 2 hours 30 minutes.
		if (!TextUtils.isEmpty(text)) {
			Period ans = DateUtils.getPeriodFormatter().parsePeriod(text);
			period = ans.normalizedStandard(PeriodType.time());
		}
		return period;
	}

	public static Period Period(double value) {
		//number of seconds
		int secondsNumber = (int)(value*3600);
		Seconds sec = Seconds.seconds(secondsNumber);
		return new Period(sec).normalizedStandard(PeriodType.time());
	}

	public static Period Period(int seconds) {
		Seconds sec = Seconds.seconds(seconds);
		return new Period(sec).normalizedStandard(PeriodType.time());
	}

	public static PeriodFormatter getPeriodFormatter() {
		// Prints and parses "HH:mm" with at least two digits and zeros kept, so 1 hour 5 minutes
		// prints as "01:05".
		return new PeriodFormatterBuilder().printZeroAlways().minimumPrintedDigits(2).appendHours().appendSeparator(":").printZeroAlways().minimumPrintedDigits(2).appendMinutes().toFormatter();
	}
	
	public static PeriodFormatter getHHMMSSPeriodFormatter() {
		return new PeriodFormatterBuilder().printZeroAlways().minimumPrintedDigits(2).appendHours().appendSeparator(":").printZeroAlways().minimumPrintedDigits(2).appendMinutes().appendSeparator(":").printZeroAlways().minimumPrintedDigits(2).appendSeconds().toFormatter();
	}
	
	public static PeriodFormatter getFullPeriodFormatter(Context con) {
		// Hours and minutes get localized singular or plural words joined by the localized "and".
		// Without printZeroAlways, the builder's default zero handling applies, so a zero hour
		// field is not printed.
		return new PeriodFormatterBuilder().appendHours().appendSuffix(" " +
				con.getResources().getString(R.string.hour), " " + con.getResources().getString(R.string.hours))
				.appendSeparator(" "+con.getResources().getString(R.string.and)+" ").appendMinutes().appendSuffix(" " + con.getResources().getString(R.string.minute), " " + 
						con.getResources().getString(R.string.minutes)).toFormatter();
		
	}

	public static LocalTime LocalTime(String text) {
		LocalTime time = null;
		try {
			// Uses Joda's ISO time parsing; text it can't parse, or null, gives null because the
			// RuntimeException is swallowed.
			time = new LocalTime((text));
		}
		catch (RuntimeException e) {
		}

		return time;	
	}

	public static LocalDate LocalDate(String text) {
		LocalDate date = null;
		try {
			// Same as LocalTime(String) but for ISO dates; failure gives null.
			date = new LocalDate(text);
		}
		catch (RuntimeException e) {
		}

		return date;	
	}
	public static DateTimeFormatter getDateTimeFormatter(Context mCon) {
		// The pattern comes from the user's date-format preference, so the output follows that
		// setting.
		DateTimeFormatter formatter = DateTimeFormat.forPattern(PreferenceUtils.getDateFormat(mCon));
		return formatter;

	}

	public static int LocalTimeToSeconds(String localtime) {
		if(TextUtils.isEmpty(localtime))
			return 0;

		// Reads the text as "HH:mm" through Period(String): "02:30" gives 9000 seconds.
		Period p = DateUtils.Period(localtime);		
		return p.toStandardSeconds().getSeconds();		
	}

	public static LocalTime SecondsToLocalTime(int seconds) {
		// Seconds are normalized to hours and minutes, and leftover seconds are dropped: 9000
		// gives 02:30. LocalTime takes hours 0–23 only, so 86400 seconds or more throws.
		Period p = Seconds.seconds(seconds).toPeriod().normalizedStandard(PeriodType.time());
		return new LocalTime(p.getHours(), p.getMinutes());

	}


	public static Period periodBetween(LocalTime start, LocalTime end) {

		// if just DateTime objects we need to specify datums and convert based on them:
		Instant CONSTANT = new Instant(0);
		// Both times are placed on the epoch day so they can be compared and spanned as instants.
		DateTime dtStart = start.toDateTime(CONSTANT);
		DateTime dtEnd = end.toDateTime(CONSTANT);
		// an end that is not after the start belongs to the next day
		if(!dtStart.isBefore(dtEnd))
			//shifts days to avoid equal error thrown when start equal to end
			dtEnd=dtEnd.plusDays(1);

		// With the day shift, 22:00 to 06:00 gives 8 hours and equal times give 24 hours.
		Interval interval = new Interval(dtStart, dtEnd);
		return interval.toPeriod().normalizedStandard(PeriodType.time());
	}


	public static Interval Interval(String start, String end, LocalDate date) {
		Interval interval = null;
		
		// Returns null when either time is empty. date must not be null. For example, 23:00 to
		// 01:00 on a date spans into 01:00 of the next day.
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			DateTime dtStart = date.toDateTime(new LocalTime(start));
			DateTime dtEnd = date.toDateTime(new LocalTime(end));
			// an end that is not after the start belongs to the next day
			if(!dtStart.isBefore(dtEnd))
				//shifts days to avoid equal error thrown when start equal to end
				dtEnd=dtEnd.plusDays(1);

			interval = new Interval(dtStart, dtEnd);
		}
		return interval;

	}

	public static String getHebrewTitles(LocalDate time, Context con) {
		String returnable ="";
		// Maps the month number 1–12 to its localized name from string resources.
		switch (time.getMonthOfYear()) {
		case 1:
			returnable = con.getResources().getString(R.string.January);
			break;
		case 2:
			returnable = con.getResources().getString(R.string.Februray);
			break;
		case 3:
			returnable = con.getResources().getString(R.string.March);
			break;
		case 4:
			returnable = con.getResources().getString(R.string.April);
			break;
		case 5:
			returnable = con.getResources().getString(R.string.May);
			break;
		case 6:
			returnable = con.getResources().getString(R.string.June);
			break;
		case 7:
			returnable = con.getResources().getString(R.string.July);
			break;
		case 8:
			returnable = con.getResources().getString(R.string.August);
			break;
		case 9:
			returnable = con.getResources().getString(R.string.September);
			break;
		case 10:
			returnable = con.getResources().getString(R.string.October);
			break;
		case 11:
			returnable = con.getResources().getString(R.string.Nomvember);
			break;
		case 12:
			returnable = con.getResources().getString(R.string.December);
			break;

		default:
			break;
		}


		return returnable;
	}


	public static DateTimeFormatter getFullDateFormatter(Context mCon) {
		// Prints weekday, full month and day, such as "Tue , March  5", in the locale stored in
		// preferences.
		DateTimeFormatter fmt = DateTimeFormat.forPattern("EEE , MMMM  d");
		return fmt.withLocale(PreferenceUtils.getLocale(mCon));
	}

	public static Date LocalDateToJavaDate(LocalDate localDate) {
		java.text.DateFormat formatter = 
				new SimpleDateFormat("MM-dd-yyyy");
		Date jdate = null;

		try {
			// The date is printed as MM-dd-yyyy and parsed back with SimpleDateFormat in the
			// default time zone, which gives local midnight of that day. The Calendar round trip
			// keeps the same instant.
			jdate = formatter.parse(localDate.toString("MM-dd-yyyy"));

			Calendar b=Calendar.getInstance();
			b.setTime(jdate);		
			jdate = new Date(b.getTimeInMillis());

			
		} catch (ParseException e) {
			// On a parse failure the stack trace is printed and null is returned.
			e.printStackTrace();
		}
		return jdate;
	}

}
