/*
 * Stores the given view model factory into JobListFragment's vmFactory field, unchecked, replacing
 * any value already set.
 */
package joblist;

import androidx.lifecycle.ViewModelProvider;
import com.normenix.pelrivel.ui.job.list.JobListFragment;

/**
 * Field setters for JobListFragment.
 */
public final class JobListFragmentInjection {
  public static void injectViewModelFactory(JobListFragment instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
