// Stand-in for achartengine's GraphicalView (org.achartengine, not served by any registry here): the view that
// draws a chart over its whole area, inside its padding.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.AbstractChart;

public class GraphicalView extends View {
  private final AbstractChart chart;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  GraphicalView(Context context, AbstractChart chart) {
    super(context);
    this.chart = chart;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    // In a scrolling parent an unfixed height is the minimum height, not all the room offered.
    if (chart.getRenderer().isInScroll() && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
      height = getSuggestedMinimumHeight();
    }
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    chart.draw(canvas, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight(),
        getHeight() - getPaddingTop() - getPaddingBottom(), paint);
  }
}
