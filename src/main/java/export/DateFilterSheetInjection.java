/*
 * Static setters that write the view model factory, the formatter and the date-time picker
 * presenter into a DateFilterSheet's fields. Each call replaces the earlier value, and no setter
 * checks for null.
 */
package export;

import androidx.lifecycle.ViewModelProvider;
import app.export.DateFilterSheet;
import app.format.DisplayFormatter;
import app.picker.DateTimePickerPresenter;

/**
 * Field setters for DateFilterSheet.
 */
public final class DateFilterSheetInjection {
  public static void injectViewModelFactory(DateFilterSheet instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void inject(DateFilterSheet instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }

  public static void injectPresenter(DateFilterSheet instance, DateTimePickerPresenter dateTimePickerPresenter) {
    instance.dateTimePickerPresenter = dateTimePickerPresenter;
  }
}
