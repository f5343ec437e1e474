/*
 * Built by workMaker for DAILY_SAL_TYPE rows, and it differs from Work only in that useExtras
 * returns false.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.database.Cursor;

public class WorkDaily extends Work {

	public WorkDaily(Cursor c, Context con) {
		super(c, con);
	}
	@Override
	public boolean useExtras(){
		return false;
	}
}
