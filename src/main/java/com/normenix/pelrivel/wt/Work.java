/*
 * Base for the salary-type classes. The constructor copies one work row from a Cursor, parses its
 * extra and night columns into ExtraHours and NightHours, and loads the work's shifts through
 * ProviderQueries at once. workMaker reads sal_type to pick the subclass, and static helpers turn
 * a type into label text or a spinner position. The text getters share one HtmlString, and
 * addViews fills a DetailedItemTableLayout with the settings that hold data, then the shifts.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.utils.HtmlString;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class Work implements Utils.AddContentItemViews{
	public static final int REGULAR_SAL_TYPE=0;
	public static final int HOURTIP_SAL_TYPE=1;
	public static final int HOURTIP_AFKADA_SAL_TYPE=2;
	public static final int GENTIP_SAL_TYPE=3;
	public static final int GENTIP2_SAL_TYPE=4;
	public static final int GLOBAL_SAL_TYPE=5;
	public static final int DAILY_SAL_TYPE=6;
	public static final int ALL_WORKS_ID=-1;
	private String name;
	private int id, markerColor,salType;
	private double baseSalary;
	private boolean isDefault;
	private ExtraHours extraHours;
	private NightHours nightHours;
	private int shabatPre, hagPre;
	private String icon;
	private ArrayList<Shift> shifts;
	protected Context mCon;
	/**
	 * Shared by getSalTypeText and getExtraHoursText, which each clean it first, so a later call
	 * replaces the content of an earlier one; callers should keep the returned String.
	 */
	protected HtmlString str;

	public Work(Cursor c, Context con) {
		this.mCon = con;
		this.name = c.getString(c.getColumnIndex("name"));
		this.id = c.getInt(c.getColumnIndex("_id"));
		this.markerColor = c.getInt(c.getColumnIndex("color"));
		this.salType = c.getInt(c.getColumnIndex("sal_type"));
		this.baseSalary = c.getDouble(c
				.getColumnIndex("base_salary"));
		// Any stored value above 0 counts as default.
		this.isDefault = c
				.getInt(c.getColumnIndex("is_default")) > 0;
		this.extraHours = new ExtraHours(c.getString(c
				.getColumnIndex("extra")), mCon);
		this.nightHours = new NightHours(c.getString(c
				.getColumnIndex("night")), mCon);
		this.shabatPre = c.getInt(c.getColumnIndex("shabat_pre"));
		this.hagPre = c.getInt(c.getColumnIndex("hag_pre"));
		// icon is never read from the row, so getIcon returns null for every Work built here.
		this.icon = null;
		ProviderQueries pq = new ProviderQueries(mCon);
		// Shifts are fetched once, here, so each Work created costs one provider query.
		shifts = pq.getShifts(id);
		str = new HtmlString();
	}
	
	public String getIcon() {
		return icon;
	}

	public int getSalType() {
		return salType;
	}

	public Double getBaseSalary() {
		return baseSalary;
	}

	public String getName() {
		return name;
	}

	public ExtraHours getExtraHours() {
		return this.extraHours;
	}

	public int getID(){
		return id;
	}

	public boolean isDefault(){
		return isDefault;
	}

	public int getHagPre(){
		return hagPre;
	}

	public int getShabatPre(){
		return shabatPre;
	}

	public ArrayList<Shift> getShifts(){
		return shifts;
	}
	
	public static String salTypeAsText(int type, Context con) {
		// salTypes needs at least seven entries for DAILY_SAL_TYPE, and unknown types fall back to
		// entry 4, the GENTIP2 label.
		String[] salTypes = con.getResources().getStringArray(R.array.sal_types);
		
		String ans;
		
		switch (type) {
		case REGULAR_SAL_TYPE:
			ans = salTypes[0];
			break;
		case HOURTIP_SAL_TYPE:
			ans = salTypes[1];
			break;
		case HOURTIP_AFKADA_SAL_TYPE:
			ans = salTypes[2];
			break;
		case GENTIP_SAL_TYPE:
			ans = salTypes[3];
			break;
		case GENTIP2_SAL_TYPE:
			ans = salTypes[4];
			break;
		case GLOBAL_SAL_TYPE:
			ans = salTypes[5];
			break;
		case DAILY_SAL_TYPE:
			ans = salTypes[6];
			break;
		default:
			ans = salTypes[4];
			break;
		}

		return ans;
	
	}
	
	/**
	 * Both hour-tip types build WorkHourTip. Types with no case, including GENTIP and GENTIP2,
	 * build WorkRegular.
	 */
	public static Work workMaker(Cursor c, Context con) {
		Work w;
		int type = c.getInt(c.getColumnIndex("sal_type"));
		switch (type) {
		case REGULAR_SAL_TYPE:
			w = new WorkRegular(c, con);
			break;
		case HOURTIP_SAL_TYPE:
			w = new WorkHourTip(c, con);
			break;
		case HOURTIP_AFKADA_SAL_TYPE:
			w = new WorkHourTip(c, con);
			break;
		case GLOBAL_SAL_TYPE:
			w = new WorkGlobal(c, con);
			break;
		case DAILY_SAL_TYPE:
			w = new WorkDaily(c, con);
			break;
		default:
			w = new WorkRegular(c, con);
			break;
		}
		return w;

	}

	public int getColor(){
		return markerColor;
	}

	public String getSalTypeText (){
		str.clean();
		str.add(mCon.getResources().getString(R.string.sal_type), salTypeAsText(getSalType(),mCon), 
					false, true);
		return str.toString();
	}
	
	public String getBaseSalText (){
		// "0.###" keeps at most three decimals and drops trailing zeros: after the currency
		// character, 40 gives "40" and 42.5 gives "42.5".
		DecimalFormat df = new DecimalFormat("0.###");
		StringBuilder builder = new StringBuilder();
		builder.append(PreferenceUtils.getCurrencyChar(mCon)).append(df.format(getBaseSalary()));
		return builder.toString();
	}

	public String getExtraHoursText(){
		str.clean();
		str.add(getExtraHours().toString(),false);
		return str.toString();
	}

	/**
	 * Defaults to true; WorkDaily is the subclass shown here that returns false.
	 */
	public boolean useExtras(){
		return true;
	}

	public NightHours getNightHours(){
		return this.nightHours;
	}
	
	/**
	 * Types are grouped: both hour-tip types share position 1 and both gentip types share position
	 * 2. Any other value stays at 0, the regular position.
	 */
	public static int salTypeToSpinnerPosition (int type)
	{
		int salType=0;
		
		switch (type) {
		case Work.REGULAR_SAL_TYPE:
			salType = 0;
			break;
		case Work.HOURTIP_SAL_TYPE:
		case Work.HOURTIP_AFKADA_SAL_TYPE:
			salType = 1;
			break;
		case Work.GENTIP_SAL_TYPE:
		case Work.GENTIP2_SAL_TYPE:
			salType = 2;
			break;
		case Work.GLOBAL_SAL_TYPE:
			salType = 3;
			break;
		case Work.DAILY_SAL_TYPE:
			salType = 4;
			break;
		
	}
	return salType;
	}
	
	@Override
	public void addViews(DetailedItemTableLayout detailsTable){
		 ViewGroup header = (ViewGroup) detailsTable.findViewById(R.id.header);
			if (header!= null) {
				Utils.setBackground(header,
						Utils.drawableFromColor(getColor()));
				((TextView)header.findViewById(R.id.work_name)).setText(getName());
				// Keeps the first two children and removes the rest, so rows from an earlier call
				// are cleared before new ones are added, but only when the header is found.
				detailsTable.removeViews(2, detailsTable.getChildCount()-2);
			}
			detailsTable.addTitleRow(mCon.getResources().getString(R.string.sal_type),salTypeAsText(salType, mCon));
			// Each row is added only when it carries data: a nonzero base salary, non-empty extra
			// or night parts, or positive shabat or hag values shown with a "%" suffix.
			if(getBaseSalary()!=0)
				detailsTable.addTitleRow(mCon.getResources().getString(R.string.base_salary),getBaseSalText());
			if(getExtraHours().getParts().size()>0)
				detailsTable.addTitleRow(mCon.getResources().getString(R.string.extra_hours),getExtraHours().hourFormatter());
			if(getNightHours().getParts().size()>0)
				detailsTable.addTitleRow(mCon.getResources().getString(R.string.night_hours),getNightHours().hourFormatter());
			if(getShabatPre()>0){
				detailsTable.addTitleRow(mCon.getResources().getString(R.string.shabat_pre), getShabatPre() + "%");
			}
			if(getHagPre()>0){
				detailsTable.addTitleRow(mCon.getResources().getString(R.string.hag_pre), getHagPre() + "%");
			}
			detailsTable.addDivider();
			// The shift title and container are added before addShifts receives the list loaded in
			// the constructor.
			detailsTable.addShiftTitle(getID());
			detailsTable.addShiftContainer();
			detailsTable.addShifts(this.shifts);

	}
}
