/*
 * Static setters that each assign one field of a PelrivelEditInjector. They touch different
 * fields, so they can run in any order, and each replaces whatever the field held before.
 */
package pelrivel;

import app.pelrivel.*;

import app.format.DisplayFormatter;

/**
 * Field setters for PelrivelEditInjector; androidInjector_ is stored in fmt.
 */
public final class PelrivelEditInjection {
  public static void inject(PelrivelEditInjector instance,
      DisplayFormatter androidInjector_) {
    instance.fmt = androidInjector_;
  }

  public static void injectViewModelFactory(PelrivelEditInjector instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
