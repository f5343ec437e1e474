/*
 * A Dagger Android injector for JobInfoDialogFragment, with a nested Factory keyed by that type.
 */
package pelrivel;

import app.pelrivel.*;

public interface JobInfoDialogFragmentSubcomponent extends dagger.android.AndroidInjector<JobInfoDialogFragment> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<JobInfoDialogFragment> {
  }
}
