package com.normenix.pelrivel.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Small helpers of the older screens: money text, platform checks, view backgrounds and sizes.
 */
public class Utils {

	/**
	 * Implemented by the day and work models, which add their rows to a detail table.
	 */
	public interface AddContentItemViews {
		void addViews(DetailedItemTableLayout table);
	}

	/**
	 * The preferred currency sign before the amount, with at most two decimals: 12.5 gives "$12.5".
	 * Callers pass it through Html.fromHtml, so it may carry markup.
	 */
	public static String moneyFormatter(double money, Context con) {
		return PreferenceUtils.getCurrencyChar(con) + new DecimalFormat("0.##").format(money);
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasJellyBeanMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	public static int generateViewId() {
		return View.generateViewId();
	}

	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	public static Drawable drawableFromColor(int color) {
		return new ColorDrawable(color);
	}

	public static float convertDpToPixel(int dp, Context con) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, con.getResources().getDisplayMetrics());
	}

	/**
	 * Shows a positive value without a trailing ".0" and reports whether it showed one; zero or
	 * less leaves the text as it is.
	 */
	public static boolean setText(TextView tv, double value) {
		if (value <= 0) return false;
		tv.setText(new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
		return true;
	}

	/**
	 * The date picker's locale: the language chosen in the preferences.
	 */
	public static Locale getDatePickerLocale(Context con) {
		return PreferenceUtils.getLocale(con);
	}
}
