// Part of the stand-in for achartengine (org.achartengine, not served by any registry here): a chart that draws
// itself into a rectangle of a Canvas.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.renderer.DefaultRenderer;

public abstract class AbstractChart {
  protected final DefaultRenderer renderer;

  protected AbstractChart(DefaultRenderer renderer) {
    this.renderer = renderer;
  }

  public DefaultRenderer getRenderer() {
    return renderer;
  }

  public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

  /** Fills the chart's area with the background colour when the renderer asks for it. */
  protected void drawBackground(Canvas canvas, int x, int y, int width, int height, Paint paint, int color) {
    if (renderer.isApplyBackgroundColor()) {
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(color);
      canvas.drawRect(x, y, x + width, y + height, paint);
    }
  }
}
