/*
 * Builds an HTML text fragment through chained appends of labelled values, line breaks and spaces,
 * skipping zero numbers and empty strings; toString returns the result and clean starts over.
 */
package com.normenix.pelrivel.utils;

import android.text.TextUtils;

public class HtmlString {

	private StringBuilder builder = new StringBuilder();
	
	// Present Integer (skipped when 0)
	public HtmlString add(String text, int value, boolean newline, boolean isBold) {
		// Bold form puts the label and colon inside the tag: add("Hours", 8, true, true) gives
		// "<b> Hours: </b>8<br/>"; without bold, the label and value run together as "Hours8".
		if (value != 0) {
			if (isBold)
				builder.append("<b> ");
			builder.append(text);
			if (isBold)
				builder.append(": </b>");
			builder.append(value);
			if(newline)
				newLine();
		}
		return this;
	}
	

	// Present double (skipped when 0)
	public HtmlString add(String text, double value, boolean newline, boolean isBold) {
		// -0.0 equals 0, so it is skipped too.
		if (value != 0) {
			if (isBold)
				builder.append("<b> ");
			builder.append(text);
			if (isBold)
				builder.append(": </b>");
			builder.append(value);
			if(newline)
				newLine();
		}
		return this;
	}
	
	// Present String (skipped when empty)
	public HtmlString add(String text, String value, boolean newline, boolean isBold) {
		if (!TextUtils.isEmpty(value)) {
			if (isBold)
				builder.append("<b> ");
			builder.append(text);
			if (isBold)
				builder.append(": </b>");
			builder.append(value.toString());
			if(newline)
				newLine();
		}
				
		return this;
	}
	
	// Present String as value (skipped when empty)
	public HtmlString add(String text, boolean newline) {
		if (!TextUtils.isEmpty(text)) {

			builder.append(text.toString());
			if(newline)
				newLine();
		}
				
		return this;
	}
		
	public HtmlString newLine() {
		builder.append("<br/>");
		return this;
	}
	
	@Override
	public String toString() {
		return builder.toString();
	}
	
	public void clean() {
		builder = new StringBuilder();
	}
	
	public String addSmallTag(String str) {
		// Returns the wrapped text without appending it to the builder.
		return "<small>"+str+"</small>";
	}
	
	public HtmlString addSpace() {
		builder.append("&nbsp;&nbsp;&nbsp;");
		return this;
	}
}
