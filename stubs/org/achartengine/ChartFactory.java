// Stand-in for achartengine's ChartFactory (org.achartengine, not served by any registry here): the two chart
// views the project builds.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class ChartFactory {
  private ChartFactory() {}

  public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
      XYMultipleSeriesRenderer renderer, BarChart.Type type) {
    return new GraphicalView(context, new BarChart(dataset, renderer, type));
  }

  public static GraphicalView getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
    return new GraphicalView(context, new PieChart(series, renderer));
  }
}
