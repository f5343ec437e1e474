/*
 * Builds achartengine chart views inside inflated layouts: bar charts of values per day of a
 * month, per month of a year and per weekday, plus a pie chart of works with a colored legend line
 * per work. Each bar builder inflates the chart layout, sets its title from titles[0], configures
 * a one-series renderer through buildBarRenderer and setChartSettings, sets the y axis top to 120%
 * of the largest value and adds the chart below the title. Text size and chart height are chosen
 * from the screen density read once in the constructor. The static findMax and findMin helpers
 * give the axis limits.
 */
package com.normenix.pelrivel.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.wt.Work;

import java.text.DateFormatSymbols;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.joda.time.LocalDate;
import org.joda.time.Period;

public class ChartHelper {

	private Context mCon;
	/**
	 * Screen density in dpi, the only input to getValuesTextSize and getChartHeight.
	 */
	private int density;

	public ChartHelper(Context context) {

		mCon = context;
		DisplayMetrics metrics = mCon.getResources().getDisplayMetrics();
		density = metrics.densityDpi;

	}

	/**
	 * titles needs at least three entries: the chart title, x axis title and y axis title; values
	 * gives one bar per entry in order.
	 */
	public ViewGroup buildMonthlyBarGraph(LocalDate ld, Work work, double[] values, String[] titles) {
		LayoutInflater inflater = LayoutInflater.from(mCon);
		LinearLayout l = (LinearLayout) inflater.inflate(R.layout.chart, null);

		TextView title = (TextView) l.findViewById(R.id.title);
		title.setText(titles[0]);

		int color = work.getColor();
		// 20% headroom above the tallest bar, e.g. a maximum of 8.0 gives a y axis top of 9.6.
		double yMax = findMax(values) * 1.20;
		// Number of days in ld's month plus 0.8, e.g. 30.8 for a 30-day month; with the 0.2
		// minimum this leaves space around the first and last bar.
		double xMax = ld.dayOfMonth().withMaximumValue().getDayOfMonth() + 0.8;
		XYMultipleSeriesRenderer renderer = buildBarRenderer(color);
		setChartSettings(renderer, "", titles[1], titles[2], 0.2, xMax, 0, yMax, Color.BLACK, Color.BLACK);
		renderer.setInScroll(true);

		renderer.setPanEnabled(false);

		// Up to 31 x labels, one per day; the y axis gets none.
		renderer.setXLabels(31);
		renderer.setYLabels(0);
		renderer.setXLabelsPadding(5);
		renderer.setMargins(new int[] { 10, 40, 25, 10 });
		renderer.setYLabelsPadding(0);
		renderer.setBarSpacing(0.5);
		renderer.setShowLegend(false);

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries(titles[0]);

		for (double d : values) {
			series.add(Double.valueOf(d));
		}

		dataset.addSeries(series.toXYSeries());

		// With a single series the stacked type draws plain bars.
		GraphicalView barChart = ChartFactory.getBarChartView(mCon, dataset, renderer, BarChart.Type.STACKED);

		// Add the newly created charts
		l.addView(barChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getChartHeight()));

