package joblist;

import data.WorktrackStore;
import javax.inject.Provider;

/**
 * Provides a new JobListViewModel, built from the current values of its providers, on every get().
 */
public final class JobListViewModelProvider {
  private JobListViewModelProvider() {}

  public static Provider<JobListViewModel> create(Provider<WorktrackStore> storeProvider) {
    return () -> new JobListViewModel(storeProvider.get());
  }
}
