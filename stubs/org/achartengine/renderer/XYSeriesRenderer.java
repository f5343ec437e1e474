// Stand-in for achartengine's XYSeriesRenderer (org.achartengine, not served by any registry here): a bar
// series' colour and whether its values are written over the bars.
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
  private float chartValuesTextSize = 10;
  private boolean displayChartValues;

  public void setChartValuesTextSize(float size) {
    chartValuesTextSize = size;
  }

  public float getChartValuesTextSize() {
    return chartValuesTextSize;
  }

  public void setDisplayChartValues(boolean display) {
    displayChartValues = display;
  }

  public boolean isDisplayChartValues() {
    return displayChartValues;
  }
}