		return l;
	}

	public ViewGroup buildYearlyBarGraph(int year, Work work, double[] values, String[] titles) {
		LayoutInflater inflater = LayoutInflater.from(mCon);
		LinearLayout l = (LinearLayout) inflater.inflate(R.layout.chart, null);

		TextView title = (TextView) l.findViewById(R.id.title);
		title.setText(titles[0]);

		int color = work.getColor();
		double yMax = findMax(values) * 1.20;
		// Twelve months plus 0.8 of margin, as the monthly chart does with day counts.
		double xMax = 12.8;
		XYMultipleSeriesRenderer renderer = buildBarRenderer(color);
		setChartSettings(renderer, "", titles[1], titles[2], 0.2, xMax, 0, yMax, Color.BLACK, Color.BLACK);
		renderer.setInScroll(true);

		renderer.setPanEnabled(false);

		renderer.setXLabels(12);
		renderer.setYLabels(0);
		renderer.setXLabelsPadding(5);
		renderer.setMargins(new int[] { 10, 40, 25, 10 });
		renderer.setYLabelsPadding(0);
		renderer.setBarSpacing(0.5);
		renderer.setShowLegend(false);

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries(titles[0]);

		for (double d : values) {
			series.add(Double.valueOf(d));
		}

		dataset.addSeries(series.toXYSeries());

		GraphicalView barChart = ChartFactory.getBarChartView(mCon, dataset, renderer, BarChart.Type.STACKED);

		// Add the newly created charts
		l.addView(barChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getChartHeight()));

		return l;
	}

	/**
	 * The x and y label colors are fixed to black whatever labelsColor is; the background and
	 * margins share one color so the plot area blends with its frame.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {

		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setInScroll(true);
		renderer.setYAxisMax(yMax);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.parseColor("#ffefefef"));
		renderer.setMarginsColor(Color.parseColor("#ffefefef"));

	}

	/**
	 * Creates one series renderer in the given color with values printed on the bars; the chart
	 * title is 4 units larger than the other text.
	 */
	protected XYMultipleSeriesRenderer buildBarRenderer(int color) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		renderer.setAxisTitleTextSize(getValuesTextSize());
		renderer.setChartTitleTextSize(getValuesTextSize() + 4);
		renderer.setLabelsTextSize(getValuesTextSize());
		renderer.setLegendTextSize(getValuesTextSize());
		renderer.setInScroll(true);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(color);
		r.setChartValuesTextSize(getValuesTextSize());
		r.setDisplayChartValues(true);
		renderer.addSeriesRenderer(r);
		return renderer;
	}

	/**
	 * Returns 0 for an empty array; otherwise the largest element, e.g. {3, 7.5, 2} gives 7.5 and
	 * {-2, -5} gives -2.
	 */
	public static double findMax(double[] arr) {
		if (arr.length != 0) {
			double ans = arr[0];

			for (int i = 1; i < arr.length; ++i) {
				if (arr[i] > ans)
					ans = arr[i];
			}

			return ans;
		} else
			return 0;
	}

	/**
	 * The result is capped at 0 so the y axis always includes zero: {3, 5} gives 0, {-4, 2} gives
	 * -4, and an empty array gives 0.
	 */
	public static double findMin(double[] arr) {
		double ans = 0;

		if (arr.length != 0) {

			ans = arr[0];

			for (int i = 1; i < arr.length; ++i) {
				if (arr[i] < ans)
					ans = arr[i];
			}

			if (ans > 0)
				ans = 0;

			return ans;
		} else
			return ans;
	}

	/**
	 * Same as the array version; the loop compares the first element again, which leaves the
	 * result unchanged, and a null element fails on unboxing.
	 */
	public static double findMax(List<Double> list) {
		if (list.size() != 0) {
			double ans = list.get(0);

			for (double d : list) {
				if (d > ans)
					ans = d;
			}

			return ans;
		} else
			return 0;
	}

	/**
	 * works and values are paired by index, so values needs at least works.size() entries; each
	 * work adds a slice, a renderer in its color and a legend line.
	 */
	public ViewGroup buildWorksPieChart(List<Work> works, List<Double> values, String chartTitle) {
		DefaultRenderer mRenderer = new DefaultRenderer();
		LayoutInflater inflater = LayoutInflater.from(mCon);
		LinearLayout l = (LinearLayout) inflater.inflate(R.layout.pie_chart, null);

		TextView title = (TextView) l.findViewById(R.id.title);
		title.setText(chartTitle);

		boolean moneyValues = false;
		// A title containing the salary string switches the legend to money formatting; otherwise
		// each value is turned into a period for display.
		if (chartTitle.contains(mCon.getString(R.string.salary)))
			moneyValues = true;

		LinearLayout pieLayout = (LinearLayout) l.findViewById(R.id.chart_container);
		LinearLayout infoLayout = (LinearLayout) l.findViewById(R.id.chart_info);
		CategorySeries categorySeries = new CategorySeries("");

		for (int i = 0; i < works.size(); i++) {
			double val = values.get(i);
			Work w = works.get(i);

			categorySeries.add(w.getName(), val);
			SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
			renderer.setColor(w.getColor());

			mRenderer.setInScroll(true);
			mRenderer.setDisplayValues(false);
			mRenderer.addSeriesRenderer(renderer);

			LinearLayout infoItem = (LinearLayout) inflater.inflate(R.layout.pie_chart_info_line, null);
			TextView infoTitle = (TextView) infoItem.findViewById(R.id.title);
			TextView infoVal = (TextView) infoItem.findViewById(R.id.value);
			View color = infoItem.findViewById(R.id.color);

			color.setBackgroundColor(w.getColor());
			infoTitle.setText(w.getName());
			if (moneyValues) {

				infoVal.setText(Html.fromHtml(Utils.moneyFormatter(val, mCon)));
			} else {

				Period p = DateUtils.Period(val);
				// When DateUtils.Period returns null, the legend value stays empty.
				if (p != null) {
					infoVal.setText(DateUtils.getPeriodFormatter().print(p));
				}
			}

			infoLayout.addView(infoItem);

		}

		mRenderer.setTextTypeface(Typeface.DEFAULT_BOLD);
		mRenderer.setLabelsColor(mCon.getResources().getColor(R.color.white));
		mRenderer.setPanEnabled(false);
		mRenderer.setZoomEnabled(false);
		mRenderer.setShowLegend(false);
		mRenderer.setShowLabels(false);
		mRenderer.setInScroll(true);

		// Slices and renderers were added in the same order, so each slice takes its work's color.
		GraphicalView pieChart = ChartFactory.getPieChartView(mCon, categorySeries, mRenderer);

		pieLayout.addView(pieChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getChartHeight()));

		return l;
	}

	public ViewGroup buildWeeklyBarGraph(LocalDate start, LocalDate end, double[] values, String[] titles) {
		LayoutInflater inflater = LayoutInflater.from(mCon);
		LinearLayout l = (LinearLayout) inflater.inflate(R.layout.chart, null);

		TextView title = (TextView) l.findViewById(R.id.title);
		title.setText(titles[0]);

		if (titles[0].contains(mCon.getString(R.string.salary)))
			;
		// Unlike the monthly and yearly charts, the bar color comes from a fixed resource rather
		// than a work.
		int color = mCon.getResources().getColor(R.color.pressed_pelrivel);
		double yMax = findMax(values) * 1.20;
		// findMin lets negative values show as bars below zero.
		double yMin = findMin(values);
		double xMax = 7.8;
		XYMultipleSeriesRenderer renderer = buildBarRenderer(color);
		setChartSettings(renderer, "", titles[1], titles[2], 0.2, xMax, yMin, yMax, Color.BLACK, Color.BLACK);

		renderer.setPanEnabled(false);

		// Numeric x labels are turned off and replaced by localized short weekday names;
		// getShortWeekdays indexes them by Calendar constants 1 (Sunday) to 7 (Saturday), so index
		// 0 is skipped.
		renderer.setXLabels(0);

		String[] mShortWeekDayStrings = new DateFormatSymbols(PreferenceUtils.getLocale(mCon)).getShortWeekdays();
		for (int i = 1; i <= 7; i++) {
			renderer.addXTextLabel(i, mShortWeekDayStrings[i]);
		}

		renderer.setYLabels(0);
		renderer.setMargins(new int[] { 0, 30, 15, 10 });

		renderer.setBarSpacing(0.5);
		renderer.setShowLegend(false);
		renderer.setInScroll(true);

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries(titles[0]);

		for (double d : values) {
			series.add(Double.valueOf(d));
		}

		dataset.addSeries(series.toXYSeries());

		GraphicalView barChart = ChartFactory.getBarChartView(mCon, dataset, renderer, BarChart.Type.STACKED);
		// This chart uses a minimum height with WRAP_CONTENT instead of the fixed heights of the
		// other charts.
		barChart.setMinimumHeight(getChartHeight());

		// Add the newly created charts
		l.addView(barChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return l;
	}

	/**
	 * 120 dpi gives 12, 160 gives 14, 320 on Honeycomb or later gives 22, and every other density,
	 * 240 included, gives 16.
	 */
	private int getValuesTextSize() {
		int i;
		i = 16;
		if (density == 120)
			i = 12;
		else if (density == 160) {
			i = 14;
		} else if (density == 240) {
			// keeps the default size
		} else if (Utils.hasHoneycomb()) { // for bigger and higher resolution
											// devices
			if (density == 320)
				i = 22;
		}
		return i;
	}

	/**
	 * 120 dpi gives 150, 160 gives 230, 240 and 320 on Honeycomb or later keep 300, and any other
	 * density, e.g. 480, gives 250.
	 */
	private int getChartHeight() {

		int i = 300;

		if (density == 120) {
			i = 150;
		} else if (density == 160) {
			i = 230;
		} else if (density == 240) {
			// keeps the default height
		} else if (!Utils.hasHoneycomb() || density != 320) {
			i = 250;
		}

		return i;
	}

}
