// Stand-in for achartengine's CategorySeries (org.achartengine, not served by any registry here): named values,
// for a pie chart directly or as bars through toXYSeries().
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
  private final String title;
  private final List<String> categories = new ArrayList<String>();
  private final List<Double> values = new ArrayList<Double>();

  public CategorySeries(String title) {
    this.title = title;
  }

  public void add(double value) {
    add(String.valueOf(values.size()), value);
  }

  public void add(String category, double value) {
    categories.add(category);
    values.add(value);
  }

  public int getItemCount() {
    return values.size();
  }

  public String getCategory(int index) {
    return categories.get(index);
  }

  public double getValue(int index) {
    return values.get(index);
  }

  /** The values as points x = 1, 2, 3, ... */
  public XYSeries toXYSeries() {
    XYSeries series = new XYSeries(title);
    for (int i = 0; i < values.size(); i++) {
      series.add(i + 1, values.get(i));
    }
    return series;
  }
}
