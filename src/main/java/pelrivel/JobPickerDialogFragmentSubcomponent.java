/*
 * A Dagger Android injector for JobPickerDialogFragment, with a nested Factory keyed by that type.
 */
package pelrivel;

import app.pelrivel.*;

public interface JobPickerDialogFragmentSubcomponent extends dagger.android.AndroidInjector<JobPickerDialogFragment> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<JobPickerDialogFragment> {
  }
}
