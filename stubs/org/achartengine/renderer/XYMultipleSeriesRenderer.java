// Stand-in for achartengine's XYMultipleSeriesRenderer (org.achartengine, not served by any registry here): the
// axes of a bar chart (ranges, titles, labels, bar spacing) on top of DefaultRenderer.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.LinkedHashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
  private String xTitle = "";
  private String yTitle = "";
  private double xAxisMin = Double.NaN;
  private double xAxisMax = Double.NaN;
  private double yAxisMin = Double.NaN;
  private double yAxisMax = Double.NaN;
  private int xLabelsColor = Color.LTGRAY;
  private int yLabelsColor = Color.LTGRAY;
  private int marginsColor = Color.TRANSPARENT;
  private int xLabels = 5;
  private int yLabels = 5;
  private float xLabelsPadding;
  private float yLabelsPadding;
  private double barSpacing;
  private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();

  public void setXTitle(String title) { xTitle = title; }
  public String getXTitle() { return xTitle; }
  public void setYTitle(String title) { yTitle = title; }
  public String getYTitle() { return yTitle; }
  /** NaN (the default) takes the bound from the data. */
  public void setXAxisMin(double min) { xAxisMin = min; }
  public double getXAxisMin() { return xAxisMin; }
  public void setXAxisMax(double max) { xAxisMax = max; }
  public double getXAxisMax() { return xAxisMax; }
  public void setYAxisMin(double min) { yAxisMin = min; }
  public double getYAxisMin() { return yAxisMin; }
  public void setYAxisMax(double max) { yAxisMax = max; }
  public double getYAxisMax() { return yAxisMax; }
  public void setXLabelsColor(int color) { xLabelsColor = color; }
  public int getXLabelsColor() { return xLabelsColor; }
  /** The stand-in has a single y scale, so the scale index is not used. */
  public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }
  public int getYLabelsColor() { return yLabelsColor; }
  /** Fills the margins around the plot when the background colour is applied. */
  public void setMarginsColor(int color) { marginsColor = color; }
  public int getMarginsColor() { return marginsColor; }
  /** About how many numbers label the x axis; 0 for none (text labels are drawn either way). */
  public void setXLabels(int count) { xLabels = count; }
  public int getXLabels() { return xLabels; }
  /** How many steps the y labels divide the axis into; 0 for none. */
  public void setYLabels(int count) { yLabels = count; }
  public int getYLabels() { return yLabels; }
  public void setXLabelsPadding(float padding) { xLabelsPadding = padding; }
  public float getXLabelsPadding() { return xLabelsPadding; }
  public void setYLabelsPadding(float padding) { yLabelsPadding = padding; }
  public float getYLabelsPadding() { return yLabelsPadding; }
  /** The gap between bars, as a share of a bar's width. */
  public void setBarSpacing(double spacing) { barSpacing = spacing; }
  public double getBarSpacing() { return barSpacing; }
  public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
  public Map<Double, String> getXTextLabels() { return xTextLabels; }
}
