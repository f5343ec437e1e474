package data;

import android.content.Context;
import app.parse.PelriVelParser;
import app.parse.WorkTrackInputHelper;
import app.rules.DurationCalculator;
import app.store.JsonStore;
import javax.inject.Provider;

/**
 * Provides a new database callback, built from the current values of its providers, on every get().
 */
public final class WorkTrackInputHelperFactory {
  private WorkTrackInputHelperFactory() {}

  public static Provider<WorkTrackInputHelper> create(Provider<Context> contextProvider,
      Provider<JsonStore> jsonStoreProvider, Provider<DurationCalculator> calculatorProvider,
      Provider<PelriVelParser> parserProvider) {
    return () -> new WorkTrackInputHelper(contextProvider.get(), jsonStoreProvider.get(),
        calculatorProvider.get(), parserProvider.get());
  }
}
