/*
 * Reads work, shift, template, addon and work-track records for screens and reports. It goes
 * either through the app's content provider, via the context's ContentResolver, or straight to SQL
 * on the database instance from WorkTrackdb. Methods that return lists, arrays, strings or numbers
 * open their own cursor, turn rows into names, ids, model objects or sums, and close it before
 * returning; methods that return a Cursor leave it open for the caller to close. The only shared
 * state is the Context given to the constructor. Period reports combine a date-range filter with a
 * work filter from getWorkIds, where -1 stands for every work, and durations in the total column
 * are seconds.
 */
package com.normenix.pelrivel.db;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.AddTemplate;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.Utils;
import com.normenix.pelrivel.wt.Shift;
import com.normenix.pelrivel.wt.Work;
import com.normenix.pelrivel.wt.WorkGlobal;
import com.normenix.pelrivel.wt.PelriVel;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Period;

public class ProviderQueries {

	/**
	 * Every query goes through this context, whether it needs the content resolver, string
	 * resources or the WorkTrackdb singleton.
	 */
	Context mCon;

	public ProviderQueries(Context con) {
		mCon = con;
	}

	// return String array of all work names
	public String[] getWorksNames(boolean addAllWorks) {
		Cursor c = mCon.getContentResolver()
				.query(ShiftProvider.WORKS_CONTENT_URI,
						new String[] { "name" }, null,
						null, null);

		// j is the next free slot; when the label is added it takes slot 0, so names start at 1.
		// For example, three works with addAllWorks give an array of length 4: the label, then the
		// names in provider order.
		int j = 0;
		int count = c.getCount();
		if (addAllWorks)
			count++;

		String[] worknames = new String[count];
		if (addAllWorks) {
			worknames[j] = mCon.getResources().getString(R.string.all_works);
			j++;
		}

		while (c.moveToNext()) {
			worknames[j] = c.getString(c
					.getColumnIndex("name"));
			j++;
		}

		if (c != null)
			c.close();

		return worknames;
	}

	/**
	 * Maps each work _id to its name. The label is stored under key -1, the same value getWorkIds
	 * treats as all works. SparseArray keeps keys sorted, so -1 sits at index 0.
	 */
	public SparseArray<String> getWorksMap(boolean addAllWorks) {

		SparseArray<String> works = new SparseArray<String>();

		Cursor c = mCon.getContentResolver()
				.query(ShiftProvider.WORKS_CONTENT_URI,
						new String[] { "name",
								"_id" }, null, null, null);

		// The label is added only when more than one work row exists, so a single work never gets
		// the extra entry.
		if (addAllWorks && c.getCount() > 1) {
			works.put(-1,
					mCon.getResources().getString(R.string.all_works));
		}

		while (c.moveToNext()) {
			works.put(
					c.getInt(c.getColumnIndex("_id")),
					c.getString(c
							.getColumnIndex("name")));
		}
		c.close();
		return works;
	}

	/**
	 * Maps template _id to name; if two rows share an id, the later row overwrites the earlier
	 * one.
	 */
	public SparseArray<String> getAddTemplatesMap() {

		SparseArray<String> templates = new SparseArray<String>();

		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.ADD_TEMPLATES_CONTENT_URI,
				new String[] { "name",
						"_id" }, null, null,
				null);

