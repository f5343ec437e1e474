/*
 * Static setters that each copy one argument into a JobInfoDialogFragment field, the formatter and
 * the view model factory. Neither checks for null, and they may run in either order.
 */
package pelrivel;

import app.pelrivel.*;

import app.format.DisplayFormatter;

/**
 * Field setters for JobInfoDialogFragment; androidInjector_ is stored in fmt.
 */
public final class JobInfoDialogFragmentInjection {
  public static void inject(JobInfoDialogFragment instance,
      DisplayFormatter androidInjector_) {
    instance.fmt = androidInjector_;
  }

  public static void injectViewModelFactory(JobInfoDialogFragment instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
