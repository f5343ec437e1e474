/*
 * Wraps a cursor row as a Work without adding any fields or behaviour.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.database.Cursor;

public class WorkRegular extends Work {

	public WorkRegular(Cursor c, Context context) {
		super(c, context);
	}
}
