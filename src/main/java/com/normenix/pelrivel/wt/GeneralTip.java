/*
 * Extends PelriVel's total money by adding the tip_a and tip_b amounts read from the cursor's
 * current row, after the parent's own calculation.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.database.Cursor;

public class GeneralTip extends PelriVel{
	private double tipA,tipB;
	public GeneralTip(Cursor c,Context con){
		super(c,con);
		tipA = c.getDouble(c.getColumnIndex("tip_a"));
		tipB = c.getDouble(c.getColumnIndex("tip_b"));
	}
	@Override
	protected void calculateTotalMoney(){
		super.calculateTotalMoney();
		setTotalMoney(getTotalMoney() + tipA + tipB);
	}
}
