/*
 * Models one stored work shift and works out its pay, alongside the strings and table rows that
 * display it. A cursor row fills the fields, and the addon and deduction rows are loaded by the
 * shift id. PelriVelMaker picks a subclass from the work's salary type and then runs
 * calculateTotalMoney once. That step splits the shift at every boundary of its break, extra,
 * night, shabat and hag intervals and prices each piece as base salary × rate × hours. When clock
 * times are missing it prices the stored total instead. The shiftIntervals list it builds is later
 * read by addViews, getShiftDetailsText and the period getters, so those give full results only
 * after the calculation has run.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.utils.HtmlString;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PelriVel implements Utils.AddContentItemViews {
	protected Context mCon;
	private long id;
	private LocalDate date;

	private String start_;
	private String end_;
	/**
	 * Net worked time read from the stored "total" column; getTotalHours substitutes a zero time
	 * period when this is null.
	 */
	private Period totalHours_;
	private double baseSal;
	private int workId;
	private String comments;

	private boolean useExtra;
	private boolean useNight;
	private boolean useHag;
	private boolean useShabat;

	private ExtraHours extraHours;
	private NightHours nightHours;
	private ShabatHagHours shabatHours;
	private ShabatHagHours hagHours;
	private Addons addons;
	private Addons deductions;
	private PelriVelBreak wtBreak;
	/**
	 * Holds the stored "money" value until calculateTotalMoney resets it and rebuilds it from the
	 * intervals, addons and deductions.
	 */
	private double totalMoney;

	private Work w;
	/**
	 * Filled by calculateTotalMoney and then read by addViews, getShiftDetailsText and the
	 * per-type period getters; it stays empty until that calculation runs.
	 */
	private ArrayList<ShiftInterval> shiftIntervals;

	protected HtmlString htmlStr;

	protected PelriVel(Cursor c, Context con) {
		mCon = con;
		// The id has to be read before the getAddonsCursor and getDeductionsCursor calls further
		// down, because both query by this id.
		this.id = c.getLong(c.getColumnIndex("_id"));
		this.date = new LocalDate(c.getString(c.getColumnIndex("date")));
		this.start_ = c.getString(c.getColumnIndex("start"));
		this.end_ = c.getString(c.getColumnIndex("end"));
		this.totalHours_ = DateUtils.Period(c.getInt(c.getColumnIndex("total")));
		this.baseSal = c.getDouble(c.getColumnIndex("base_salary"));
		this.workId = c.getInt(c.getColumnIndex("work_id"));
		this.comments = c.getString(c.getColumnIndex("comments"));

		this.useExtra = c.getInt(c.getColumnIndex("use_extra")) > 0;
		this.useNight = c.getInt(c.getColumnIndex("use_night")) > 0;
		this.useHag = c.getInt(c.getColumnIndex("use_hag")) > 0;
		this.useShabat = c.getInt(c.getColumnIndex("use_shabat")) > 0;

		this.extraHours = new ExtraHours(c.getString(c.getColumnIndex("extra")), mCon);
		this.nightHours = new NightHours(c.getString(c.getColumnIndex("night")), mCon);
		this.shabatHours = new ShabatHagHours(c.getString(c.getColumnIndex("shabat")), ShabatHagHours.SHABAT);
		this.hagHours = new ShabatHagHours(c.getString(c.getColumnIndex("hag")), ShabatHagHours.HAG);
		this.addons = new Addons(this.getAddonsCursor(), con);
		this.deductions = new Addons(this.getDeductionsCursor(), con);
		this.wtBreak = new PelriVelBreak(c.getString(c.getColumnIndex("break")));

		// This stored value is overwritten when PelriVelMaker recalculates.
		this.totalMoney = c.getDouble(c.getColumnIndex("money"));
		shiftIntervals = new ArrayList<ShiftInterval>();

	}

	/**
	 * Picks the subclass from the salary type: 1 or 2 gives PelriVelHourTip, 3 or 4 gives
	 * PelriVelGenTip, 5 gives PelriVelGlobal, 6 gives PelriVelDialy and any other value gives the
	 * base class. The constructors do not compute pay, so this factory calls calculateTotalMoney
	 * before returning.
	 */
	public static PelriVel PelriVelMaker(Cursor c, Context con) {
		long workid = c.getInt(c.getColumnIndex("work_id"));

		ProviderQueries pq = new ProviderQueries(con);
		Work w = pq.workById(workid);

		int salType = w.getSalType();
		PelriVel wt;

		switch (salType) {
		case 5:
			wt = new PelriVelGlobal(c, con);
			break;
		case 1:
		case 2:
			wt = new PelriVelHourTip(c, con);
			break;
		case 3:
		case 4:
			wt = new PelriVelGenTip(c, con);
			break;
		case 6:
			wt = new PelriVelDialy(c, con);
			break;
		default:
			wt = new PelriVel(c, con);
		}
		wt.calculateTotalMoney();

		return wt;

	}

	public long getId() {
		return this.id;
	}

	public Period getTotalHours() {
		return totalHours_ != null ? totalHours_ : new Period(0).withPeriodType(PeriodType.time());
	}

	public LocalDate getDate() {
		return date;
	}

	public String getStart() {
		return this.start_;
	}

	public String getEnd() {
		return this.end_;
	}

	public double getBaseSal() {
		return this.baseSal;
	}

	public int getWorkId() {
		return this.workId;
	}

	public String getComments() {
		return this.comments;
	}

	public ExtraHours getExtraHours() {
		return this.extraHours;
	}

	public NightHours getNightHours() {
		return this.nightHours;
	}

	public ShabatHagHours getShabatHours() {
		return this.shabatHours;
	}

	public ShabatHagHours getHagHours() {
		return this.hagHours;
	}

	public void setTotalMoney(double totalM) {
		totalMoney = totalM;
	}

	public PelriVelBreak getBreak() {
		return this.wtBreak;
	}

	/**
	 * Returns w when it is set; otherwise it fetches the Work by workId through a new
	 * ProviderQueries on each call.
	 */
	public Work getWork() {
		Work work;

		if (w == null) {
			ProviderQueries pq = new ProviderQueries(mCon);
			work = pq.workById(getWorkId());

		} else {
			work = w;

		}
		return work;
	}

	public Addons getAddons() {
		return addons;
	}

	public Addons getDeductions() {
		return deductions;
	}

	public String getFullDateText() {
		return DateUtils.getFullDateFormatter(mCon).print(getDate());
	}

	public Double getTotalMoney() {
		return totalMoney;
	}

	public String getTimes() {
		StringBuilder builder = new StringBuilder();
		builder.append(start_).append(" - ").append(end_);

		return builder.toString();
	}

	protected void calculateTotalMoney() {
		// Resetting to zero discards the stored money value, so the result depends only on the
		// current fields. Addons are added and deductions subtracted after the time-based pay is
		// summed.
		totalMoney = 0;
		// Start and end exist, and there is either no break or a break with
		// its own start and end
		if ((hasStartEnd() && !useBreak()) || (hasStartEnd() && useBreak() && getBreak().hasEndStart())) {
			calculateTotalMoneyWithStartEndTimes();
		} else {
			calculateTotalMoneyWithoutStartEndTimes();
		}
		totalMoney += addons.getTotal();
		totalMoney -= deductions.getTotal();
	}

	private void calculateTotalMoneyWithStartEndTimes() {
		// Every clock time here becomes a split point, so that each resulting piece lies wholly
		// inside or wholly outside each extra interval.
		ArrayList<DateTime> shiftTimes = new ArrayList<DateTime>();
		ArrayList<ExtraInterval> extrasIntervals = new ArrayList<ExtraInterval>();

		// Adding the shift start and end to the list of times
		shiftTimes.add(getShiftStart());
		shiftTimes.add(getShiftEnd());

		// Adding the break times to the list of times
		if (useBreak() && getBreak().hasEndStart()) {
			Interval interval = getBreakInterval();
			// The break is recorded with rate 0, so break pieces add no pay once they are matched
			// below.
			extrasIntervals.add(new ExtraInterval(interval, 0, ExtraInterval.Type.BREAK));
			shiftTimes.add(interval.getStart());
			shiftTimes.add(interval.getEnd());
		}

		// Adding the extra start and times to the list of times
		if (useExtra) {
			// Extra intervals depend on the shift bounds and on the break total, which is passed
			// so the extra threshold can take the break into account.
			ArrayList<ExtraInterval> extras = extraHours.getIntervals(getShiftStart(), getShiftEnd(), getBreak()
					.getTotal());
			extrasIntervals.addAll(extras);
			for (ExtraInterval extra : extras) {
				shiftTimes.add(extra.getInterval().getStart());
				shiftTimes.add(extra.getInterval().getEnd());
			}

		}
		// Adding night times (if relevant)
		if (useNight) {
			ArrayList<ExtraInterval> nights = nightHours.getIntervals(getShiftStart(), getShiftEnd());
			extrasIntervals.addAll(nights);
			for (ExtraInterval extra : nights) {
				shiftTimes.add(extra.getInterval().getStart());
				shiftTimes.add(extra.getInterval().getEnd());
			}
		}
		// Adding shabat (if relevant)
		if (useShabat) {
			// The stored percent is turned into a multiplier, for example 150 becomes 1.5.
			ExtraInterval shabat = new ExtraInterval(shabatHours.getInterval(), shabatHours.getPercent() / 100f,
					ExtraInterval.Type.SHABAT);
			extrasIntervals.add(shabat);
			shiftTimes.add(shabatHours.getInterval().getStart());
			shiftTimes.add(shabatHours.getInterval().getEnd());
		}
		// Adding Hag (if relevant)
		if (useHag) {
			ExtraInterval hag = new ExtraInterval(hagHours.getInterval(), hagHours.getPercent() / 100f, ExtraInterval.Type.HAG);
			extrasIntervals.add(hag);
			shiftTimes.add(hagHours.getInterval().getStart());
			shiftTimes.add(hagHours.getInterval().getEnd());
		}

		// Removing duplicate entries
		HashSet<DateTime> hs = new HashSet<DateTime>();
		hs.addAll(shiftTimes);
		shiftTimes.clear();
		shiftTimes.addAll(hs);

		// Removing every time that is before the start or after the end of the
		// shift
		ArrayList<DateTime> tmp = new ArrayList<DateTime>();
		for (int i = 0; i < shiftTimes.size(); i++) {
			// The bounds are inclusive, so the shift start and end themselves are kept. Extra,
			// night, shabat or hag intervals may reach past the shift, and their outer times are
			// dropped here.
			if (!shiftTimes.get(i).isBefore(getShiftStart()) && !shiftTimes.get(i).isAfter(getShiftEnd())) {
				tmp.add(shiftTimes.get(i));
			}
		}
		shiftTimes = tmp;

		// Sorting list by dateTime
		Collections.sort(shiftTimes);

		// Converting the times into a list of intervals we will work with
		shiftIntervals.addAll(createArray(shiftTimes));

		// Going over every interval and checking if it is part of an extra
		// interval
		for (ShiftInterval current : shiftIntervals) {
			// A piece can be covered by several extra intervals at once, such as night and shabat.
			// Each one adds its type and passes its rate to updatePrecent.
			for (ExtraInterval currentExtra : extrasIntervals) {
				if (currentExtra.isInside(current.getInterval())) {
					current.updateIn(currentExtra.getType());
					current.updatePrecent(currentExtra.getPrecent());
				}
			}
		}

		/* Merge the intervals with the same values */
		ShiftInterval.mergeIntervals(shiftIntervals);

		// Where night hours override extra hours, drop the extra rate from
		// intervals that are both extra and night
		for (ShiftInterval current : shiftIntervals) {
			// The condition is checked on the merged pieces. The inner loop keeps the rate of the
			// last EXTRA interval that covers the piece, or 1 if none does, and its reciprocal is
			// passed on. For example, an extra rate of 1.25 passes 0.8.
			if (current.inExtra() && current.inNight() && getNightHours().isOverridingExtraHours()) {
				current.updateInToFalse(ExtraInterval.Type.EXTRA);
				current.updateIn(ExtraInterval.Type.NIGHT);

				float extraPercent = 1;
				for (ExtraInterval currentExtra : extrasIntervals) {
					if (currentExtra.getType() == ExtraInterval.Type.EXTRA && currentExtra.isInside(current.getInterval())) {
						extraPercent = currentExtra.getPrecent();
					}
				}
				current.updatePrecent(1f / extraPercent);

			}
		}
		for (ShiftInterval current : shiftIntervals) {
			// The minutes are whole minutes, so seconds are truncated. For example, 90 minutes at
			// a base of 40 and a rate of 1.25 adds 40 × 1.25 × 1.5 = 75.
			double hours = current.getInterval().toDuration().getStandardMinutes() / 60.0;
			this.totalMoney += (baseSal * current.getPercent() * hours);
		}
	}

	private Interval getBreakInterval() {
		// Break clock times are first placed on the shift's date. For a 22:00–06:00 shift, a
		// 01:00–01:30 break falls before the shift start, so both times move to the next day. A
		// 23:30–00:15 break keeps its start and only its end moves forward.
		DateTime start = date.toDateTime(getBreak().getStart());
		DateTime end = date.toDateTime(getBreak().getEnd());
		if (start.isBefore(getShiftStart())) {
			start = start.plusDays(1);
			end = end.plusDays(1);
		}
		if (!start.isBefore(end)) {
			end = end.plusDays(1);
		}
		return new Interval(start, end);
	}

	/**
	 * A break counts as present whenever its total is non-null, even if it has no start and end
	 * times.
	 */
	protected boolean useBreak() {
		return wtBreak.getTotal() != null;
	}

	/**
	 * Without real clock times, a dummy interval starting now stands in for the net worked hours
	 * (the stored total, which already excludes the break). Only extra hours can be applied by
	 * duration here. Night, shabat and hag depend on actual times and are ignored.
	 */
	private void calculateTotalMoneyWithoutStartEndTimes() {
		// The stored total is net of the break, so hours is already the paid duration.
		double hours = DateUtils.PeriodToDecimal(this.getTotalHours());

		DateTime dummyStart = new DateTime();
		DateTime dummyEnd = dummyStart.plus(DateUtils.Period(hours));

		// A fresh list replaces whatever the field held before, so only the dummy-based pieces
		// remain.
		shiftIntervals = new ArrayList<ShiftInterval>();
		Interval startEndInterval = new Interval(dummyStart, dummyEnd);
		shiftIntervals.add(new ShiftInterval(startEndInterval));

		if (useExtra) {

			// The break is passed as zero because the stored total already excludes it.
			ArrayList<ExtraInterval> extraIntervals = getExtraHours().getIntervals(dummyStart, dummyEnd,
					new Period(0));

			// overlap returns null when the two intervals do not touch. In that case the single
			// plain piece is kept and the whole total is paid at the base rate.
			if (extraIntervals.size() > 0 && startEndInterval.overlap(extraIntervals.get(0).getInterval()) != null) {
				// Since extraIntervals is sorted, and the first
				// interval has any overlap with the start-End
				// interval,
				// we know we will have to change the array of work
				// intervals.
				shiftIntervals.clear();
				// The plain piece runs from the dummy start to the first extra start. For example,
				// if the only extra interval covers hours 8 to 10 of a 10-hour total, the pieces
				// are 8 hours plain and 2 hours at that interval's rate.
				shiftIntervals
						.add(new ShiftInterval(startEndInterval.withEnd(extraIntervals.get(0).getInterval().getStart())));

				for (ExtraInterval current : extraIntervals) {
					ShiftInterval toAdd = new ShiftInterval(startEndInterval.overlap(current.getInterval()));
					toAdd.updateIn(ExtraInterval.Type.EXTRA);
					toAdd.updatePrecent(current.getPrecent());
					shiftIntervals.add(toAdd);
				}
			}
		}

		// Same pricing as the timed path: base salary × rate × decimal hours for each piece.
		for (ShiftInterval current : shiftIntervals) {
			double hr = current.getInterval().toDuration().getStandardMinutes() / 60.0;
			this.totalMoney += (baseSal * current.getPercent() * hr);
		}
	}

	public DateTime getShiftStart() {
		// The LocalDate prints as ISO yyyy-MM-dd and is joined with the start clock string before
		// DateUtils parses it.
		return DateUtils.DateTime(date + " " + this.start_);
	}

	public DateTime getShiftEnd() {
		DateTime start = getShiftStart();
		DateTime endT = DateUtils.DateTime(date + " " + this.end_);

		// If the end_ time is earlier or equal then start_, then the shift ends
		// on the next day.
		if (endT.isBefore(start) || endT.isEqual(start))
			endT = endT.plusDays(1);

		return endT;
	}

	public String getCommentsText() {
		htmlStr = new HtmlString();
		htmlStr.add(mCon.getResources().getString(R.string.comments), getComments(), false, false);
		return htmlStr.toString();
	}

	/**
	 * With addBreak set, the break total is added back to the net total to give the gross length.
	 * For example, 7:30 plus a 0:30 break prints 8:00. Any RuntimeException during this falls back
	 * to the empty string resource.
	 */
	public String getTotalHoursString(boolean addBreak) {
		String ans;

		try {
			Period p = getTotalHours();
			if (wtBreak != null && addBreak) {
				p = p.plus(wtBreak.getTotal());
			}
			p = p.normalizedStandard(PeriodType.time());
			ans = DateUtils.getPeriodFormatter().print(p);

		} catch (RuntimeException e) {
			ans = mCon.getResources().getString(R.string.empty);
		}
		return ans;
	}

	public String getTotalHoursFullString() {
		String ans;
		try {
			Period p = getTotalHours().normalizedStandard(PeriodType.time());
			ans = DateUtils.getFullPeriodFormatter(mCon).print(p);
		} catch (RuntimeException e) {
			ans = mCon.getResources().getString(R.string.empty);
		}

		return ans;
	}

	public String getStartHourString() {
		String ans;
		try {
			// "H:mm" prints the hour without a leading zero, so 9:05 rather than 09:05. A parse
			// failure of the stored time gives the empty string resource.
			ans = getShiftStart().toString("H:mm");
		} catch (RuntimeException e) {
			ans = mCon.getResources().getString(R.string.empty);
		}
		return ans;
	}

	public String getEndHourString() {
		String ans;
		try {
			ans = getShiftEnd().toString("H:mm");
		} catch (RuntimeException e) {
			ans = mCon.getResources().getString(R.string.empty);
		}
		return ans;
	}

	protected String getBaseSalText() {
		// Prints up to three decimals with no trailing zeros, so 35.50 becomes "35.5".
		DecimalFormat df = new DecimalFormat("0.###");
		return PreferenceUtils.getCurrencyChar(mCon) + df.format(getBaseSal());
	}

	public String getExpandedText() {
		htmlStr = new HtmlString();
		// The base salary line is shown only when the salary is positive. Comments, addons and
		// deductions are always added.
		if (this.baseSal > 0) {
			htmlStr.add(mCon.getResources().getString(R.string.base_salary), getBaseSalText(), true, true);
		}
		htmlStr.add(mCon.getResources().getString(R.string.comments), getComments(), true, true);

		if (useBreak()) {
			htmlStr.add(mCon.getResources().getString(R.string.interval), getBreak().getReadableText(mCon), true, true);
		}
		htmlStr.add(mCon.getResources().getString(R.string.addons), getAddonsText(), true, true);
		htmlStr.add(mCon.getResources().getString(R.string.deduction), getDeductionsText(), true, true);

		return htmlStr.toString();
	}

	public String getAddonsText() {
		String ans = "";
		ProviderQueries pq = new ProviderQueries(mCon);
		int i = 0;

		// Builds "name amount" pairs and compares the index with size − 1 so no separator follows
		// the last pair. No parts gives an empty string, and each name costs one lookup.
		for (Addons.AddonPart part : addons.getParts()) {
			ans = ans + pq.AddonNameById(part.getId()) + " " + part.getAmount();
			if (i != addons.getParts().size() - 1) {
				ans = ans + " , ";
			}
			i++;
		}
		return ans;
	}

	public String getDeductionsText() {
		String ans = "";
		ProviderQueries pq = new ProviderQueries(mCon);
		int i = 0;

		for (Addons.AddonPart part : deductions.getParts()) {
			ans = ans + pq.AddonNameById(part.getId()) + " " + part.getAmount();
			if (i != deductions.getParts().size() - 1) {
				ans = ans + " , ";
			}
			i++;
		}

		return ans;
	}

	private boolean hasStartEnd() {
		// TextUtils.isEmpty treats both null and "" as missing, and the caller then falls back to
		// the duration-based calculation.
		return !TextUtils.isEmpty(start_) && !TextUtils.isEmpty(end_);
	}

	/**
	 * N sorted times give N − 1 back-to-back pieces. An empty list or a single time gives an empty
	 * list.
	 */
	public static ArrayList<ShiftInterval> createArray(ArrayList<DateTime> times) {
		ArrayList<ShiftInterval> arr = new ArrayList<ShiftInterval>();
		DateTime lastOne = null;
		int i = 0;

		for (DateTime dt : times) {
			if (i != 0) {
				arr.add(new ShiftInterval(new Interval(lastOne, dt)));
			}
			lastOne = dt;
			i++;
		}
		return arr;
	}

	private Cursor getAddonsCursor() {
		ProviderQueries pq = new ProviderQueries(mCon);
		// The result depends on id, so this runs only after the constructor has read it.
		return pq.getAddons(id);
	}

	private Cursor getDeductionsCursor() {
		ProviderQueries pq = new ProviderQueries(mCon);
		return pq.getDeductions(id);
	}

	@Override
	public void addViews(DetailedItemTableLayout table) {

		// Header
		ViewGroup header = (ViewGroup) table.findViewById(R.id.header);

		// Set date text
		DateTimeFormatter fmt = DateTimeFormat.forPattern("EEE , MMM  d, yyyy");
		// The date text follows the user's locale preference rather than the device default.
		fmt = fmt.withLocale(PreferenceUtils.getLocale(mCon));

		((TextView) header.findViewById(R.id.work_name)).setText(getWork().getName());
		((TextView) header.findViewById(R.id.date)).setText(fmt.print(getDate()));

		// Set header background color
		Utils.setBackground(header, Utils.drawableFromColor(getWork().getColor()));

		// Rest of view
		table.removeViews(2, table.getChildCount() - 2);

		// Times table
		table.addBoldTitle(mCon.getResources().getString(R.string.times));
		table.addTitleRow(mCon.getResources().getString(R.string.start_hour), this.getStartHourString());
		table.addTitleRow(mCon.getResources().getString(R.string.end_hour), this.getEndHourString());
		if (this.useBreak()) {
			table.addTitleRow(mCon.getResources().getString(R.string.interval), getBreak().getReadableText(mCon));
		}
		table.addTitleRow(mCon.getResources().getString(R.string.duration), this.getTotalHoursFullString());
		if (!TextUtils.isEmpty(getComments())) {
			table.addTitleRow(mCon.getString(R.string.comments), getComments());
		}
		table.addDivider();

		// Salary table
		table.addBoldTitle(mCon.getResources().getString(R.string.salary));
		// The total base row is base salary × total hours, with no rates applied.
		if (this.getBaseSal() > 0) {
			table.addRow(mCon.getResources().getString(R.string.base_salary),
					Utils.moneyFormatter(this.getBaseSal(), mCon), null);
			table.addRow(mCon.getResources().getString(R.string.total_base),
					Utils.moneyFormatter(getTotalBaseSal(), mCon), null);
		}
		// Addon rows
		if (addons.getParts().size() > 0) {
			table.addTitleRow(mCon.getResources().getString(R.string.addons), null);
			ProviderQueries pq = new ProviderQueries(mCon);
			for (Addons.AddonPart part : addons.getParts()) {
				table.addRow(pq.AddonNameById(part.getId()), Utils.moneyFormatter(part.getAmount(), mCon), null);
			}
		}
		// Deduction rows
		if (deductions.getParts().size() > 0) {
			table.addTitleRow(mCon.getResources().getString(R.string.deduction), null);
			ProviderQueries pq = new ProviderQueries(mCon);
			for (Addons.AddonPart part : deductions.getParts()) {
				table.addRow(pq.AddonNameById(part.getId()), Utils.moneyFormatter(part.getAmount(), mCon), null);
			}
		}
		table.addTitleRowWithTopPadding(mCon.getResources().getString(R.string.total),
				Utils.moneyFormatter(this.getTotalMoney(), mCon));

		table.addDivider();

		// Detailed WT
		table.addBoldTitle(mCon.getString(R.string.detailed_pelrivel));
		// Extra and night rows depend on whether parts are configured, while shabat and hag rows
		// follow their use flags.
		if (this.getExtraHours().getParts().size() > 0) {
			table.addRow(mCon.getResources().getString(R.string.extra_hours), this.getExtraHours().hourFormatter(),
					null);
		}
		if (this.getNightHours().getParts().size() > 0) {
			table.addRow(mCon.getResources().getString(R.string.night_hours), this.getNightHours().hourFormatter(),
					null);
		}
		if (this.useShabat) {
			table.addRow(mCon.getResources().getString(R.string.shabat_hours), this.getShabatHours().hourFormatter(mCon),
					null);
		}
		if (this.useHag) {
			table.addRow(mCon.getResources().getString(R.string.hag_hours), this.getHagHours().hourFormatter(mCon), null);
		}

		DecimalFormat df = new DecimalFormat("#.##");

		// Start and end exist, and there is either no break or a break with
		// its own start and end
		if ((hasStartEnd() && !useBreak()) || (hasStartEnd() && useBreak() && getBreak().hasEndStart())) {
			// The per-interval rows exist only for the timed path, because the duration path has
			// only dummy times. The per-hour figure is getTotalHourSalary() plus base × rate, so
			// with the base class's 0 a base of 40 at rate 1.5 shows 60.
			for (ShiftInterval si : shiftIntervals) {
				double hours = DateUtils.PeriodToDecimal(si.getInterval().toPeriod());
				double percent = si.getPercent();
				double money = baseSal * hours * percent;

				table.addRow(
						si.getIntervalString(),
						si.getPercentString()
						+ Utils.moneyFormatter(getTotalHourSalary() + baseSal * si.getPercent(), mCon)
						+ " <small>" + mCon.getString(R.string.per_hour) + "</small> <br> "
						, si.getType());
			}

		}
		return;

	}

	private double getTotalBaseSal() {
		// For example, a base of 40 over 7.5 total hours gives 300 whatever rates apply.
		double total = getBaseSal() * DateUtils.PeriodToDecimal(getTotalHours());
		return total;
	}

	public Period getExtraHoursPeriod() {
		Period ans = new Period(0);
		// This sums every piece flagged extra. It gives zero before calculateTotalMoney has filled
		// shiftIntervals, and the result is normalized to hours and minutes.
		for (ShiftInterval interval : shiftIntervals) {
			if (interval.inExtra()) {
				ans = ans.plus(interval.getInterval().toPeriod());
			}
		}
		return ans.normalizedStandard(PeriodType.time());
	}

	public Period getNightHoursPeriod() {
		Period ans = new Period(0);
		// On the duration path pieces are only ever flagged extra, so this and the hag and shabat
		// sums are zero there.
		for (ShiftInterval interval : shiftIntervals) {
			if (interval.inNight()) {
				ans = ans.plus(interval.getInterval().toPeriod());
			}
		}
		return ans.normalizedStandard(PeriodType.time());
	}

	public Period getHagHoursPeriod() {
		Period ans = new Period(0);
		for (ShiftInterval interval : shiftIntervals) {
			if (interval.inHag()) {
				ans = ans.plus(interval.getInterval().toPeriod());
			}
		}
		return ans.normalizedStandard(PeriodType.time());
	}

	public Period getShabatHoursPeriod() {
		Period ans = new Period(0);
		for (ShiftInterval interval : shiftIntervals) {
			if (interval.inShabat()) {
				ans = ans.plus(interval.getInterval().toPeriod());
			}
		}
		return ans.normalizedStandard(PeriodType.time());
	}

	public String getShiftDetailsText() {
		StringBuilder builder = new StringBuilder();

		// Start and end exist, and there is either no break or a break with
		// its own start and end
		if ((hasStartEnd() && !useBreak()) || (hasStartEnd() && useBreak() && getBreak().hasEndStart())) {
			for (ShiftInterval interval : shiftIntervals) {
				// Plain pieces with no type are skipped, so only priced extras, nights, shabat,
				// hag or breaks are listed.
				if (interval.getType().size() > 0) {
					builder.append(" " + interval.getIntervalString()).append(" " + interval.getPercentString())
							.append(" " + interval.getTypesString(mCon)).append(" <br> ");
				}
			}
		}
		// Start and end dont exist or are invalid
		else {
			// Only the duration is printed here, since the dummy clock times of this path are
			// meaningless to the user.
			for (ShiftInterval interval : shiftIntervals) {
				if (interval.inExtra()) {
					builder.append(DateUtils.getPeriodFormatter().print(interval.getInterval().toPeriod()))
							.append(" " + interval.getPercentString()).append(" " + interval.getTypesString(mCon))
							.append(" <br> ");
				}
			}
		}

		return builder.toString();
	}

	protected int findIndex(DetailedItemTableLayout table, String indexTag) {
		int index = 0;
		// The loop stops at the first row whose tag matches and returns the position after it. A
		// match always gives at least 1, so 0 means no match. Row tags are cast to String.
		for (int i = 0; i < table.getChildCount() && index == 0; i++) {
			View current = table.getChildAt(i);
			if (current instanceof TableRow) {
				if (current.getTag() != null) {
					String tag = (String) current.getTag();

					if (tag.equals(indexTag)) {
						index = i + 1;
					}
				}
			}
		}
		return index;
	}

	/**
	 * Added to base × rate in the per-interval rows of addViews; returning 0 here leaves those
	 * figures at base × rate.
	 */
	protected double getTotalHourSalary() {
		return 0;
	}

	public void setTotalText(TextView total) {
		// total title
		TextView totalTitle = (TextView) total.getRootView().findViewById(R.id.total_title);
		totalTitle.setText(mCon.getResources().getString(R.string.total));

		total.setText(Html.fromHtml(Utils.moneyFormatter(this.getTotalMoney(), mCon)));

	}
}
