package home;

import android.content.Context;
import app.store.PelrivelStore;
import di.home.HomeViewModel;
import javax.inject.Provider;

/**
 * Provides a new HomeViewModel, built from the current values of its providers, on every get().
 */
public final class HomeViewModelProvider {
  private HomeViewModelProvider() {}

  public static Provider<HomeViewModel> create(Provider<Context> contextProvider, Provider<PelrivelStore> storeProvider) {
    return () -> new HomeViewModel(contextProvider.get(), storeProvider.get());
  }
}
