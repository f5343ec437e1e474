/*
 * Static setters that store the view model factory and formatter into JobPickerDialog's fields,
 * one field each, without any null check.
 */
package jobedit;

import androidx.lifecycle.ViewModelProvider;
import app.format.DisplayFormatter;

/**
 * Field setters for JobPickerDialog.
 */
public final class JobPickerDialogInjection {
  public static void injectViewModelFactory(JobPickerDialog instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void inject(JobPickerDialog instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }
}
