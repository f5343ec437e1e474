/*
 * Static setters that each copy one argument into a BreakPickerFragment field, the formatter and
 * the view model factory. Neither checks for null, and they may run in either order.
 */
package pelrivel;

import app.pelrivel.*;

import app.format.DisplayFormatter;

/**
 * Field setters for BreakPickerFragment; androidInjector_ is stored in fmt.
 */
public final class BreakPickerFragmentInjection {
  public static void inject(BreakPickerFragment instance,
      DisplayFormatter androidInjector_) {
    instance.fmt = androidInjector_;
  }

  public static void injectViewModelFactory(BreakPickerFragment instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
