// Stand-in for achartengine's BarChart (org.achartengine, not served by any registry here): stacked bars of the
// dataset's series over x = 1, 2, 3, ..., with axes, titles, labels and, if asked, the values over the bars.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.Map;

public class BarChart extends AbstractChart {

  public enum Type { STACKED }

  private final XYMultipleSeriesDataset dataset;
  private final XYMultipleSeriesRenderer xyRenderer;

  public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
    super(renderer);
    this.dataset = dataset;
    this.xyRenderer = renderer;
  }

  @Override
  public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
    XYMultipleSeriesRenderer r = xyRenderer;
    int[] m = r.getMargins();
    drawBackground(canvas, x, y, width, height, paint, r.getMarginsColor());
    float left = x + m[1];
    float top = y + m[0];
    float right = x + width - m[3];
    float bottom = y + height - m[2];
    drawBackground(canvas, (int) left, (int) top, (int) (right - left), (int) (bottom - top), paint,
        r.getBackgroundColor());

    double xMin = r.getXAxisMin();
    double xMax = r.getXAxisMax();
    double yMin = r.getYAxisMin();
    double yMax = r.getYAxisMax();
    int items = 0;
    for (int s = 0; s < dataset.getSeriesCount(); s++) {
      items = Math.max(items, dataset.getSeriesAt(s).getItemCount());
    }
    double[] stackTop = new double[items];
    if (Double.isNaN(xMin)) xMin = 0.5;
    if (Double.isNaN(xMax)) xMax = items + 0.5;
    if (Double.isNaN(yMin)) yMin = 0;
    if (Double.isNaN(yMax)) yMax = stackedMax();
    if (yMax <= yMin) yMax = yMin + 1;
    double sx = (right - left) / (xMax - xMin);
    double sy = (bottom - top) / (yMax - yMin);
    float zeroY = (float) (bottom - (Math.max(0, yMin) - yMin) * sy);
    float halfBar = (float) (sx / (2 * (1 + r.getBarSpacing())));
    DecimalFormat format = new DecimalFormat("0.##");

    paint.setTypeface(r.getTextTypeface());
    paint.setTextAlign(Paint.Align.CENTER);
    for (int s = 0; s < dataset.getSeriesCount(); s++) {
      XYSeries series = dataset.getSeriesAt(s);
      XYSeriesRenderer sr = s < r.getSeriesRendererCount() && r.getSeriesRendererAt(s) instanceof XYSeriesRenderer
          ? (XYSeriesRenderer) r.getSeriesRendererAt(s) : new XYSeriesRenderer();
      for (int i = 0; i < series.getItemCount(); i++) {
        double value = series.getY(i);
        double from = stackTop[i];
        // Each series starts where the earlier series ended at this index, so values add up. That
        // is what achartengine does only for its HEAPED type; its STACKED type draws every series
        // from the axis, overlapping.
        stackTop[i] += value;
        float cx = (float) (left + (series.getX(i) - xMin) * sx);
        float y1 = (float) (bottom - (from - yMin) * sy);
        float y2 = (float) (bottom - (stackTop[i] - yMin) * sy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(sr.getColor());
        canvas.drawRect(cx - halfBar, Math.min(y1, y2), cx + halfBar, Math.max(y1, y2), paint);
        if (sr.isDisplayChartValues() && value != 0) {
          paint.setColor(r.getLabelsColor());
          paint.setTextSize(sr.getChartValuesTextSize());
          canvas.drawText(format.format(value), cx, Math.min(y1, y2) - 4, paint);
        }
      }
    }

    paint.setColor(r.getAxesColor());
    canvas.drawLine(left, top, left, bottom, paint);
    canvas.drawLine(left, zeroY, right, zeroY, paint);

    paint.setTextSize(r.getLabelsTextSize());
    paint.setColor(r.getXLabelsColor());
    float labelY = bottom + r.getLabelsTextSize() + r.getXLabelsPadding();
    for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
      canvas.drawText(label.getValue(), (float) (left + (label.getKey() - xMin) * sx), labelY, paint);
    }
    if (r.getXLabels() > 0 && r.getXTextLabels().isEmpty()) {
      int step = (int) Math.max(1, Math.ceil((xMax - xMin) / r.getXLabels()));
      for (double v = Math.ceil(xMin); v <= xMax; v += step) {
        canvas.drawText(format.format(v), (float) (left + (v - xMin) * sx), labelY, paint);
      }
    }
    paint.setTextAlign(Paint.Align.RIGHT);
    paint.setColor(r.getYLabelsColor());
    for (int i = 0; r.getYLabels() > 0 && i <= r.getYLabels(); i++) {
      double v = yMin + (yMax - yMin) * i / r.getYLabels();
      canvas.drawText(format.format(v), left - 4 - r.getYLabelsPadding(), (float) (bottom - (v - yMin) * sy), paint);
    }

    paint.setTextAlign(Paint.Align.CENTER);
    paint.setColor(r.getLabelsColor());
    paint.setTextSize(r.getAxisTitleTextSize());
    canvas.drawText(r.getXTitle(), (left + right) / 2, y + height - 2, paint);
    canvas.save();
    canvas.rotate(-90, x + r.getAxisTitleTextSize(), (top + bottom) / 2);
    canvas.drawText(r.getYTitle(), x + r.getAxisTitleTextSize(), (top + bottom) / 2, paint);
    canvas.restore();
    paint.setTextSize(r.getChartTitleTextSize());
    canvas.drawText(r.getChartTitle(), x + width / 2f, y + r.getChartTitleTextSize(), paint);
  }

  private double stackedMax() {
    double max = 0;
    for (int i = 0; ; i++) {
      double sum = 0;
      boolean any = false;
      for (int s = 0; s < dataset.getSeriesCount(); s++) {
        if (i < dataset.getSeriesAt(s).getItemCount()) {
          sum += dataset.getSeriesAt(s).getY(i);
          any = true;
        }
      }
      if (!any) {
        return max;
      }
      max = Math.max(max, sum);
    }
  }
}
