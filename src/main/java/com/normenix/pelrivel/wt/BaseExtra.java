/*
 * Common base for stored extras and their parts: an extra splits its string on ";", and each part
 * tokenizes its own piece on ",".
 */
package com.normenix.pelrivel.wt;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.StringTokenizer;

public abstract class BaseExtra {
	protected String dbStr;
	protected StringTokenizer tokenizer;
	/**
	 * Static, so every instance shares the context passed to the latest constructor, and the
	 * parts' formatters read resources through it.
	 */
	protected static Context mCon;
	public BaseExtra(String dbStr,Context con){
		mCon = con;
		this.dbStr = dbStr;
	}
	public BaseExtra(Context con) {
		mCon = con;	
}
	public abstract String toDB();
	
	public static abstract class BasePart{	
		protected DecimalFormat df = new DecimalFormat("#.##");
		protected StringTokenizer tokenizer;
		public BasePart(String dbStr){
			tokenizer = new StringTokenizer(dbStr,",");
		}
		public BasePart() {
		}
		abstract public  String toDB();

	}
	

}
