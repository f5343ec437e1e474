/*
 * Static setters that each copy one argument into a JobPickerDialogFragment field, with no null
 * checks. Because they touch different fields, their order does not matter.
 */
package pelrivel;

import app.pelrivel.*;

import app.format.DisplayFormatter;

/**
 * Field setters for JobPickerDialogFragment; androidInjector_ is stored in fmt.
 */
public final class JobPickerDialogFragmentInjection {
  public static void inject(JobPickerDialogFragment instance,
      DisplayFormatter androidInjector_) {
    instance.fmt = androidInjector_;
  }

  public static void injectViewModelFactory(JobPickerDialogFragment instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
