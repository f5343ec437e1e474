package browse;

import app.store.PelrivelStore;
import javax.inject.Provider;

/**
 * Provides a new BrowseViewModel, built from the current values of its providers, on every get().
 */
public final class BrowseViewModel_Factory {
  private BrowseViewModel_Factory() {}

  public static Provider<BrowseViewModel> create(Provider<PelrivelStore> storeProvider) {
    return () -> new BrowseViewModel(storeProvider.get());
  }
}
