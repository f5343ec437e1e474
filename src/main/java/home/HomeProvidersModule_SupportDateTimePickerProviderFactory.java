package home;

import app.picker.DateTimePickerPresenter;
import app.picker.PickerHost;
import di.home.ProvidersModule;
import javax.inject.Provider;

/**
 * Provides the module's date and time picker presenter for the host that the provider gives.
 */
public final class HomeProvidersModule_SupportDateTimePickerProviderFactory {
  private HomeProvidersModule_SupportDateTimePickerProviderFactory() {}

  public static Provider<DateTimePickerPresenter> create(ProvidersModule module, Provider<PickerHost> hostProvider) {
    return () -> module.provideActivityHelper(hostProvider.get());
  }
}
