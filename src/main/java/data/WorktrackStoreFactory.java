package data;

import app.data.records.AppDatabase;
import app.rules.DurationCalculator;
import app.store.JsonStore;
import app.store.PelrivelStore;
import javax.inject.Provider;

/**
 * Provides a new store over the database, built from the current values of its providers, on every
 * get().
 */
public final class WorktrackStoreFactory {
  private WorktrackStoreFactory() {}

  public static Provider<PelrivelStore> create(Provider<AppDatabase> databaseProvider,
      Provider<JsonStore> jsonStoreProvider, Provider<DurationCalculator> calculatorProvider) {
    return () -> new PelrivelStore(databaseProvider.get(), jsonStoreProvider.get(), calculatorProvider.get());
  }
}
