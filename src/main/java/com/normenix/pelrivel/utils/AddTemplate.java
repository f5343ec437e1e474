/*
 * Holds one template row read from a cursor and copies its values into the add form. populateViews
 * fills the time buttons, can set this week's dates for the special period, and passes the addons
 * and deductions to their sub-forms. It then reveals each optional section that has data. The
 * getters expose the raw values.
 */
package com.normenix.pelrivel.utils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.wt.Addons;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * Template values read from a cursor, used to fill the add form.
 */
public class AddTemplate {

	/**
	 * The context is needed to parse the addon strings and to read the direction and date-format
	 * preferences.
	 */
	private Context mCon;

	// @formatter:off
	private long id;
	private String name;
	private String start;
	private String end;
	private String total;
	private String breakStart;
	private String breakEnd;
	private String breakTotal;
	private String shabatStart;
	private String shabatEnd;
	private boolean shabatAuto;
	private boolean autoInsert;
	private Addons addons;
	private Addons deductions;
	// @formatter:on

	public AddTemplate(Cursor cursor, Context con) {

		mCon = con;

		id = cursor.getLong(cursor.getColumnIndex("_id"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		start = cursor.getString(cursor.getColumnIndex("start"));
		end = cursor.getString(cursor.getColumnIndex("end"));
		total = cursor.getString(cursor.getColumnIndex("total"));
		breakStart = cursor.getString(cursor
				.getColumnIndex("break_start"));
		breakEnd = cursor.getString(cursor.getColumnIndex("break_end"));
		breakTotal = cursor
				.getString(cursor.getColumnIndex("break_total"));
		shabatStart = cursor.getString(cursor
				.getColumnIndex("shabat_start"));
		shabatEnd = cursor.getString(cursor.getColumnIndex("shabat_end"));
		// Integer flags count as true for any positive value, so 0 and negative values both read
		// as false.
		shabatAuto = (cursor.getInt(cursor.getColumnIndex("shabat_auto")) > 0);
		autoInsert = (cursor.getInt(cursor
				.getColumnIndex("auto_insert")) > 0);
		// Addons and deductions are stored as encoded strings and parsed here, once, when the
		// template is built.
		addons = new Addons(cursor.getString(cursor
				.getColumnIndex("addons")), mCon);
		deductions = new Addons(cursor.getString(cursor
				.getColumnIndex("deductions")), mCon);
	}

	public void populateViews(View rootView) {

		populate((Button) rootView.findViewById(R.id.start), start);
		populate((Button) rootView.findViewById(R.id.end), end);
		populate((Button) rootView.findViewById(R.id.total), total);

		populate((Button) rootView.findViewById(R.id.interval_start),
				breakStart);

		populate((Button) rootView.findViewById(R.id.interval_end), breakEnd);

		populate((Button) rootView.findViewById(R.id.interval_total),
				breakTotal);

		populate((Button) rootView.findViewById(R.id.start_time), shabatStart);
		populate((Button) rootView.findViewById(R.id.end_time), shabatEnd);

		// Joda's withDayOfWeek stays inside the current Monday-to-Sunday week. In RTL mode the
		// range runs from that week's Friday to its Saturday, so on a Saturday the start is the
		// day before. Otherwise both ends fall on that week's Sunday.
		if (shabatAuto) {
			LocalDate ld = LocalDate.now();
			int startDay = DateTimeConstants.FRIDAY;
			int endDay = DateTimeConstants.SATURDAY;

			if (!PreferenceUtils.isRTL(mCon)) {
				startDay = DateTimeConstants.SUNDAY;
				endDay = DateTimeConstants.SUNDAY;
			}

			String startDate = ld.withDayOfWeek(startDay)
					.toString(PreferenceUtils.getDateFormat(mCon));
			String endDate = ld.withDayOfWeek(endDay)
					.toString(PreferenceUtils.getDateFormat(mCon));

			populate((Button) rootView.findViewById(R.id.start_date), startDate);

			populate((Button) rootView.findViewById(R.id.end_date), endDate);
		}

		AddonFormView af = (AddonFormView) rootView.findViewById(R.id.addom_form);
		addons.insertToForm(af);
		af = (AddonFormView) rootView.findViewById(R.id.deduction_form);
		deductions.insertToForm(af);

		// This runs last, after the sub-forms are filled, so only sections with values become
		// visible.
		updateVisiblities(rootView);

	}

	private void updateVisiblities(View rootView) {
		BreakFormView breakForm = (BreakFormView) rootView
				.findViewById(R.id.interval_form);

		ShabatHagFormView shabatForm = (ShabatHagFormView) rootView
				.findViewById(R.id.shabat_form);
		AddonFormView deductionsForm = (AddonFormView) rootView
				.findViewById(R.id.deduction_form);
		AddonFormView addonForm = (AddonFormView) rootView
				.findViewById(R.id.addom_form);

		// The break start and end inputs are enabled only when both shift times are present.
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			breakForm.setStartEndEnabled(true);

		}

		if (!TextUtils.isEmpty(breakStart) || !TextUtils.isEmpty(breakEnd)
				|| !TextUtils.isEmpty(breakTotal))
			breakForm.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(breakStart) || !TextUtils.isEmpty(breakEnd)
				|| !TextUtils.isEmpty(breakTotal))
			breakForm.setVisibility(View.VISIBLE);

		// The special-period section appears if either of its times is set.
		if (!TextUtils.isEmpty(shabatStart) || !TextUtils.isEmpty(shabatEnd))
			shabatForm.setVisibility(View.VISIBLE);

		if (addons.getParts().size() > 0) {
			addonForm.setVisibility(View.VISIBLE);
		}

		if (deductions.getParts().size() > 0) {
			deductionsForm.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Null or empty values and missing buttons are skipped, so the button keeps its layout
	 * default.
	 */
	private void populate(Button button, String data) {

		if (!TextUtils.isEmpty(data) && button != null) {
			button.setText(data);
		}
	}

	// @formatter:off
	public String getName() {
		return name;
	}

	public long getId() {
		return id;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public String getTotal() {
		return total;
	}

	public String getBreakStart() {
		return breakStart;
	}

	public String getBreakEnd() {
		return breakEnd;
	}

	public String getBreakTotal() {
		return breakTotal;
	}

	public String getShabatStart() {
		return shabatStart;
	}

	public String getShabatEnd() {
		return shabatEnd;
	}

	public Addons getAddons() {
		return addons;
	}

	public Addons getDeductions() {
		return deductions;
	}

	public boolean isAutoShabat() {
		return shabatAuto;
	}

	public boolean autoInsert() {
		return autoInsert;
	}

	// @formatter:on

}
