package jobedit;

import dagger.android.AndroidInjector;

/**
 * Binding point for JobEditDialog; the nested Factory is keyed by the same type.
 */
public interface JobEditDialogSubcomponent extends AndroidInjector<JobEditDialog> {
  interface Factory extends AndroidInjector.Factory<JobEditDialog> {
  }
}
