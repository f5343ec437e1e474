package app.pelrivel;

import app.format.DisplayFormatter;

/**
 * Field setters for BreakPickerFragment; androidInjector_ is stored in formatter.
 */
public final class ScreenFieldInjectorSix {
  public static void injectAndroidInjector(BreakPickerFragment instance,
      DisplayFormatter androidInjector_) {
    instance.formatter = androidInjector_;
  }

  public static void injectViewModelFactory(BreakPickerFragment instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
