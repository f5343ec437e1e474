/*
 * Static setters that each copy one argument into a ManagePelrivelDialogInjector field, with no
 * null checks. Because they touch different fields, their order does not matter.
 */
package pelrivel;

import app.pelrivel.*;

import app.format.DisplayFormatter;

/**
 * Field setters for ManagePelrivelDialogInjector; androidInjector_ is stored in fmt.
 */
public final class ManagePelrivelDialogInjection {
  public static void inject(ManagePelrivelDialogInjector instance,
      DisplayFormatter androidInjector_) {
    instance.fmt = androidInjector_;
  }

  public static void injectViewModelFactory(ManagePelrivelDialogInjector instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
