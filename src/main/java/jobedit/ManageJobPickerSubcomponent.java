package jobedit;

import dagger.android.AndroidInjector;

/**
 * Binding point for JobPickerDialog; the nested Factory is keyed by the same type.
 */
public interface ManageJobPickerSubcomponent extends AndroidInjector<JobPickerDialog> {
  interface Factory extends AndroidInjector.Factory<JobPickerDialog> {
  }
}
