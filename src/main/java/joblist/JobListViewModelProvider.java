package joblist;

import app.store.PelrivelStore;
import javax.inject.Provider;

/**
 * Provides a new JobListViewModel, built from the current values of its providers, on every get().
 */
public final class JobListViewModelProvider {
  private JobListViewModelProvider() {}

  public static Provider<JobListViewModel> create(Provider<PelrivelStore> storeProvider) {
    return () -> new JobListViewModel(storeProvider.get());
  }
}
