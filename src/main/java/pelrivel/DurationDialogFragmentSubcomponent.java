/*
 * A Dagger Android injector for DurationDialogFragment, with a nested Factory keyed by that type.
 */
package pelrivel;

import app.pelrivel.*;

public interface DurationDialogFragmentSubcomponent extends dagger.android.AndroidInjector<DurationDialogFragment> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<DurationDialogFragment> {
  }
}