		while (c.moveToNext()) {
			templates.put(c.getInt(c
					.getColumnIndex("_id")), c
					.getString(c
							.getColumnIndex("name")));
		}
		c.close();
		return templates;
	}
	
	public ArrayList<AddTemplate> getAddTemplates() {

		ArrayList<AddTemplate> list = new ArrayList<AddTemplate>();

		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.ADD_TEMPLATES_CONTENT_URI,
				null, null, null,
				null);

		while (c.moveToNext()) {
			// Each AddTemplate is built from the cursor's current row, so the loop position
			// decides which template is read.
			list.add (new AddTemplate(c, mCon));
		}
		if (c!=null)
			c.close();
		
		return list;
	}

	/**
	 * The cursor is returned open, and the caller must close it; its projection of name and _id
	 * suits adapters that need an _id column.
	 */
	public Cursor shiftsNames() {
		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.SHIFTS_CONTENT_URI,
				new String[] { "name",
						"_id" }, null, null, null);
		return c;
	}

	public Cursor shiftsNames(long workId) {

		// workId is a long, so concatenating it puts only a number into the selection.
		String selection = "work_id = " + workId;
		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.SHIFTS_CONTENT_URI,
				new String[] { "name",
						"_id" }, selection, null, null);
		return c;
	}

	public Work workById(long id) {
		Work ans = null;
		Cursor c = null;
		try {
			c = mCon.getContentResolver().query(
					ContentUris.withAppendedId(ShiftProvider.WORKS_CONTENT_URI,
							id), null, null, null, null);
			// The URI with the appended id addresses one row; when none matches, null is returned.
			if (c.moveToFirst()) {
				ans = Work.workMaker(c,mCon);
			}
		} finally {
			if (c != null)
				c.close();
		}
		return ans;

	}
	
	/**
	 * Same pattern as workById, but for templates; returns null when the id has no row.
	 */
	public AddTemplate addTemplateById(long id) {
		AddTemplate ans = null;
		Cursor c = null;
		try {
			c = mCon.getContentResolver().query(
					ContentUris.withAppendedId(ShiftProvider.ADD_TEMPLATES_CONTENT_URI,
							id), null, null, null, null);
			if (c.moveToFirst()) {
				ans = new AddTemplate(c,mCon);
			}
		} finally {
			if (c != null)
				c.close();
		}
		return ans;

	}

	/**
	 * Same columns as the first shiftsNames, for works; the open cursor belongs to the caller.
	 */
	public Cursor getWorkNames() {
		Cursor c = mCon.getContentResolver()
				.query(ShiftProvider.WORKS_CONTENT_URI,
						new String[] { "name",
								"_id" }, null, null, null);
		return c;
	}

	/**
	 * Returns the _id of the first row flagged is_default = 1, or -1 when no work carries the
	 * flag.
	 */
	public long defaultWorkId() {
		Cursor c = null;
		long ans = -1;
		try {
			c = mCon.getContentResolver().query(
					ShiftProvider.WORKS_CONTENT_URI,
					new String[] { "_id" }, "is_default = 1",
					null, null);
			if (c.moveToFirst()) {
				ans = c.getLong(c.getColumnIndex("_id"));
			}
		} finally {
			if (c != null)
				c.close();
		}
		return ans;

	}

	/**
	 * Returns null when no shift has this id; the cursor is closed on both branches.
	 */
	public Shift shiftById(long id) {
		Shift shift = null;

		Cursor c = mCon.getContentResolver().query(
				ContentUris.withAppendedId(ShiftProvider.SHIFTS_CONTENT_URI,
						id), null, null, null, null);

		if (c.moveToFirst()) {
			shift = new Shift(c, mCon);
			c.close();
		} else {
			c.close();
		}

		return shift;

	}

	public PelriVel[] lastThreeWorkTracks() {
		// The limit is carried inside the sort-order argument, so at most three rows come back,
		// newest date first; the array length follows the real count, 0 to 3.
		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.WORKTRACKS_CONTENT_URI, null, null, null,
				"date(date) desc limit 3");

		PelriVel[] ans = new PelriVel[c.getCount()];
		int i = 0;

		while (c.moveToNext()) {
			ans[i] = PelriVel.PelriVelMaker(c,mCon);
			i++;
		}
		if (c != null)
			c.close();
		return ans;
	}

	public ArrayList<PelriVel> getWorkTracks(LocalDate from, LocalDate to) {

		ArrayList<PelriVel> d = new ArrayList<PelriVel>();

		// BETWEEN includes both ends, and string order matches date order because both sides use
		// the yyyy-MM-dd form.
		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.WORKTRACKS_CONTENT_URI,
				null,
				"date BETWEEN '" + (from.toString("yyyy-MM-dd"))
						+ "' AND '" + (to.toString("yyyy-MM-dd")) + "'", null,
				null);

		while (c.moveToNext()) {
			d.add(PelriVel.PelriVelMaker(c,mCon));
		}
		c.close();

		return d;
	}

	/**
	 * Groups rows by the four-digit year that strftime takes from date and returns one int per
	 * distinct year, newest first; getInt reads the year text as a number.
	 */
	public int[] getYears() {

		SQLiteDatabase db = WorkTrackdb.getInstance(mCon).getWritableDatabase();
		String query = "SELECT strftime('%Y', date) as Year FROM worktracks GROUP BY (Year) ORDER BY Year desc";
		Cursor c = db.rawQuery(query, null);
		int[] years = new int[c.getCount()];
		int i = 0;
		while (c.moveToNext()) {
			years[i] = c.getInt(0);
			i++;
		}
		c.close();

		return years;

	}

	public int[] getMonths(int year) {
		SQLiteDatabase db = WorkTrackdb.getInstance(mCon).getWritableDatabase();
		// strftime('%m') yields two-digit text such as "03", which Integer.valueOf turns into 3;
		// months come newest first.
		String query = "SELECT strftime('%m', date) as Month FROM worktracks WHERE strftime('%Y' ,date) = '"
				+ year + "' GROUP BY (Month) ORDER BY Month desc";
		Cursor c = db.rawQuery(query, null);

		int[] months = new int[c.getCount()];
		int i = 0;

		while (c.moveToNext()) {
			months[i] = Integer.valueOf(c.getString(0));
			i++;
		}
		c.close();
		return months;

	}

	/**
	 * Combines getYears with the per-year month query into first-of-month dates, newest year first
	 * and newest month first within each year.
	 */
	public ArrayList<LocalDate> getMonths() {
		int[] years = getYears();
		ArrayList<LocalDate> ans = new ArrayList<LocalDate>();
		Cursor c = null;

		for (int i = 0; i < years.length; i++) {
			SQLiteDatabase db = WorkTrackdb.getInstance(mCon)
					.getWritableDatabase();
			String query = "SELECT strftime('%m', date) as Month FROM worktracks WHERE strftime('%Y' ,date) = '"
					+ years[i] + "' GROUP BY (Month) ORDER BY Month desc";
			// The cursor from the previous year is closed before the next query replaces it; the
			// last one is closed after the loop.
			if (c != null)
				c.close();
			c = db.rawQuery(query, null);
			while (c.moveToNext()) {
				int month = Integer.valueOf(c.getString(0));
				int year = years[i];
				LocalDate temp = new LocalDate(year, month, 1);
				ans.add(temp);
			}
		}
		if (c != null)
			c.close();
		return ans;
	}

	public LocalDate[] getDates(int year) {

		// the provider wraps the selection in parentheses, so the closing one here lets GROUP BY through
		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.WORKTRACKS_CONTENT_URI,
				new String[] { "strftime('%m', date) as Months" },
				"strftime('%Y',date) = '" + year + "') GROUP BY (Months",
				null, null);

		// Each row gives a two-digit month, so the text has the form year-MM-01 and parses to the
		// first day of that month.
		LocalDate[] months = new LocalDate[c.getCount()];
		int i = 0;
		while (c.moveToNext()) {
			months[i] = new LocalDate(year + "-" + c.getString(0) + "-01");
			i++;
		}
		c.close();
		return months;
	}

	/**
	 * Returns the _id of every work track whose date equals one of the given dates, formatted with
	 * the default time zone.
	 */
	public Long[] getIdsFromDates(List<Date> dates) {

		String[] projection = new String[] { "_id" };
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String ids = "";

		for (Date d : dates) {
			ids = ids + "'" + format.format(d) + "',";
		}
		// This strips the trailing comma, so dates must not be empty: with no dates ids is empty
		// and substring(0, -1) throws.
		ids = ids.substring(0, ids.length() - 1);
		// query code block
		String selection = "date IN ("
				+ ids + ")";
		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.WORKTRACKS_CONTENT_URI, projection, selection,
				null, null);
		Long[] ans = new Long[c.getCount()];

		int i = 0;
		while (c.moveToNext()) {
			ans[i] = c.getLong(c.getColumnIndex("_id"));
			i++;
		}
		c.close();
		return ans;
	}

	/**
	 * Reads name from the addons table by row _id and returns null when no row matches.
	 */
	public String getAddonName(long id) {

		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.ADDONS_CONTENT_URI,
				new String[] { "name" },
				"_id = " + id, null, null);
		String ans = null;

		if (c.moveToFirst()) {
			ans = c.getString(c
					.getColumnIndex("name"));
		}
		c.close();

		return ans;

	}

	public Cursor getAddonsTypes() {

		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.ADDONS_TYPES_CONTENT_URI,
				new String[] { "name",
						"_id" }, null, null, null);

		return c;
	}

	public Cursor getDeductionsTypes() {

		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.DEDUCTIONS_TYPES_CONTENT_URI,
				new String[] { "name",
						"_id" }, null, null, null);

		return c;

	}

	/**
	 * Returns an open cursor of amount and addon_id for one work track (day_id), limited to addon
	 * types whose type is 1.
	 */
	public Cursor getAddons(long id) {

		String selection = "day_id = " + id + " AND "
				+ "addon_id IN (SELECT _id FROM "
				+ "addons_type WHERE "
				+ "type = 1)";
		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.ADDONS_CONTENT_URI,
				new String[] { "amount",
						"addon_id" }, selection, null, null);

		return c;
	}

	/**
	 * Mirrors getAddons with type = -1 through the deductions URI; the caller closes the cursor.
	 */
	public Cursor getDeductions(long id) {
		String selection = "day_id = " + id + " AND "
				+ "addon_id IN (SELECT _id FROM "
				+ "addons_type WHERE "
				+ "type = -1)";
		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.DEDUCTION_CONTENT_URI,
				new String[] { "amount",
						"addon_id" }, selection, null, null);
		return c;

	}

	/**
	 * Looks the id up in the addon types table and returns an empty string, not null, when nothing
	 * matches.
	 */
	public String AddonNameById(long id) {
		Cursor c = null;
		String ans = "";
		try {
			c = mCon.getContentResolver().query(
					ContentUris.withAppendedId(
							ShiftProvider.ADDONS_TYPES_CONTENT_URI, id), null,
					null, null, null);

			if (c.moveToFirst()) {
				ans = c.getString(c
						.getColumnIndex("name"));
			}
		} finally {
			if (c != null)
				c.close();
		}
		return ans;
	}

	/**
	 * Returns null when no work track has this id; the finally block closes the cursor even if
	 * PelriVelMaker throws.
	 */
	public PelriVel pelriVelById(long id) {

		PelriVel ans = null;
		Cursor c = null;
		try {
			c = mCon.getContentResolver().query(
					ContentUris.withAppendedId(
							ShiftProvider.WORKTRACKS_CONTENT_URI, id), null,
					null, null, null);
			if (c.moveToFirst()) {
				ans = PelriVel.PelriVelMaker(c,mCon);
			}
		} finally {
			if (c != null)
				c.close();

		}
		return ans;
	}

	public String getTotalWorkTracks(LocalDate start, LocalDate end,
			long workId) {

		SQLiteDatabase db = WorkTrackdb.getInstance(mCon).getWritableDatabase();

		String query = "SELECT count(*) FROM worktracks";
		// The work filter from getWorkIds is wrapped in parentheses so its OR chain stays grouped
		// under the date condition. For instance, the tail becomes AND (work_id = 2 OR work_id =
		// 5).
		String where = " WHERE date BETWEEN '"
				+ (start.toString("yyyy-MM-dd")) + "' AND '"
				+ (end.toString("yyyy-MM-dd")) + "' ";

		where = where + " AND (" + getWorkIds(workId) + ")";

		query = query + where;

		Cursor c = db.rawQuery(query, null);
		// count(*) always yields exactly one row, so reading column 0 after moveToFirst finds a
		// value, 0 when nothing matches.
		c.moveToFirst();
		int count = c.getInt(0);

		if (c != null)
			c.close();

		return String.valueOf(count);

	}

	public String getTotalHours(LocalDate start, LocalDate end,
			long workId) {

		SQLiteDatabase db = WorkTrackdb.getInstance(mCon).getWritableDatabase();

		String query = "SELECT sum(total) FROM worktracks";
		String where = " WHERE date BETWEEN '"
				+ (start.toString("yyyy-MM-dd")) + "' AND '"
				+ (end.toString("yyyy-MM-dd")) + "' ";

		where = where + " AND (" + getWorkIds(workId) + ")";

		query = query + where;

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		// The sum is in seconds; DateUtils turns it into a Period, and the shared formatter
		// renders it as text.
		int totalSeconds = c.getInt(0);

		Period total = DateUtils.Period(totalSeconds);

		if (c != null)
			c.close();

		return DateUtils.getPeriodFormatter().print(total);


	}

	public String getTotalMoney(LocalDate start, LocalDate end,
			long workId) {

		SQLiteDatabase db = WorkTrackdb.getInstance(mCon).getWritableDatabase();

		String query = "SELECT sum(money) FROM worktracks";
		String where = " WHERE date BETWEEN '"
				+ (start.toString("yyyy-MM-dd")) + "' AND '"
				+ (end.toString("yyyy-MM-dd")) + "' ";

		where = where + " AND (" + getWorkIds(workId) + ")";

		query = query + where;

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		// The money sum is formatted through Utils.moneyFormatter with the context.
		double count = c.getDouble(0);

		if (c != null)
			c.close();
		
		return Utils.moneyFormatter(count,mCon);

	}

	public String getTotalAddons(LocalDate start, LocalDate end,
			long workId) {

		SQLiteDatabase db = WorkTrackdb.getInstance(mCon).getWritableDatabase();

		// Sums addon amounts of type-1 addon types, keeping only rows whose day_id is a work track
		// inside the date range and work filter. The extra closing parenthesis after getWorkIds
		// ends that day_id subquery.
		String query = "SELECT sum(amount) FROM addons where addon_id IN (select _id from addons_type where type = 1)";
		String where = " AND day_id IN (select _id from worktracks where date BETWEEN '"
				+ (start.toString("yyyy-MM-dd")) + "' AND '"
				+ (end.toString("yyyy-MM-dd")) + "' ";

		where = where + " AND (" + getWorkIds(workId) + "))";

		query = query + where;

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		double count = c.getDouble(0);

		if (c != null)
			c.close();
		
		return Utils.moneyFormatter(count,mCon);

	}

	public String getTotalDeductions(LocalDate start, LocalDate end,
			long workId) {

		SQLiteDatabase db = WorkTrackdb.getInstance(mCon).getWritableDatabase();

		// Same as getTotalAddons but for type -1 types, read from the addons table directly.
		String query = "SELECT sum(amount) FROM addons where addon_id IN (select _id from addons_type where type = -1)";
		String where = " AND day_id IN (select _id from worktracks where date BETWEEN '"
				+ (start.toString("yyyy-MM-dd")) + "' AND '"
				+ (end.toString("yyyy-MM-dd")) + "' ";

		where = where + " AND (" + getWorkIds(workId) + "))";
		query = query + where;

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		double count = c.getDouble(0);

		if (c != null)
			c.close();
		
		return Utils.moneyFormatter(count,mCon);

	}

	public ArrayList<PelriVel> getWorkTracks(LocalDate start, LocalDate end,
			long workId, int orderBy) {

		ArrayList<PelriVel> worktracks = new ArrayList<PelriVel>();

		// A missing start or end gives an empty list without querying.
		if (end == null || start == null)
			return worktracks;
		

		// The date and work filters sit inside one _id IN subquery, so the provider receives a
		// single self-contained expression.
		String where = " _id IN (select _id from worktracks where date BETWEEN '"
				+ (start.toString("yyyy-MM-dd")) + "' AND '"
				+ (end.toString("yyyy-MM-dd")) + "' ";

		where = where + " AND (" + getWorkIds(workId) + "))";

		// orderBy 0 sorts by date, 1 by money, 2 by total, all ascending; any other value passes
		// an empty sort string.
		String sort = "";
		if (orderBy == 0) {
			sort = "date";
		}
		if (orderBy == 1) {
			sort = "money";
		}
		if (orderBy == 2) {
			sort = "total";
		}

		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.WORKTRACKS_CONTENT_URI, null, where, null, sort);


		while (c.moveToNext()) {
			worktracks.add(PelriVel.PelriVelMaker(c, mCon));
		}
		if (c != null)
			c.close();
		return worktracks;
	}

	public ArrayList<Shift> getShifts(long workId) {

		// Returns every shift of one work as Shift objects, in provider order.
		String selection = "work_id = " + workId;

		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.SHIFTS_CONTENT_URI, null, selection, null, null);

		ArrayList<Shift> ans = new ArrayList<Shift>();

		while (c.moveToNext()) {
			ans.add(new Shift(c, mCon));
		}
		if (c != null)
			c.close();

		return ans;
	}

	/**
	 * Same as getShifts(long) with no filter, so every shift of every work.
	 */
	public ArrayList<Shift> getShifts() {

		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.SHIFTS_CONTENT_URI, null, null, null, null);

		ArrayList<Shift> ans = new ArrayList<Shift>();

		while (c.moveToNext()) {
			ans.add(new Shift(c, mCon));
		}
		if (c != null)
			c.close();

		return ans;
	}

	public LocalDate getFirstDate() {
		LocalDate ans = null;

		SQLiteDatabase db = WorkTrackdb.getInstance(mCon).getWritableDatabase();

		// date(date) orders by calendar date. Returns the earliest stored date, or null when
		// worktracks is empty.
		String query = "SELECT date from worktracks ORDER BY date(date) limit 1";
		Cursor c = db.rawQuery(query, null);

		if (c.moveToFirst()) {
			ans = new LocalDate(c.getString(0));
		}

		if (c != null)
			c.close();

		return ans;
	}

	public LocalDate getLastDate() {

		LocalDate ans = null;

		SQLiteDatabase db = WorkTrackdb.getInstance(mCon).getWritableDatabase();

		// Descending order with limit 1 gives the latest date, or null on an empty table.
		String query = "SELECT date from worktracks ORDER BY date(date) desc limit 1";
		Cursor c = db.rawQuery(query, null);

		if (c.moveToFirst()) {
			ans = new LocalDate(c.getString(0));
		}

		if (c != null)
			c.close();

		return ans;

	}

	/**
	 * Builds the work condition that the period queries embed. A specific id gives, for instance,
	 * work_id = 4. For -1 every work id is chained with OR: ids 2, 5 and 7 give work_id = 2 OR
	 * work_id = 5 OR work_id = 7.
	 */
	public String getWorkIds(long workId) {

		String ans = "work_id = ";

		if (workId == -1) {
			Cursor c = mCon.getContentResolver().query(
					ShiftProvider.WORKS_CONTENT_URI,
					new String[] { "_id" }, null, null,
					null);

			while (c.moveToNext()) {
				ans = ans + (String.valueOf(c.getLong(0)));
				// isLast keeps an OR from trailing after the final id. With -1 and no works, the
				// result is just work_id = with nothing after it.
				if (!c.isLast()) {
					ans = ans + " OR work_id = ";
				}
			}
			c.close();
			return ans;
		}

		ans = ans + String.valueOf(workId);

		return ans;
	}

	/**
	 * Twelve slots indexed by month minus one. The money of every row in that month is added up,
	 * then each slot is rounded to a whole amount. For instance, 10.4 and 20.3 in March give
	 * arr[2] = 30.7, which rounds to 31.
	 */
	public double[] getWorkMonthlySalaryArray(int workId, int year) {

		double[] arr = new double[12];

		String query = "SELECT  money , strftime('%m', date) as Month  from worktracks";
		String where = " WHERE work_id = " + workId;
		where = where + " AND strftime('%Y',date) = '" + String.valueOf(year)
				+ "'";

		query = query + where;

		Cursor c = WorkTrackdb.getInstance(mCon).getWritableDatabase()
				.rawQuery(query, null);

		while (c.moveToNext()) {
			int month = Integer.valueOf(c.getString(1)) - 1;
			arr[month] += c.getDouble(0);
		}

		for (int i = 0; i < arr.length; i++) {
			arr[i] = Math.round(arr[i]);
		}

		if (c != null)
			c.close();

		return arr;
	}

	public double[] getWorkMonthlyHoursArray(int workId, int year) {

		double[] arr = new double[12];

		String query = "SELECT  total , strftime('%m', date) as Month  from worktracks";

		String where = " WHERE work_id = " + workId;
		where = where + " AND strftime('%Y',date) = '" + String.valueOf(year)
				+ "'";

		query = query + where;

		Cursor c = WorkTrackdb.getInstance(mCon).getWritableDatabase()
				.rawQuery(query, null);

		while (c.moveToNext()) {
			int month = Integer.valueOf(c.getString(1)) - 1;
			// total is in seconds, so dividing by 3600 gives hours; later rounding makes it whole,
			// so 5400 seconds becomes 1.5 and then 2.
			arr[month] += c.getDouble(0) / 3600;
		}

		for (int i = 0; i < arr.length; i++) {
			arr[i] = Math.round(arr[i]);
		}

		if (c != null)
			c.close();

		return arr;
	}

	/**
	 * The filter compares month and year only, so any day of ld selects its whole month; day text
	 * "01".."31" minus one is the index.
	 */
	public double[] getWorkDailySalaryArray(int workId, LocalDate ld) {

		// arr[0] = salary at day 1.. arr[30] = salary at day 31..
		double[] arr = new double[31];

		String query = "SELECT  money , strftime('%d', date) as Day  from worktracks";
		String where = " WHERE work_id = " + workId;
		where = where + " AND strftime('%m-%Y',date) = '"
				+ ld.toString("MM-yyyy") + "'";

		query = query + where;

		Cursor c = WorkTrackdb.getInstance(mCon).getWritableDatabase()
				.rawQuery(query, null);

		while (c.moveToNext()) {
			int day = Integer.valueOf(c.getString(1)) - 1;
			arr[day] += c.getDouble(0);
		}

		for (int i = 0; i < arr.length; i++) {
			arr[i] = Math.round(arr[i]);
		}

		if (c != null)
			c.close();

		return arr;
	}

	public double[] getWorkDailyHoursArray(int workId, LocalDate ld) {

		// arr[0] = hours at day 1.. arr[30] = hours at day 31..
		double[] arr = new double[31];

		String query = "SELECT  total , strftime('%d', date) as Day  from worktracks";
		String where = " WHERE work_id = " + workId;
		where = where + " AND strftime('%m-%Y',date) = '"
				+ ld.toString("MM-yyyy") + "'";

		query = query + where;

		Cursor c = WorkTrackdb.getInstance(mCon).getWritableDatabase()
				.rawQuery(query, null);

		while (c.moveToNext()) {
			int day = Integer.valueOf(c.getString(1)) - 1;
			arr[day] += c.getDouble(0) / 3600;
		}

		for (int i = 0; i < arr.length; i++) {
			// Rounds to two decimals. For instance, 5000 seconds is 1.3889 hours; times 100 gives
			// 138.89, which rounds to 139, then 1.39.
			arr[i] = (double) Math.round(arr[i] * 100) / 100;
		}

		if (c != null)
			c.close();

		return arr;
	}

	/**
	 * The sum of money over one work's year is rounded to a whole amount; if no row is read, ans
	 * stays 0.
	 */
	public double getWorkYearlySalary(int workId, int year) {

		double ans = 0;

		String query = "SELECT  sum(money )  from worktracks";
		String where = " WHERE work_id = " + workId;
		where = where + " AND strftime('%Y',date) = '" + String.valueOf(year)
				+ "'";

		query = query + where;

		Cursor c = WorkTrackdb.getInstance(mCon).getWritableDatabase()
				.rawQuery(query, null);

		if (c.moveToFirst()) {
			ans = c.getDouble(0);
		}
		ans = Math.round(ans);

		if (c != null)
			c.close();
		return ans;
	}

	/**
	 * Builds a Work for every works row; the finally block closes the cursor even if workMaker
	 * throws.
	 */
	public ArrayList<Work> getAllWorks() {

		ArrayList<Work> works = new ArrayList<Work>();
		Cursor c = null;
		try {
			c = mCon.getContentResolver().query(
					ShiftProvider.WORKS_CONTENT_URI, null, null, null, null);
			while (c.moveToNext()) {
				works.add(Work.workMaker(c, mCon));
			}
		} finally {
			if (c != null)
				c.close();
		}

		return works;
	}

	public double getWorkYearlyHours(int workId, int year) {

		double ans = 0;

		String query = "SELECT  sum(total )  from worktracks";

		String where = " WHERE work_id = " + workId;
		where = where + " AND strftime('%Y',date) = '" + String.valueOf(year)
				+ "'";

		query = query + where;

		Cursor c = WorkTrackdb.getInstance(mCon).getWritableDatabase()
				.rawQuery(query, null);

		if (c.moveToFirst()) {
			ans = c.getDouble(0);
		}
		// Converts summed seconds to hours, then BigDecimal rounds half up to two places. For
		// instance, 9000 seconds gives 2.5.
		ans = ans / 3600;

		if (c != null)
			c.close();

		return new BigDecimal(ans).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public double getWorkMonthlySalary(int id, int year, int month) {

		double ans = 0;
		// ld exists only to format MM-yyyy for the filter; month must be 1 to 12 or the LocalDate
		// constructor throws.
		LocalDate ld = new LocalDate(year, month, 1);

		String query = "SELECT  sum(money )  from worktracks";
		String where = " WHERE work_id = " + id;
		where = where + " AND strftime('%m-%Y',date) = '"
				+ ld.toString("MM-yyyy") + "'";

		query = query + where;

		Cursor c = WorkTrackdb.getInstance(mCon).getWritableDatabase()
				.rawQuery(query, null);

		if (c.moveToFirst()) {
			ans = c.getDouble(0);
		}
		ans = Math.round(ans);

		if (c != null)
			c.close();

		return ans;
	}

	public double getWorkMonthlyHours(int id, int year, int month) {

		double ans = 0;
		LocalDate ld = new LocalDate(year, month, 1);

		String query = "SELECT  sum(total )  from worktracks";
		String where = " WHERE work_id = " + id;
		where = where + " AND strftime('%m-%Y',date) = '"
				+ ld.toString("MM-yyyy") + "'";

		query = query + where;

		Cursor c = WorkTrackdb.getInstance(mCon).getWritableDatabase()
				.rawQuery(query, null);

		if (c.moveToFirst()) {
			ans = c.getDouble(0);
		}

		// First rounds to two decimals with Math.round, then BigDecimal rounds the resulting
		// double half up to two places. For instance, 4500 seconds gives 1.25.
		ans = ((double) Math.round((ans / 3600) * 100)) / 100;

		if (c != null)
			c.close();

		return new BigDecimal(ans).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public ArrayList<WorkGlobal> getGlobalWorks() {

		ArrayList<WorkGlobal> globals = new ArrayList<WorkGlobal>();

		// Selects works whose sal_type is 5. The cast needs workMaker to produce a WorkGlobal for
		// these rows, or it throws ClassCastException.
		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.WORKS_CONTENT_URI, null, "sal_type = " + 5, null,
				null);

		while (c.moveToNext()) {
			globals.add((WorkGlobal) (Work.workMaker(c, mCon)));
		}

		if (c != null)
			c.close();

		return globals;
	}

	public int numberOfWorkTracks(LocalDate ld) {

		int ans = 0;
		String query = "SELECT  count(*)  from worktracks";

		// Counts rows whose date text equals ld in yyyy-MM-dd form exactly.
		String where = " WHERE date = '" + ld.toString("yyyy-MM-dd") + "'";
		query = query + where;

		Cursor c = WorkTrackdb.getInstance(mCon).getWritableDatabase()
				.rawQuery(query, null);

		if (c.moveToFirst()) {
			ans = c.getInt(0);
		}

		if (c != null)
			c.close();

		return ans;
	}

	/**
	 * return the id of the template marked for automatic insert,
	 * or -1 if there is none
	 * @return long
	 */
	public long getAddTemplateAutoInsertId() {
		long ans = -1;

		Cursor c = mCon.getContentResolver().query(
				ShiftProvider.ADD_TEMPLATES_CONTENT_URI,
				new String[] { "auto_insert", "_id" },
				null, null, null);
		
		// Every template is scanned; if several have auto_insert above 0, the id of the last one
		// in cursor order is returned.
		while (c.moveToNext()) {
			if (c.getInt(c.getColumnIndex("auto_insert")) > 0) {
				ans = c.getLong(c.getColumnIndex("_id"));
			}
		}
		c.close();

		return ans;
	}
}
