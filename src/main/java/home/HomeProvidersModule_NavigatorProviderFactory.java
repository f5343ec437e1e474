package home;

import chart.stacked.HomeNavigator;
import com.normenix.pelrivel.ui.home.HomeActivity;
import di.home.ProvidersModule;
import javax.inject.Provider;

/**
 * Provides the module's navigator for the activity that the provider gives.
 */
public final class HomeProvidersModule_NavigatorProviderFactory {
  private HomeProvidersModule_NavigatorProviderFactory() {}

  public static Provider<HomeNavigator> create(ProvidersModule module, Provider<HomeActivity> activityProvider) {
    return () -> module.provideHomeNavigator(activityProvider.get());
  }
}
