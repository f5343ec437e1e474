/*
 * Three independent static setters for StatisticsFragment2, one for each of fmt, vmFactory and
 * dateTimePickerPresenter. None reads another field, so they can run in any order. Each one
 * replaces the field's earlier value.
 */
package stats;

import androidx.lifecycle.ViewModelProvider;
import app.format.DisplayFormatter;
import app.picker.DateTimePickerPresenter;
import app.stats.StatisticsFragment2;

/**
 * Field setters for StatisticsFragment2.
 */
public final class StatisticsFragment2Injection {
  public static void inject(StatisticsFragment2 instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }

  public static void injectViewModelFactory(StatisticsFragment2 instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectPresenter(StatisticsFragment2 instance, DateTimePickerPresenter dateTimePickerPresenter) {
    instance.dateTimePickerPresenter = dateTimePickerPresenter;
  }
}
