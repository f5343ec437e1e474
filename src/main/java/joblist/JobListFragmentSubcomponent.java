package joblist;

import com.normenix.pelrivel.ui.job.list.JobListFragment;
import dagger.android.AndroidInjector;

/**
 * Binding point for JobListFragment; the nested Factory is keyed by the same type.
 */
public interface JobListFragmentSubcomponent extends AndroidInjector<JobListFragment> {
  interface Factory extends AndroidInjector.Factory<JobListFragment> {
  }
}
