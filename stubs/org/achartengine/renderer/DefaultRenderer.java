// Stand-in for achartengine's DefaultRenderer (org.achartengine, not served by any registry here): how a chart
// looks (colours, text, margins, series colours); the settings the project makes, and what the charts read.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
  private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
  private String chartTitle = "";
  private float chartTitleTextSize = 15;
  private float axisTitleTextSize = 12;
  private float labelsTextSize = 10;
  private int labelsColor = Color.LTGRAY;
  private int axesColor = Color.LTGRAY;
  private int backgroundColor = Color.BLACK;
  private boolean applyBackgroundColor;
  private Typeface textTypeface = Typeface.DEFAULT;
  private boolean showLabels = true;
  private boolean displayValues;
  private boolean inScroll;
  private int[] margins = { 20, 30, 10, 20 };

  public void addSeriesRenderer(SimpleSeriesRenderer renderer) { seriesRenderers.add(renderer); }
  public int getSeriesRendererCount() { return seriesRenderers.size(); }
  public SimpleSeriesRenderer getSeriesRendererAt(int index) { return seriesRenderers.get(index); }

  public void setChartTitle(String title) { chartTitle = title; }
  public String getChartTitle() { return chartTitle; }
  public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
  public float getChartTitleTextSize() { return chartTitleTextSize; }
  public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
  public float getAxisTitleTextSize() { return axisTitleTextSize; }
  public void setLabelsTextSize(float size) { labelsTextSize = size; }
  public float getLabelsTextSize() { return labelsTextSize; }
  public void setLabelsColor(int color) { labelsColor = color; }
  public int getLabelsColor() { return labelsColor; }
  public void setAxesColor(int color) { axesColor = color; }
  public int getAxesColor() { return axesColor; }
  public void setBackgroundColor(int color) { backgroundColor = color; }
  public int getBackgroundColor() { return backgroundColor; }
  public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
  public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
  public void setTextTypeface(Typeface typeface) { textTypeface = typeface; }
  public Typeface getTextTypeface() { return textTypeface; }
  /** Whether pie slices are named. */
  public void setShowLabels(boolean show) { showLabels = show; }
  public boolean isShowLabels() { return showLabels; }
  /** Whether pie slice names carry their values. */
  public void setDisplayValues(boolean display) { displayValues = display; }
  public boolean isDisplayValues() { return displayValues; }
  /** In a scrolling parent the chart is as tall as its minimum height rather than all the room it is offered. */
  public void setInScroll(boolean inScroll) { this.inScroll = inScroll; }
  public boolean isInScroll() { return inScroll; }
  /** Top, left, bottom, right, in pixels, between the view's edges and the plot. */
  public void setMargins(int[] margins) { this.margins = margins; }
  public int[] getMargins() { return margins; }

  // The stand-in draws no legend and its views neither pan nor zoom; the project switches all three off.
  public void setShowLegend(boolean show) { }
  public void setLegendTextSize(float size) { }
  public void setPanEnabled(boolean enabled) { }
  public void setZoomEnabled(boolean enabled) { }
}
