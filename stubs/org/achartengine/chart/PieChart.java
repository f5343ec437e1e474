// Part of the stand-in for achartengine (org.achartengine, not served by any registry here): a pie of the
// series' values, slice i in series renderer i's colour, optionally named (and valued) in the labels colour.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

import java.text.DecimalFormat;

public class PieChart extends AbstractChart {
  private final CategorySeries series;

  public PieChart(CategorySeries series, DefaultRenderer renderer) {
    super(renderer);
    this.series = series;
  }

  @Override
  public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
    drawBackground(canvas, x, y, width, height, paint, renderer.getBackgroundColor());
    double total = 0;
    for (int i = 0; i < series.getItemCount(); i++) {
      total += Math.max(0, series.getValue(i));
    }
    if (total <= 0 || renderer.getSeriesRendererCount() == 0) {
      return;
    }
    float radius = Math.min(width, height) * 0.45f;
    float cx = x + width / 2f;
    float cy = y + height / 2f;
    RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    paint.setStyle(Paint.Style.FILL);
    paint.setTypeface(renderer.getTextTypeface());
    paint.setTextSize(renderer.getLabelsTextSize());
    paint.setTextAlign(Paint.Align.CENTER);
    float start = 0;
    for (int i = 0; i < series.getItemCount(); i++) {
      float sweep = (float) (Math.max(0, series.getValue(i)) / total * 360);
      paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
      canvas.drawArc(oval, start, sweep, true, paint);
      if (renderer.isShowLabels()) {
        double middle = Math.toRadians(start + sweep / 2);
        String label = series.getCategory(i)
            + (renderer.isDisplayValues() ? " " + new DecimalFormat("0.##").format(series.getValue(i)) : "");
        paint.setColor(renderer.getLabelsColor());
        // The stub writes each label inside its slice, at 0.6 of the radius, whereas
        // achartengine's PieChart places labels outside the pie with a line to their slice.
        canvas.drawText(label, (float) (cx + Math.cos(middle) * radius * 0.6),
            (float) (cy + Math.sin(middle) * radius * 0.6), paint);
      }
      start += sweep;
    }
  }
}
