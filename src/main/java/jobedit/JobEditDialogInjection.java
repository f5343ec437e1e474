/*
 * Static setters that store the view model factory and formatter into JobEditDialog's fields, one
 * field each, without any null check.
 */
package jobedit;

import androidx.lifecycle.ViewModelProvider;
import app.format.DisplayFormatter;

/**
 * Field setters for JobEditDialog.
 */
public final class JobEditDialogInjection {
  public static void injectViewModelFactory(JobEditDialog instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void inject(JobEditDialog instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }
}
