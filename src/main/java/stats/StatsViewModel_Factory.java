package stats;

import app.stats.StatsViewModel;
import app.store.PelrivelStore;
import javax.inject.Provider;

/**
 * Provides a new StatsViewModel, built from the current values of its providers, on every get().
 */
public final class StatsViewModel_Factory {
  private StatsViewModel_Factory() {}

  public static Provider<StatsViewModel> create(Provider<PelrivelStore> storeProvider) {
    return () -> new StatsViewModel(storeProvider.get());
  }
}
