/*
 * Extends Work with one extra value, afkada, read once from the cursor's afkada column when the
 * object is built. The value is shown as a title row only when the salary type is 2, and it is
 * appended to the text form.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.database.Cursor;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.utils.PreferenceUtils;

import java.text.DecimalFormat;

public class WorkHourTip extends Work {

	private double afkada;
	
	public WorkHourTip(Cursor c, Context context) {
		super(c, context);
		afkada = c.getDouble(c.getColumnIndex("afkada"));
	}
	
	public double getAfkada() {
		return afkada;
	}
	public void setAfkada(double afkada) {
		this.afkada = afkada;
	}
	
	@Override
	public void addViews(DetailedItemTableLayout table) {
		super.addViews(table);
		if (getSalType() == 2){
			table.addTitleRow(mCon.getResources().getString(R.string.afkada), getAfkadaText(), 1);
		}
	}
	
	@Override
	public String toString() {
		super.toString();
		str.add			(mCon.getResources().getString(R.string.list_afkada)		, afkada		, true, true);
		return str.toString();
	}
	
	/**
	 * Puts the currency character before the value, which has at most three decimals and no
	 * trailing zeros, so 12.5 gives 12.5 and 3.0 gives 3.
	 */
	public String getAfkadaText(){
		DecimalFormat df = new DecimalFormat("0.###");
		return new StringBuilder().append(PreferenceUtils.getCurrencyChar(mCon)).append(df.format(getAfkada())).toString();
	}

	
}
