package home;

import ads.NativeAdRepository;
import com.normenix.pelrivel.ui.home.HomeActivity;
import di.home.ProvidersModule;
import javax.inject.Provider;

/**
 * Provides the module's native ad repository for the activity that the provider gives.
 */
public final class HomeProvidersModule_AdRepositoryProviderFactory {
  private HomeProvidersModule_AdRepositoryProviderFactory() {}

  public static Provider<NativeAdRepository> create(ProvidersModule module, Provider<HomeActivity> activityProvider) {
    return () -> module.provideAdBanner(activityProvider.get());
  }
}
