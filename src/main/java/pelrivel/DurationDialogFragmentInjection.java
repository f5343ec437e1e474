/*
 * Static setters that each copy one argument into a DurationDialogFragment field, with no null
 * checks. Because they touch different fields, their order does not matter.
 */
package pelrivel;

import app.pelrivel.*;

import app.format.DisplayFormatter;

/**
 * Field setters for DurationDialogFragment; androidInjector_ is stored in appNavigator.
 */
public final class DurationDialogFragmentInjection {
  public static void inject(DurationDialogFragment instance,
      DisplayFormatter androidInjector_) {
    instance.appNavigator = androidInjector_;
  }

  public static void injectViewModelFactory(DurationDialogFragment instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
