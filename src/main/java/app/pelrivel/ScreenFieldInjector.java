package app.pelrivel;

import app.format.DisplayFormatter;

/**
 * Field setters for ManagePelrivelDialogInjector; androidInjector_ is stored in fmt.
 */
public final class ScreenFieldInjector {
  public static void injectAndroidInjector(ManagePelrivelDialogInjector instance,
      DisplayFormatter androidInjector_) {
    instance.fmt = androidInjector_;
  }

  public static void injectViewModelFactory(ManagePelrivelDialogInjector instance,
      androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
